/*
 * Settings screen that links to the password-change and push-setting screens, starts the login
 * screen on log-off, and keeps one message-push switch in step with shared preferences.
 * readSettings must run after setContentView because it looks up the switch view and attaches the
 * listener that writes each toggle back.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

public class PersonalSettingActivity extends UBabyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_setting);

		UITitle title = getUITitle();
		title.setBackKey(this);
		title.setTitleText("个人设置");
		
		findViewById(R.id.change_pw).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalSettingActivity.this, SettingChangePWActivity.class));
			}
		});
		findViewById(R.id.push_setting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalSettingActivity.this, SettingPushActivity.class));
			}
		});
		
		readSettings();
		
		findViewById(R.id.logoff).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only starts the login screen; this activity is not finished and no stored
				// setting is cleared here.
				startActivity(new Intent(PersonalSettingActivity.this, LoginActivity.class));
			}
		});

	}
	
	private void readSettings() {
		// Uses the preferences file named after the package, key "sp_push_msg", which reads as
		// false until it has been written once.
		final SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		boolean hasPushNewMsg = sp.getBoolean("sp_push_msg", false);
		findViewById(R.id.switch_msg).setSelected(hasPushNewMsg);
		findViewById(R.id.switch_msg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the selection first and then stores the new state with commit, which
				// writes synchronously, so the stored value matches what the switch shows after
				// each tap.
				v.setSelected(!v.isSelected());
				sp.edit().putBoolean("sp_push_msg", v.isSelected()).commit();
			}
		});
	}

}
