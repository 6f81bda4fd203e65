/*
 * Runs the sign-in screen: it collects an account and password, signs in against the server, fills
 * the application-wide user object for the returned role, and then opens the next screen.
 * Credentials come from intent extras, from the first stored user record when its
 * remember-password flag is set, from the two input fields, or from the registration screen's
 * result. All of these go through doLogin, which shows a non-cancelable progress dialog, sends the
 * request and hides the dialog in either callback. On success it saves the user record and opens
 * either school search or the main screen, plus an update screen when the server reports a newer
 * version code.
 */
package com.belmera.lovebaby.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.Principal;
import com.belmera.lovebaby.data.School;
import com.belmera.lovebaby.data.SchoolClass;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.dialog.LoginDialog;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqLogin;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspLogin;
import com.belmera.lovebaby.utils.BaseDialog;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.DBUtils;

import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends UBabyBaseActivity {
	private EditText tvId;
	private EditText tvPwd;
	/**
	 * Created on first use in showLoginDialog and reused for every later show or dismiss.
	 */
	private LoginDialog loginDialog = null;
	/**
	 * Its selected state is the remember-password flag: clicks toggle it, setUserInfo restores it,
	 * and a successful login stores it as isSavePwd 1 or 0.
	 */
	private ImageView savePwd;
	private TextView registView = null;
	private PopupWindow pop;
	private TextView callView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		tvId = (EditText) findViewById(R.id.userid);
		tvPwd = (EditText) findViewById(R.id.userpwd);
		// 记住密码
		savePwd = (ImageView) findViewById(R.id.cb_save_pwd);
		registView = (TextView) findViewById(R.id.btn_regist);
		// 记住密码
		savePwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePwd.setSelected(!savePwd.isSelected());
			}
		});
		callView = (TextView) findViewById(R.id.login_call);

		// Extras from the caller take priority. Only when both values are non-empty does the
		// screen log in with them directly, skipping the field checks.
		String loginName = getIntent().getStringExtra("loginName");
		String password = getIntent().getStringExtra("password");
		if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
			this.tvId.setText(loginName);
			this.tvPwd.setText(password);
			doLogin(false, loginName, password);
		} else {
			// The "login" extra defaults to true; passing false shows the saved credentials
			// without logging in automatically.
			boolean canLogin = this.getIntent().getBooleanExtra("login", true);
			// 获取用户上次使用情况
			List<User> userList = DBUtils.getInstance().getUserList();
			if (userList != null && userList.size() > 0) {
				// Only the first entry returned is consulted, and only if it has the
				// remember-password flag set.
				User user = userList.get(0);
				// 上次状态为记住密码，显示用户名和密码
				if (user.isSavePwd == 1) {
					setUserInfo(user, true);
					if (canLogin) {
						// Automatic login passes disconnect=true and null credentials, so doLogin
						// reads the fields that setUserInfo has just filled.
						doLogin(true, null, null);
					}
				}
			}
		}

		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual login passes disconnect=false and reads the fields.
				doLogin(false, null, null);
			}
		});
		registView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
				// Request code 1001 is the one onActivityResult matches to log in with the new
				// account.
				startActivityForResult(intent, 1001);
			}
		});

		callView.setText("拨打4000000000开通会员");
		callView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseDialog.Builder builder = new BaseDialog.Builder(LoginActivity.this);
				builder.setMessage("您要" + callView.getText().toString());
				builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						// ACTION_CALL places the call directly rather than opening the dialer with
						// the number.
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:4000000000"));
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();

			}
		});

		// Runs after the fields may have been filled, so the clear icon's first state matches the
		// restored account text.
		this.initInput();
	}

	private void initInput() {
		final Drawable drawable = getResources().getDrawable(R.drawable.input_delete);
		drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.px47), (int) getResources().getDimension(R.dimen.px47));

		tvId.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (tvId.getCompoundDrawables()[2] != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// A release counts as a tap on the clear icon when X lies within the
						// icon's intrinsic width plus the right padding, counted from the right
						// edge. For example, with width 600, padding 20 and an icon width of 47,
						// any x above 533 counts.
						boolean touchable = event.getX() > (tvId.getWidth() - tvId.getPaddingRight() - drawable.getIntrinsicWidth());
						if (touchable) {
							// Clearing the account also clears the password, so stale credentials
							// are not left paired.
							tvId.setText("");
							tvPwd.setText("");
							tvId.setCompoundDrawables(null, null, tvId.getText().toString().equals("") ? null : drawable, null);
						}
					}
				}

				// Returning false lets the EditText still take focus and place the cursor.
				return false;
			}
		});

		tvId.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the clear icon only while the account text is non-empty.
				tvId.setCompoundDrawables(null, null, tvId.getText().toString().equals("") ? null : drawable, null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// check all content
				String word = editable.toString();
				if (TextUtils.isEmpty(word)) {
					return;
				} else {
					word.trim();
				}
			}
		});

		tvId.setCompoundDrawables(null, null, tvId.getText().toString().equals("") ? null : drawable, null);

		final Drawable passwordDrawable = getResources().getDrawable(R.drawable.icon_password_look);
		passwordDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.px60), (int) getResources().getDimension(R.dimen.px36));
		tvPwd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (tvPwd.getCompoundDrawables()[2] != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Unlike the account field, right padding is not subtracted, so the hit
						// area is measured from the very edge of the view.
						boolean touchable = event.getX() > (tvPwd.getWidth() - passwordDrawable.getIntrinsicWidth());
						if (touchable) {
							// The view's selected state records whether the password is currently
							// shown in plain text.
							v.setSelected(!v.isSelected());
							if (v.isSelected()) {
								tvPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							} else {
								tvPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							}
							// Changing the input type moves the cursor, so it is put back at the
							// end of the text.
							tvPwd.setSelection(tvPwd.getText().toString().length());
						}
					}
				}

				return false;
			}
		});
		// The eye icon is set once and never removed, so the check on the right drawable in the
		// touch listener always passes.
		tvPwd.setCompoundDrawables(null, null, passwordDrawable, null);
	}

	/**
	 * With loadId false the account field is left unchanged. The password is filled only when the
	 * stored flag is 1.
	 */
	private void setUserInfo(User user, boolean loadId) {
		System.out.println("user==" + user);
		if (user != null) {
			if (loadId) {
				this.tvId.setText(user.account);
				this.tvId.setSelection(user.account.length());
			}
			savePwd.setSelected(user.isSavePwd == 1 ? true : false);
			if (savePwd.isSelected())
				this.tvPwd.setText(user.pwd);
		}
	}

	/**
	 * disconnect is passed on to ReqLogin. When both credentials are null, the trimmed field
	 * values are used and must be non-empty; otherwise the given values are sent untrimmed and
	 * unchecked.
	 */
	private void doLogin(boolean disconnect, String mAccount, String mPassword) {
		// 判断账号和密码是否为空
		String account = null;
		String pwd = null;
		if (mAccount == null && mPassword == null) {
			account = tvId.getText().toString().trim();
			pwd = tvPwd.getText().toString().trim();
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(this, "账号为空，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "密码为空，请重新输入", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			account = mAccount;
			pwd = mPassword;
		}
		showLoginDialog(false);
		// The password that was sent is kept for the callback, so the stored record holds exactly
		// what the user entered.
		final String recodePwd = pwd;
		HttpUtils.getInst().excuteTask(this, new ReqLogin(account, pwd, disconnect), new HttpUtils.AsynHttpCallback() {

			@Override
			public void onSuccess(AbsResponseOK rsp) {
				showLoginDialog(true);
				RspLogin login = (RspLogin) rsp;
				// An empty or missing roleIds list falls through to the wrong-account-type toast.
				if (CollectionUtils.isNotEmpty(login.user.roleIds)) {
					// Only the first role id decides the user class and the userroletype string.
					if (login.user.roleIds.get(0) == User.TYPE_PARENT) {
						UBabyApplication.getInstance().user = new Parent();
					} else if (login.user.roleIds.get(0) == User.TYPE_TEACHER) {
						UBabyApplication.getInstance().user = new Teacher();
					} else if (login.user.roleIds.get(0) == User.TYPE_PRINCIPLE) {
						UBabyApplication.getInstance().user = new Principal();
					} else {
						Toast.makeText(LoginActivity.this, "登录账号的类型错误", Toast.LENGTH_SHORT).show();
						// Returns before anything is stored or opened. The dialog has already been
						// dismissed.
						return;
					}
					System.out.println("alias==" + login.user.deviceid);
					// The device id from the server becomes the push alias, so pushes for this
					// account reach this device.
					JPushInterface.setAlias(getApplicationContext(), login.user.deviceid, null);
					UBabyApplication.getInstance().user.id = login.user.id;
					UBabyApplication.getInstance().user.account = login.user.loginName;
					UBabyApplication.getInstance().user.pwd = recodePwd;
					UBabyApplication.getInstance().user.name = login.user.name;
					UBabyApplication.getInstance().user.babyName = login.user.babyName;
					// Server image paths are relative, so fileUrl is prepended here and for the
					// teacher's image below.
					UBabyApplication.getInstance().user.head = login.fileUrl + login.user.imgPath;
					UBabyApplication.getInstance().user.userroletype = "" + login.user.roleIds.get(0);
					UBabyApplication.getInstance().user.userrolename = login.user.roleNames;
					// Reads the checkbox at response time, so toggling it during the request still
					// takes effect.
					UBabyApplication.getInstance().user.isSavePwd = savePwd.isSelected() ? 1 : 0;
					UBabyApplication.getInstance().user.startDate = login.user.startDate;
					UBabyApplication.getInstance().user.endDate = login.user.endDate;
					UBabyApplication.getInstance().user.deviceid = login.user.deviceid;
					UBabyApplication.getInstance().user.userType = login.user.userType;
					UBabyApplication.getInstance().user.payStatus = login.user.payStatus;
					UBabyApplication.getInstance().user.hasCamera = login.hasCamera;

					if (UBabyApplication.getInstance().user instanceof Parent) {
						// A parent with userType 1 and no class goes straight to school search,
						// before the record is saved by the insert below.
						if ( UBabyApplication.getInstance().user.userType == 1 && login.user.babyClass == null ){
							Intent intent = new Intent(LoginActivity.this, FindSchoolActivity.class);
							startActivity(intent);
							finish();
							return ;
						}
						// From here the parent path dereferences the whole class, grade and school
						// chain without null checks.
						UBabyApplication.getInstance().user.schoolId = login.user.babyClass.babyGrade.babyNurserySchool.id;
						UBabyApplication.getInstance().user.cameraUserName = login.cameraUserName;
						UBabyApplication.getInstance().user.cameraPassword = login.cameraPassword;
						School s = new School();
						s.schoolid = UBabyApplication.getInstance().user.schoolId;
						s.schoolname = login.user.babyClass.babyGrade.babyNurserySchool.schoolName;
						s.schoolDesc = login.user.babyClass.babyGrade.babyNurserySchool.schoolDesc;
						// The school is also set application-wide, in addition to the copy kept on
						// the parent.
						UBabyApplication.getInstance().setSchool(s);

						Parent p = (Parent) UBabyApplication.getInstance().user;

						p.teacher = new Teacher();
						p.teacher.deviceid = login.user.babyClass.teacherUser.deviceId;
						p.teacher.id = login.user.babyClass.teacherUser.id;
						p.teacher.name = login.user.babyClass.teacherUser.name;
						p.teacher.ImageUrl = login.fileUrl + login.user.babyClass.teacherUser.imgPath;
						p.sclass = new SchoolClass();
						p.sclass.classname = login.user.babyClass.className;
						p.school = new School();
						p.school.schoolname = login.user.babyClass.babyGrade.babyNurserySchool.schoolName;
						p.school.schoolDesc = login.user.babyClass.babyGrade.babyNurserySchool.schoolDesc;

						p.sclass.classid = "" + login.user.babyClass.id;
						p.principal = new Principal();
						RspLogin.User.BabyClass.BabyGrade.Nursery.SchoolUser su = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser;
						// The principal object is always created, but it stays empty when the
						// school has no school user.
						if (su != null) {
							p.principal.id = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser.id;
							p.principal.name = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser.name;
							p.principal.deviceid = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser.deviceId;
						}
					} else if (UBabyApplication.getInstance().user instanceof Teacher) {
						Teacher teacher = (Teacher) UBabyApplication.getInstance().user;
						teacher.classname = login.user.className;
						teacher.school = new School();
						// A teacher's school fields are filled only when the full chain is
						// present; otherwise the School stays empty.
						if (login.user != null && login.user.babyClass != null && login.user.babyClass.babyGrade != null && login.user.babyClass.babyGrade.babyNurserySchool != null) {
							teacher.school.schoolname = login.user.babyClass.babyGrade.babyNurserySchool.schoolName;
							teacher.school.schoolDesc = login.user.babyClass.babyGrade.babyNurserySchool.schoolDesc;
						}
					}

					// 保存用户信息
					DBUtils.getInstance().insert(UBabyApplication.getInstance().user);

					// The same check repeats for non-parent users, who reach it after their record
					// has been saved.
					if ( UBabyApplication.getInstance().user.userType == 1 && login.user.babyClass == null ){
						Intent intent = new Intent(LoginActivity.this, FindSchoolActivity.class);
						startActivity(intent);
						finish();
					} else {
						startActivity(new Intent(LoginActivity.this, MainTeacherActivity.class));
						// A missing version block or a non-numeric versionId is caught here. The
						// main screen has already been started and finish() still runs.
						try {
							UBabyApplication.getInstance().newApkUrl = login.fileUrl + login.version.versionUrl;
							UBabyApplication.getInstance().newVersionCode = Integer.parseInt(login.version.versionId);
							UBabyApplication.getInstance().newVersionDesc = login.version.versionDesc;
							PackageManager packageManager = LoginActivity.this.getPackageManager();
							PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
							int versionCode = packInfo.versionCode;
							// The update screen opens on top of the main screen only when the
							// installed versionCode is lower than the server's.
							if (versionCode < Integer.parseInt(login.version.versionId)) {
								Intent intent = new Intent(LoginActivity.this.baseContext, NewAPKActivity.class);
								intent.putExtra("url", login.fileUrl + login.version.versionUrl);
								intent.putExtra("dec", login.version.versionDesc);
								LoginActivity.this.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					}
				} else {
					Toast.makeText(LoginActivity.this, "登录账号的类型错误", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(ResponseError error) {
				showLoginDialog(true);
				String errorMsg = error.stateMsg;
				Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				// When the server message mentions both login and device, the push alias is
				// cleared so this device stops receiving that account's pushes.
				if (errorMsg != null && errorMsg.contains("登录") && errorMsg.contains("设备")) {
					JPushInterface.setAlias(getApplicationContext(), null, null);
				}

			}
		});
	}

	private void showLoginDialog(boolean dismiss) {
		// Does nothing while the activity is finishing, so no window is attached to a closing
		// screen.
		if (isFinishing()) {
			return;
		}
		if (loginDialog == null) {
			loginDialog = new LoginDialog(this);
			loginDialog.setCancelable(false);
		}

		// A true argument hides a visible dialog; a false argument shows it.
		if (dismiss && loginDialog.isShowing()) {
			loginDialog.dismiss();
		} else {
			loginDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// quit() runs after the default back handling has already begun closing the screen.
		quit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration that returns data triggers a login. The returned
		// credentials are shown in the fields and sent directly with disconnect=false.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data != null) {
				String loginName = data.getStringExtra("loginName");
				String password = data.getStringExtra("password");

				if (this.tvId != null)
					this.tvId.setText(loginName);
				if (this.tvPwd != null)
					this.tvPwd.setText(password);
				this.doLogin(false, loginName, password);
			}
		}
	}
}
