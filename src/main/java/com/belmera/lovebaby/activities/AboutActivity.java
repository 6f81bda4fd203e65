package com.belmera.lovebaby.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

/**
 * 关于: shows the app name and the installed version.
 */
public class AboutActivity extends UBabyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		UITitle title = getUITitle();
		title.setTitleText("关于");
		title.setBackKey(this);

		TextView name = (TextView) findViewById(R.id.about_name);
		name.setText(R.string.app_name);
		TextView version = (TextView) findViewById(R.id.about_version);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version.setText("版本 " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
