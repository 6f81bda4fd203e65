/*
 * Shows a prompt for a new app version with its description. Confirm starts CheckNewService with
 * the download action and the URL passed by the launching intent; cancel just closes the prompt.
 */
package com.belmera.lovebaby.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.service.CheckNewService;

public class NewAPKActivity extends Activity implements View.OnClickListener{

	String downloadUrl = null;
	TextView textContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newapk);
		textContent = (TextView)findViewById(R.id.activity_newapk_text_content);
		findViewById(R.id.activity_newapk_btn_ok).setOnClickListener(this);
		findViewById(R.id.activity_newapk_btn_cancel).setOnClickListener(this);
		// May be null if the launcher sends no url; it is passed to the service unchanged.
		downloadUrl = getIntent().getStringExtra("url");
		String dec = getIntent().getStringExtra("dec");
		// Falls back to a fixed note when no description is passed; any HTML in the description is
		// reduced to plain text.
		if (dec == null) dec = "修改已知bug";
		textContent.setText(Html.fromHtml(dec).toString());
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_newapk_btn_ok) {
			Intent intent = new Intent();
			intent.setClass(NewAPKActivity.this, CheckNewService.class);
			intent.putExtra(CheckNewService.APK, CheckNewService.APK_DOWNLOAD);
			intent.putExtra("url", downloadUrl);
			startService(intent);
			finish();
		} else if (v.getId() == R.id.activity_newapk_btn_cancel) {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the prompt closes only through one of its two buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
