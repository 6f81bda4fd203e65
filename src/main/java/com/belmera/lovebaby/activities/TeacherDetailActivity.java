/*
 * Shows the current user's name and head image, and opens UploadHeadActivity when the image is
 * tapped. When that activity returns RESULT_OK, the name and image are reloaded from
 * getCurrentUser and the same result is passed back to the screen that opened this one.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 老师个人详细信息。
 * 
 */

public class TeacherDetailActivity extends UBabyBaseActivity {
	private EditText input;
	private ImageView head;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_teacher_detail);
		final UITitle title = getUITitle();
		title.setTitleText("个人信息");
		title.setBackKey(this);

		input = (EditText) findViewById(R.id.name);
		head = (ImageView) findViewById(R.id.head);

		head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				startActivityForResult(new Intent(TeacherDetailActivity.this, UploadHeadActivity.class), 0);
			}
		});

		setUserInfo();

	}

	/**
	 * Does nothing when there is no current user, leaving both views as the layout defines them.
	 */
	private void setUserInfo() {
		User user = getCurrentUser();
		if (null != user) {
			input.setText(user.name);
			// 设置头像
			ImageLoader.getInstance().displayImage(user.head, head);
		}
	}

	@Override
	protected void onActivityResult(final int req, final int result, final Intent data) {

		// The request code is not checked, since only one activity is started for a result here;
		// any result other than RESULT_OK leaves the screen and its own result unchanged.
		if (result == RESULT_OK) {

			setUserInfo();
			setResult(result);

		}
	}

}
