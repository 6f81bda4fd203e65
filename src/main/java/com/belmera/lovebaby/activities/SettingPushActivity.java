/*
 * Shows five push-notification switches and keeps each one in step with a boolean in the app's
 * private SharedPreferences file named after the package. readSettings runs once from onCreate. It
 * loads all five flags, marks each switch selected to match, and attaches a click listener that
 * flips the switch and writes the new state back at once. For a parent user it also rewrites three
 * labels with a word chosen from the school's description.
 */
package com.belmera.lovebaby.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.User;

/**
 * 推送设置
 * 
 */
public class SettingPushActivity extends UBabyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingpush);
		UITitle title = getUITitle();
		title.setTitleText("推送设置");
		title.setBackKey(this);

		readSettings();
	}

	private void readSettings() {
		// 读取设置信息
		final SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// A key that was never written reads as true, so every kind of push starts enabled until
		// the user turns it off.
		final boolean sp_push_info = sp.getBoolean("sp_push_info", true);
		final boolean sp_push_attendance = sp.getBoolean("sp_push_attendance", true);
		final boolean sp_push_anounce = sp.getBoolean("sp_push_anounce", true);
		// The key is "sp_push_activity", not the variable's name; the activities listener below
		// writes this same key, and the two must stay equal for the saved choice to be read back.
		final boolean sp_push_activities = sp.getBoolean("sp_push_activity", true);
		final boolean sp_push_food = sp.getBoolean("sp_push_food", true);

		// 老师/宝宝
		final User user = getCurrentUser();
		if (user != null && user instanceof Parent) {
			final Parent p = (Parent) user;
			final TextView textInfo = (TextView) findViewById(R.id.text_info);
			final TextView textIn = (TextView) findViewById(R.id.text_in);
			final TextView textNotice = (TextView) findViewById(R.id.text_notice);
			String baby;
			// A schoolDesc of exactly "1" selects the haizi string; a null school, a null
			// description or any other value falls back to baobao.
			if (p.school != null && p.school.schoolDesc != null && p.school.schoolDesc.equals("1")) {
				baby = getString(R.string.haizi);
			} else {
				baby = getString(R.string.baobao);
			}
			// The chosen word fills the format argument of each of the three label strings; users
			// who are not a Parent keep the text from the layout.
			textInfo.setText(getString(R.string.setpush_info, baby));
			textIn.setText(getString(R.string.setpush_in, baby));
			textNotice.setText(getString(R.string.setpush_notice, baby));
		}

		// 宝宝消息
		findViewById(R.id.switch_info).setSelected(sp_push_info);
		findViewById(R.id.switch_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's selected state holds the switch value: it is flipped first and then
				// read back, so the stored flag equals what is shown.
				v.setSelected(!v.isSelected());
				// commit writes synchronously, so the choice is stored before the click handler
				// returns.
				sp.edit().putBoolean("sp_push_info", v.isSelected()).commit();
			}
		});

		// 出缺勤
		findViewById(R.id.switch_attendance).setSelected(sp_push_attendance);
		findViewById(R.id.switch_attendance).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				sp.edit().putBoolean("sp_push_attendance", v.isSelected()).commit();
			}
		});

		// 公告通知
		findViewById(R.id.switch_anounce).setSelected(sp_push_anounce);
		findViewById(R.id.switch_anounce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				sp.edit().putBoolean("sp_push_anounce", v.isSelected()).commit();
			}
		});

		// 活动消息
		findViewById(R.id.switch_activities).setSelected(sp_push_activities);
		findViewById(R.id.switch_activities).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				sp.edit().putBoolean("sp_push_activity", v.isSelected()).commit();
			}
		});

		// 食谱
		findViewById(R.id.switch_food).setSelected(sp_push_food);
		findViewById(R.id.switch_food).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				sp.edit().putBoolean("sp_push_food", v.isSelected()).commit();
			}
		});
	}
}
