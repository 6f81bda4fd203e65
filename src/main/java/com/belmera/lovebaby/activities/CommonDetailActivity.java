/*
 * Shows a detail page whose time, title and body come from the string extras "extra_string",
 * "extra_string2" and "extra_string3". The header color switches on isParent().
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

public class CommonDetailActivity extends UBabyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_detail);
		
		UITitle title = this.getUITitle();
		
		// The parent color is used when isParent() is true; every other case gets the teacher
		// color.
		if(isParent()){
			title.setBackgroundResource(R.color.parent_header);
		}
		else{
			title.setBackgroundResource(R.color.teacher_header);
		}
		title.setTitleText("详情");
		title.setBackKey(this);

		String time = this.getIntent().getStringExtra("extra_string");
		String titleString = this.getIntent().getStringExtra("extra_string2");
		String contentString = this.getIntent().getStringExtra("extra_string3");
		
		TextView tvTime = (TextView) findViewById(R.id.time);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		TextView tvContent = (TextView) findViewById(R.id.content);
		tvTime.setText(time);
		tvTitle.setText(titleString);
		tvContent.setText(contentString);
	}
}
