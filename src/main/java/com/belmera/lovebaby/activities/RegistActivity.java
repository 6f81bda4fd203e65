/*
 * Parent registration screen: it validates the phone, verification code, both names and a repeated
 * password, requests an SMS verification code, and submits the registration. Every tap goes
 * through one shared click listener that switches on the view id. When a code request returns, on
 * success or error, a handler-driven countdown disables the get-code text for 60 seconds. A
 * successful registration hands the phone number and password back to the calling activity as its
 * result and finishes.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqRegist;
import com.belmera.lovebaby.http.req.ReqVerifyCode;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;

public class RegistActivity extends UBabyBaseActivity {

	UITitle uiTitle;

	EditText phoneText;
	EditText codeText;
	EditText parentText;
	EditText childText;
	EditText passwordText;
	EditText passwordAgainText;

	TextView codeTextView;
	TextView registButton;

	ImageButton lookButton1;
	ImageButton lookButton2;

	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		uiTitle = getUITitle();
		if (uiTitle != null) {
			uiTitle.setTitleText("家长注册");
			uiTitle.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		phoneText = (EditText) findViewById(R.id.regist_phone);
		codeText = (EditText) findViewById(R.id.regist_code);
		parentText = (EditText) findViewById(R.id.regist_parentname);
		childText = (EditText) findViewById(R.id.regist_babyname);
		passwordText = (EditText) findViewById(R.id.regist_password);
		passwordAgainText = (EditText) findViewById(R.id.regist_password_again);

		codeTextView = (TextView) findViewById(R.id.regist_getcode_text);
		registButton = (TextView) findViewById(R.id.regist_btn);

		lookButton1 = (ImageButton) findViewById(R.id.regist_password_look1);
		lookButton2 = (ImageButton) findViewById(R.id.regist_password_look2);

		registButton.setOnClickListener(mOnClickListener);
		lookButton1.setOnClickListener(mOnClickListener);
		lookButton2.setOnClickListener(mOnClickListener);
		codeTextView.setOnClickListener(mOnClickListener);
		
		// Created on the main thread, so the countdown runnable posted to it updates the views on
		// that thread.
		mHandler = new Handler();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regist_getcode_text:
				String number = phoneText.getText().toString().trim();
				if (TextUtils.isEmpty(number)) {
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
				// Accepts 11-digit numbers whose first three digits fall in the listed mobile
				// ranges, e.g. "13812345678" matches as "138" plus eight digits, while
				// "15412345678" fails because 154 is not in the 15x ranges.
				String numberRegex = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}$";
				if (number.trim().matches(numberRegex)) {
					getVerifyCode(number);
				} else {
					Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case R.id.regist_password_look1:
				// The toggled selection sets the mode: selected shows the password as plain text,
				// unselected masks it again.
				v.setSelected(!v.isSelected());

				if(v.isSelected()){
					passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Changing the input type can move the cursor, so it is put back at the end of the
				// text.
				passwordText.setSelection(passwordText.getText().toString().length());
				break;
			case R.id.regist_password_look2:
				v.setSelected(!v.isSelected());
				
				if(v.isSelected()){
					passwordAgainText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					passwordAgainText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				passwordAgainText.setSelection(passwordAgainText.getText().toString().length());
				break;
			case R.id.regist_btn:
				// The checks run in a fixed order, and the first failure shows its toast and
				// breaks out, so one tap shows at most one message.
				String phoneNumber = phoneText.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNumber)) {
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
				String phoneRegex = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,5-9]))\\d{8}$";
				if (!phoneNumber.trim().matches(phoneRegex)) {
					Toast.makeText(getApplicationContext(), "手机号码不合法", Toast.LENGTH_SHORT).show();
					break;
				}
				// Unlike the phone number, the code, the names and the passwords are sent
				// untrimmed.
				String verifyCode = codeText.getText().toString();
				if (TextUtils.isEmpty(verifyCode)) {
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(parentText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(childText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入孩子真实姓名", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if (TextUtils.isEmpty(passwordText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
					break;
				}
				if (TextUtils.isEmpty(passwordAgainText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请再次输入密码", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Requires 8 to 16 word characters, e.g. "abc12345" passes, "abc-1234" fails on
				// the hyphen and "abc1234" is too short.
				String passwordRegex = "^[\\w]{8,16}$";
				if (!passwordText.getText().toString().matches(passwordRegex)) {
					Toast.makeText(getApplicationContext(), "密码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// The match is checked only after the format check, so a mismatch message means
				// the first password was already well-formed.
				if (!passwordText.getText().toString().equals(passwordAgainText.getText().toString())) {
					Toast.makeText(getApplicationContext(), "两次密码不同", Toast.LENGTH_SHORT).show();
					break;
				}
				regist(phoneNumber, verifyCode, passwordText.getText().toString(), parentText.getText().toString(), childText.getText().toString());
				
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Seconds left in the countdown; it is reset to 60 when the countdown ends, so the next
	 * request starts a full minute again.
	 */
	int getCodeSecond = 60;
	
	private Runnable verifyCodeRunnalbe = new Runnable() {
		
		@Override
		public void run() {
			
			// Each run shows the count, blocks further taps and posts itself again one second
			// later; from 60 the text counts down to 1, and the next run restores the label and
			// makes it clickable.
			if(getCodeSecond > 0){
				codeTextView.setText(getCodeSecond+"秒后再次获取");
				codeTextView.setClickable(false);
				getCodeSecond -- ;
				mHandler.postDelayed(this, 1000);
			}else{
				// Clears any pending copy of this runnable before the counter is reset.
				mHandler.removeCallbacks(this);
				getCodeSecond = 60;
				codeTextView.setText("获取验证码");
				codeTextView.setClickable(true);
			}
			
		}
	};
	
	private void getVerifyCode(String number) {
		HttpUtils.getInst().excuteTask(this, new ReqVerifyCode(number), new HttpUtils.AsynHttpCallback() {
			
			@Override
			public void onSuccess(AbsResponseOK data) {
				// The countdown starts only once the server has answered, and the toast shows the
				// server's state message.
				mHandler.post(verifyCodeRunnalbe);
				Toast.makeText(getApplicationContext(), data.stateMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(ResponseError error) {
				Toast.makeText(getApplicationContext(), "发送验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
				// The countdown also runs after a failed request, so a retry waits the same 60
				// seconds.
				mHandler.post(verifyCodeRunnalbe);
			}
		});;
	}
	
	
	private void regist(final String loginName,String verifyCode,final String pwd,String parentName,String childName) {
		HttpUtils.getInst().excuteTask(this, new ReqRegist(loginName, verifyCode, pwd, parentName, childName), new HttpUtils.AsynHttpCallback() {
			
			@Override
			public void onSuccess(AbsResponseOK data) {
				Toast.makeText(getApplicationContext(), data.stateMsg, Toast.LENGTH_SHORT).show();
				
				Intent intent=new Intent();
				// The password is returned in the result intent together with the phone number
				// used as the login name, for the caller to use.
				intent.putExtra("loginName", loginName);
				intent.putExtra("password", pwd);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onError(ResponseError error) {
				// On failure the screen stays open with every field kept, so the user can submit
				// again.
				Toast.makeText(getApplicationContext(), "注册失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});;
	}
	
	
	
}
