/*
 * Shows one day's check-in detail from the Intent extras set by MyAttendanceActivity: the day
 * label as the title, the in and out times as HH:mm:ss, and the two photos loaded through
 * ImageLoader. Values that are missing fall back to the no-record text or to a hidden image.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyAttendanceDetailActivity extends UBabyBaseActivity {

	TextView inTimeText;
	TextView ouTimeText;
	ImageView inImg;
	ImageView outImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattendance_detail);
		
		inTimeText = (TextView) findViewById(R.id.intimetext);
		ouTimeText = (TextView) findViewById(R.id.outtimetext);
		inImg = (ImageView) findViewById(R.id.inImg);
		outImg = (ImageView) findViewById(R.id.outImg);
		
		UITitle uiTitle = getUITitle();
		uiTitle.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAttendanceDetailActivity.this.finish();
			}
		});
		
		Intent intent = getIntent();
		// Epoch milliseconds; the default 0 means the extra was absent.
		long inTime = intent.getLongExtra("inTime", 0);
		long outTime = intent.getLongExtra("outTime", 0);
		String inPicPath = intent.getStringExtra("inPic");
		String outPicPath = intent.getStringExtra("outPic");
		
		String date = intent.getStringExtra("date");
		
		uiTitle.setTitleText(date);
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		if(inTime != 0){
			inTimeText.setText(dateFormat.format(new Date(inTime)));
		}else{
			inTimeText.setText("无记录");
		}
		
		// The out time is shown only when it is later than the in time; a day with a single record
		// passes equal values and shows no record.
		if(outTime != 0 && outTime > inTime){
			ouTimeText.setText(dateFormat.format(new Date(outTime)));
		}else{
			ouTimeText.setText("无记录");
		}
		
		// Covers both null and empty paths by hiding the view instead of loading anything.
		if(TextUtils.isEmpty(inPicPath)){
			inImg.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(inPicPath, inImg);
		}
		
		if(TextUtils.isEmpty(outPicPath)){
			outImg.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(outPicPath, outImg);
		}
	}
}
