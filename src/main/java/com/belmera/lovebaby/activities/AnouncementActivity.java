/*
 * Lists notices of one type with pull-down reload and pull-up paging, using a parent or teacher
 * request, adapter and row layout depending on the user's role. onCreate picks the notice type
 * from the id of the view that opened the screen, passed as EXTRA_INT, and defaults to 4. getData
 * requests one page of ten. On success it records that page as currentpage, then replaces the rows
 * for page 1 or appends them for any later page. Tapping a row opens AnounceDetailActivity with
 * the notice fields. Teachers also get a create button and see each notice's review state.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqAbsAnouncement;
import com.belmera.lovebaby.http.req.ReqAnouncement;
import com.belmera.lovebaby.http.req.ReqTeacherAnouncement;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspAnouncement;
import com.belmera.lovebaby.http.rsp.RspTeacherAnouncement;
import com.belmera.lovebaby.utils.CommonUtils;

public class AnouncementActivity extends UBabyBaseActivity {

	/**
	 * Only the adapter for the user's role is created and the other stays null, so every use must
	 * sit behind the same isParent check.
	 */
	private AnouncementBabyAdapter bbAdapter;
	private AnouncementTeacherAdapter tAdapter;
	private PullToRefreshListView list;
	/**
	 * The last page that loaded successfully. It is set only in onSuccess, so after a failed
	 * pull-up the next pull-up asks for the same page again.
	 */
	private int currentpage = 1;
	private int noticeType;
	private static int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anouncement);

		final String titleStr = getIntent().getStringExtra("title");
		// Id of the view that opened this screen. The default 0 matches no branch below, which
		// leaves type 4 and the fixed title.
		int from=getIntent().getIntExtra(UBabyApplication.EXTRA_INT, 0);
		
		UITitle title = getUITitle();
		// 1:公告 2:安全 3:活动 4:亲子频道 5:老师通知
		noticeType = 4;
		
		title.setTitleText("亲子频道");
		
		// Example: opened from safe_container, the title comes from the "title" extra and
		// noticeType becomes 2. Only the teacher notice branch falls back to a fixed title when
		// that extra is null or empty.
		if (from==R.id.anounce_container) {
			title.setTitleText(titleStr);
			noticeType = 1;
		}else if (from==R.id.safe_container) {
			title.setTitleText(titleStr);
			noticeType = 2;
		}else if (from==R.id.activity_container) {
			title.setTitleText(titleStr);
			noticeType = 3;
		} else if (from==R.id.teachernotice) {
			if (titleStr == null || titleStr.length() == 0)
				title.setTitleText("教师通知");
			else
				title.setTitleText(titleStr);
			noticeType = 5;
		}
		// Non-parents get a create button that passes the current noticeType as an int under
		// EXTRA_STRING5.
		if (!isParent()) {
			title.setBackgroundResource(R.color.teacher_header);
			title.setRightImgButton(R.drawable.btn_create_msg, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(AnouncementActivity.this, AnouncementCreateActivity.class);
					i.putExtra(UBabyApplication.EXTRA_STRING5, noticeType);
					AnouncementActivity.this.startActivity(i);

				}
			});
		}else{
			title.setBackgroundResource(R.color.parent_header);
		}

		title.setBackKey(this);

		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		if (isParent()) {
			bbAdapter = new AnouncementBabyAdapter(this);
			list.getRefreshableView().setAdapter(bbAdapter);
		} else {
			tAdapter = new AnouncementTeacherAdapter(this);
			list.getRefreshableView().setAdapter(tAdapter);
		}

		currentpage = 1;

		getData(currentpage);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// currentpage becomes 1 only when page 1 arrives (onSuccess).
				getData(1);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// Asks for the page after the last one loaded; with currentpage 3 this requests
				// page 4.
				getData(currentpage + 1);
			}
		});

	}

	/**
	 * The request type chosen here decides the response class. onSuccess casts using the same
	 * isParent test, so the two must stay paired.
	 */
	private ReqAbsAnouncement getRequestEntity(int noticeType, int curPage,
			int pageSize) {
		if (isParent()) {
			return new ReqAnouncement(noticeType, curPage, pageSize);
		} else {
			return new ReqTeacherAnouncement(noticeType, curPage, pageSize);
		}
	}

	private void getData(final int page) {

		// The loading dialog is dismissed in both callbacks. Each dismissal is wrapped in try, so
		// a failing dismissDialog does not stop the list update or the error toast.
		showDialog(R.id.loading);

		HttpUtils.getInst().excuteTask(this,
				getRequestEntity(noticeType, page, size),
				new HttpUtils.AsynHttpCallback() {
					@Override
					public void onSuccess(AbsResponseOK data) {
						list.onRefreshComplete();
						currentpage = page;
						try {
							dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Example: with three pages shown, a pull-down reload of page 1 sets
						// currentpage back to 1, and setDatas replaces all rows with those ten.
						// Any other page is appended with addDatas.
						if (isParent()) {
							RspAnouncement anounce = (RspAnouncement) data;
							if (page == 1)
								bbAdapter.setDatas(anounce.data);
							else
								bbAdapter.addDatas(anounce.data);
						} else {
							RspTeacherAnouncement anounce = (RspTeacherAnouncement) data;
							if (page == 1)
								tAdapter.setDatas(anounce.data);
							else
								tAdapter.addDatas(anounce.data);
						}
					}

					@Override
					public void onError(ResponseError error) {
						// Ends the pull indicator and shows the server's message; currentpage and
						// the rows stay as they were.
						list.onRefreshComplete();
						try {
							dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(AnouncementActivity.this,
								error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private class AnouncementBabyAdapter extends AbstractArrayAdapter<RspAnouncement.Data> {

		public AnouncementBabyAdapter(Context ctx) {
			super(ctx);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getParentView(position, convertView, parent);

		}

		private View getParentView(int position, View convertView,
				ViewGroup parent) {

			// Reuses a recycled row when the list offers one and inflates item_anouncement only
			// otherwise.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_anouncement, null);
			}
			RspAnouncement.Data data = getItem(position);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			title.setText(data.noticeTitle);
			content.setText(data.noticeContent);
			// The T between date and time in editDate is swapped for a space before friendly_time
			// formats it.
			time.setText(CommonUtils.friendly_time(data.editDate.replace("T", " ")));
			// The tag is reset on each bind, so the click listener reads the item now shown in the
			// recycled row rather than a captured position.
			convertView.setTag(data);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RspAnouncement.Data data = (RspAnouncement.Data) v.getTag();
					Intent i = new Intent(AnouncementActivity.this,
							AnounceDetailActivity.class);
					// No id or review state is passed, so the detail screen gets id 0 and shows no
					// edit button.
					i.putExtra(UBabyApplication.EXTRA_STRING, data.noticeTitle);
					i.putExtra(UBabyApplication.EXTRA_STRING2, data.noticeContent);
					i.putExtra(UBabyApplication.EXTRA_STRING3, data.editDate);
					i.putExtra(UBabyApplication.EXTRA_STRING5, noticeType);
					
					
					AnouncementActivity.this.startActivity(i);
					
				}
			});
			return convertView;
		}

	}

	private class AnouncementTeacherAdapter extends
			AbstractArrayAdapter<RspTeacherAnouncement.Data> {

		public AnouncementTeacherAdapter(Context ctx) {
			super(ctx);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getTeacherView(position, convertView, parent);

		}

		// 根据审核状态加载文本和图片
		private void setAuditState(String autit, TextView tv, ImageView iv) {

			// Maps the review state to a label, colour and icon. "0" is pending in grey with no
			// icon, "1" is passed in grey with action_pass, and "2" is rejected in red with
			// action_fail. A null, empty or any other value shows 未知 in grey. Every path sets
			// text, colour and icon visibility because rows are recycled and would otherwise keep
			// the last row's look.
			if (!TextUtils.isEmpty(autit)) {
				if (autit.equals("0")) {
					tv.setText("待审核");
					iv.setVisibility(View.GONE);
					tv.setTextColor(0xff959595);// 灰色
					return;
				} else if (autit.equals("1")) {
					iv.setVisibility(View.VISIBLE);
					tv.setText("审核通过");
					tv.setTextColor(0xff959595);// 灰色
					iv.setImageResource(R.drawable.action_pass);
					return;
				} else if (autit.equals("2")) {
					iv.setVisibility(View.VISIBLE);
					tv.setTextColor(0xffff0000);// 红色
					tv.setText("审核未通过");
					iv.setImageResource(R.drawable.action_fail);
					return;
				}
			}
			iv.setVisibility(View.GONE);
			tv.setText("未知");
			tv.setTextColor(0xff959595);// 灰色

		}

		private View getTeacherView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_anouncement_teacher, null);
			}
			final RspTeacherAnouncement.Data data = getItem(position);

			convertView.setTag(data);

			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.audit_icon);
			TextView audit = (TextView) convertView.findViewById(R.id.audit);
			TextView time = (TextView) convertView.findViewById(R.id.time);

			title.setText(data.noticeTitle);
			content.setText(data.noticeContent);
			time.setText(CommonUtils.friendly_time(data.editDate.replace("T", " ")));
			setAuditState(data.auditState, audit, icon);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RspTeacherAnouncement.Data data = (RspTeacherAnouncement.Data) v.getTag();
					Intent i = new Intent(AnouncementActivity.this,
							AnounceDetailActivity.class);
					// The id and review state go along so the detail screen can offer editing for
					// a rejected notice.
					i.putExtra(UBabyApplication.EXTRA_INT, data.id);
					i.putExtra(UBabyApplication.EXTRA_STRING, data.noticeTitle);
					i.putExtra(UBabyApplication.EXTRA_STRING2, data.noticeContent);
					i.putExtra(UBabyApplication.EXTRA_STRING3, data.editDate);
					i.putExtra(UBabyApplication.EXTRA_STRING4, data.auditState);
					i.putExtra(UBabyApplication.EXTRA_STRING5, noticeType);
					
					AnouncementActivity.this.startActivity(i);
				}
			});

			return convertView;
		}

	}
}
