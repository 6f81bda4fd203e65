/*
 * Shows one notice's title, text, formatted time and images, all taken from values the starting
 * intent carries, with a header colour chosen by role. For a teacher viewing a notice whose review
 * state is "2", it adds a button that reopens the notice in AnouncementCreateActivity with the
 * same values.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.UbabyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnounceDetailActivity extends UBabyBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anounce_detail);
		
		final UITitle title = getUITitle();
		title.setTitleText("详情");
		//noticeid
		final int extra_id=getIntent().getIntExtra(UBabyApplication.EXTRA_INT, 0);
		final String extra_name=getIntent().getStringExtra(UBabyApplication.EXTRA_STRING);
		final String extra_desc=getIntent().getStringExtra(UBabyApplication.EXTRA_STRING2);
		final String extra_time=getIntent().getStringExtra(UBabyApplication.EXTRA_STRING3);
		
		//质检状态:0待审核,1审核通过,2审核未通过)：
		final String extra_audit=getIntent().getStringExtra(UBabyApplication.EXTRA_STRING4);
		
		//1:公告 2:安全  3:活动 4:亲子频道 5:老师通知
		final int extra_noticeType=getIntent().getIntExtra(UBabyApplication.EXTRA_STRING5, 1);
		String[] imgs=getIntent().getStringArrayExtra(UBabyApplication.EXTRA_STRING_ARR);
		
		if (isParent()) {
			title.setBackgroundResource(R.color.parent_header);
		}else{
			title.setBackgroundResource(R.color.teacher_header);
		}

		title.setBackKey(this);
		
		TextView name=(TextView)findViewById(R.id.name);
		TextView desc=(TextView)findViewById(R.id.desc);
		TextView time=(TextView)findViewById(R.id.time);
		
		
		
		
		name.setText(extra_name);
		desc.setText(extra_desc);
		time.setText(UbabyUtils.getReadableTime(extra_time, "%y-%m-%d %H:%M"));
		//对于未通过审核的情况，显示编辑图标
		if(!TextUtils.isEmpty(extra_audit)&&isTeacher()){
			if(extra_audit.equals("2")){
				title.setRightImgButton(R.drawable.btn_setting, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Every received value is forwarded so the create screen can fill in the
						// notice; the type goes on again as an int under EXTRA_STRING5.
						Intent i=new Intent(AnounceDetailActivity.this, AnouncementCreateActivity.class);
						i.putExtra(UBabyApplication.EXTRA_INT, extra_id);
						i.putExtra(UBabyApplication.EXTRA_STRING, extra_name);
						i.putExtra(UBabyApplication.EXTRA_STRING2, extra_desc);
						i.putExtra(UBabyApplication.EXTRA_STRING3, extra_time);
						i.putExtra(UBabyApplication.EXTRA_STRING4, extra_audit);
						i.putExtra(UBabyApplication.EXTRA_STRING5, extra_noticeType);
						
						AnounceDetailActivity.this.startActivityForResult(i, 0);
						
					}
				});
			}
		}
		
		// A null or empty array skips this block. Otherwise each url gets a new full-width view of
		// px450 height with a px20 top gap, added in array order. All of these views share one
		// LayoutParams object.
		if (CollectionUtils.isNotEmpty(imgs)) {
			LinearLayout container=(LinearLayout)findViewById(R.id.img_container);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.px450));
			lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.px20), 0, 0);
			for (String url : imgs) {
				ImageView iv = new ImageView(this);
				container.addView(iv, lp);
				ImageLoader.getInstance().displayImage(url, iv);
			}
		}
		
		
	}

	

}
