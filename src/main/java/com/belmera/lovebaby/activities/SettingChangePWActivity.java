/*
 * Lets the user change their password: the commit button runs doChangePw, which checks the three
 * input fields locally and sends one ReqUpdatePassword request only when all checks pass. A
 * loading dialog is shown while the request runs. On success the new password is written into the
 * application's current user, saved through DBUtils, and the screen closes. On error the server's
 * message is shown and the screen stays open.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqUpdatePassword;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.utils.DBUtils;

/**
 * 修改密码
 * 
 */
public class SettingChangePWActivity extends UBabyBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingchangepw);

		UITitle title = getUITitle();
		title.setTitleText("修改密码");
		title.setBackKey(this);

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doChangePw();
			}
		});
	}

	/**
	 * Checks run in order and only the first failure is reported; TextUtils.isEmpty only tests for
	 * zero length, so a field holding only spaces passes.
	 */
	private void doChangePw() {
		TextView old = (TextView) findViewById(R.id.nowpw);
		TextView new1 = (TextView) findViewById(R.id.newpw1);
		TextView new2 = (TextView) findViewById(R.id.newpw2);
		if (TextUtils.isEmpty(old.getText().toString())) {
			Toast.makeText(this, "当前密码为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(new1.getText().toString())) {
			Toast.makeText(this, "新设置密码为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(new2.getText().toString())) {
			Toast.makeText(this, "重复新密码为空，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (!new2.getText().toString().equals(new1.getText().toString())) {
			Toast.makeText(this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			// On a mismatch both new-password fields are cleared so the user types them again,
			// while the current password is kept.
			new1.setText("");
			new2.setText("");
		} else {
			showDialog(R.id.loading);
			String oldpw = old.getText().toString();
			// Final so the success callback can store the same value that was sent in the request.
			final String newpw = new1.getText().toString();
			HttpUtils.getInst().excuteTask(this,
			        new ReqUpdatePassword(oldpw, newpw), new HttpUtils.AsynHttpCallback() {
				        @Override
				        public void onSuccess(final AbsResponseOK data) {
					        // The dismiss is wrapped so that a failure there cannot stop the
					        // password update, the toast and finish below.
					        try {
						        dismissDialog(R.id.loading);
					        } catch (Exception e) {
						        e.printStackTrace();
					        }

					        // The locally kept password changes only after the server reports
					        // success, and then the whole user object is written to the database.
					        UBabyApplication.getInstance().user.pwd = newpw;
					        DBUtils.getInstance().insert(UBabyApplication.getInstance().user);

					        Toast.makeText(SettingChangePWActivity.this, "密码修改成功",
					                Toast.LENGTH_SHORT).show();
					        finish();
				        }
				        @Override
				        public void onError(final ResponseError error) {
					        try {
						        dismissDialog(R.id.loading);
					        } catch (Exception e) {
						        e.printStackTrace();
					        }
					        // The fields are left as typed, so the user can correct them and
					        // submit again.
					        Toast.makeText(SettingChangePWActivity.this, error.stateMsg,
					                Toast.LENGTH_SHORT).show();
				        }
			        });

		}

	}
}
