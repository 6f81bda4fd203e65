/*
 * Lists announcements in three tabs, each with its own NoticeAdapter_Parent, and opens
 * AnounceDetailActivity for a tapped row. A tab click sets noticeType to 1, 2 or 3 and shows that
 * tab's underline. Only on the tab's first visit does it create the adapter and load a page. It
 * then attaches that adapter to the shared ListView. getData builds its request from noticeType
 * and the adapter's currentPage and advances the page after each success.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.adapter.NoticeAdapter_Parent;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqAnouncement;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspAnouncement;

/**
 * 公告
 */
public class NoticeActivity extends UBabyBaseActivity {

	ListView mListView;
	String type = null;
	TextView text01,text02,text03;
	View line0,line1,line2;
	
	private int noticeType;
	private NoticeAdapter_Parent mAounceAdaper;
	private NoticeAdapter_Parent mSafeAdapter;
	private NoticeAdapter_Parent mActivityAdatper;
	/**
	 * Page size sent with every announcement request.
	 */
	private static int size = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		type = getIntent().getStringExtra("xmlStr");
		UITitle uiTitle = getUITitle();
		uiTitle.setTitleText("公告");
		uiTitle.setBackKey(this);
		
		line0 = findViewById(R.id.view0);
		line1 = findViewById(R.id.view1);
		line2 = findViewById(R.id.view2);
		text03 = (TextView)findViewById(R.id.safe_container);
		text01 = (TextView)findViewById(R.id.anounce_container);
		text01.setText("通知");
		text02 = (TextView)findViewById(R.id.activity_container);
		text02.setText("活动");
		text01.setOnClickListener(mOnClickListener);
		text02.setOnClickListener(mOnClickListener);
		text03.setOnClickListener(mOnClickListener);
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		// performClick runs the listener right away, so the first tab is shown and its first page
		// requested during onCreate.
		text01.performClick();
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// View widths are only known after layout, so each underline is sized here to text01's
			// width plus padding_small. The same params object is shared by all three lines, and
			// this is repeated each time the window regains focus.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(line0.getWidth(),line0.getHeight());
			ll.width = text01.getWidth() + getResources().getDimensionPixelSize(R.dimen.padding_small);
			line0.setLayoutParams(ll);
			line1.setLayoutParams(ll);
			line2.setLayoutParams(ll);
		}
		
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row comes from whichever adapter is attached, so the detail screen gets the
			// visible tab's item and its noticeType.
			RspAnouncement.Data data = ((NoticeAdapter_Parent)parent.getAdapter()).getItem(position);
			Intent i = new Intent(getApplicationContext(), AnounceDetailActivity.class);
			i.putExtra("extra_string", data.noticeTitle);
			i.putExtra("extra_string2", data.noticeContent);
			i.putExtra("extra_string3", data.editDate);
			i.putExtra("extra_string5", noticeType);
			startActivity(i);
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.anounce_container:
				line0.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				// noticeType must be set before getData, because the request reads it at call
				// time.
				noticeType = 1;
				if(mAounceAdaper == null) {
					mAounceAdaper = new NoticeAdapter_Parent(getApplicationContext());
					getData(mAounceAdaper);
				}
				// Until the first response arrives, the attached adapter has no rows; the callback
				// fills that same adapter object.
				mListView.setAdapter(mAounceAdaper);
				break;
			case R.id.activity_container:
				line0.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
				noticeType = 3;
				if(mActivityAdatper == null) {
					mActivityAdatper = new NoticeAdapter_Parent(getApplicationContext());
					getData(mActivityAdatper);
				}
				mListView.setAdapter(mActivityAdatper);
				break;
			case R.id.safe_container:
				line0.setVisibility(View.GONE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				noticeType = 2;
				if(mSafeAdapter == null) {
					mSafeAdapter = new NoticeAdapter_Parent(getApplicationContext());
					getData(mSafeAdapter);
				}
				mListView.setAdapter(mSafeAdapter);
				break;
			default:
				break;
			}
		}
	};

	private void gotoNextActivity(TextView textView) {
		Intent i = new Intent(this, AnouncementActivity.class);
		i.putExtra("extra_int", textView.getId());
		i.putExtra("title", textView.getText());
		startActivity(i);
	}
	
	/**
	 * When currentPage is 1 the response replaces the adapter's rows, and later pages are
	 * appended. currentPage only advances on success, so after a failure the next call asks for
	 * the same page; for example, a first success moves it from 1 to 2.
	 */
	private void getData(final NoticeAdapter_Parent adapter) {
		HttpUtils.getInst().excuteTask(this, 
				new ReqAnouncement(noticeType,adapter.currentPage,size), 
				new HttpUtils.AsynHttpCallback() {
					@Override
					public void onSuccess(AbsResponseOK data) {
						RspAnouncement anounce = (RspAnouncement)data;
						if(adapter.currentPage == 1) {
							adapter.setDatas(anounce.data);
						} else {
							adapter.addDatas(anounce.data);
						}
						adapter.currentPage++;
					}

					@Override
					public void onError(ResponseError error) {
						// A failed page shows the server message and leaves the tab's current rows
						// as they are.
						Toast.makeText(NoticeActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	
}
