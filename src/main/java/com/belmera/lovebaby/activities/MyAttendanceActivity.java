/*
 * Shows the user's check-in records as a pull-to-refresh list with one row per calendar day, and
 * lets the user report the attendance card lost. getData requests one page of raw in/out records
 * and groups them by day into SignIn objects that keep the earliest and latest times. It sorts the
 * days newest first, then either replaces or appends the adapter's rows depending on the page.
 * AttendanceAdapter draws each day, and tapping a row passes that day's times and image paths to
 * MyAttendanceDetailActivity. currentpage is shared by the refresh callbacks and changes only when
 * a request succeeds.
 */
package com.belmera.lovebaby.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.belmera.lovebaby.http.req.ReqGuashi;
import com.belmera.lovebaby.http.req.ReqSignIn;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspSignIn;
import com.belmera.lovebaby.utils.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// 我的考勤
public class MyAttendanceActivity extends UBabyBaseActivity {

	private AttendanceAdapter adapter;
	private PullToRefreshListView list;
	/**
	 * Page size sent with every ReqSignIn; being static, it is shared by all instances of this
	 * screen.
	 */
	private static int size = 360;

	/**
	 * Last page that loaded successfully; pulling up asks for currentpage + 1.
	 */
	private int currentpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anouncement);

		UITitle uiTitle = this.getUITitle();
		uiTitle.setTitleText("签到");
		uiTitle.setBackKey(MyAttendanceActivity.this);
		uiTitle.setRightText("挂失", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGuashiDialog();
			}
		});

		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new AttendanceAdapter(this);
		list.getRefreshableView().setAdapter(adapter);
		currentpage = 1;
		// The first load is page 1, so a successful response replaces the adapter contents instead
		// of appending.
		getData(currentpage);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentpage = 1;
				getData(currentpage);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter is not incremented here; only onSuccess stores the page, so after a
				// failed request the next pull-up asks for the same page again.
				getData(currentpage + 1);
			}
		});
		
		list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(adapter != null){
					SignIn signin = (SignIn) parent.getAdapter().getItem(position);
					if(signin != null){
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), MyAttendanceDetailActivity.class);
						// Times are epoch milliseconds; for a day with one record firstTime equals
						// lastTime, and the detail screen then shows no out time.
						intent.putExtra("inTime", signin.firstTime);
						intent.putExtra("outTime", signin.lastTime);
						intent.putExtra("inPic", signin.inImgPath);
						intent.putExtra("outPic", signin.outImgPath);
						intent.putExtra("date", signin.theDay);
						startActivity(intent);
					}
				}
			}
		});
	}


	private void showGuashiDialog() {
		AlertDialog.Builder buidler = new AlertDialog.Builder(this);
		buidler.setTitle("重要提示！");
		buidler.setMessage("您确定要挂失考勤卡吗？");
		// Only the positive button sends the loss report; the negative listener does nothing, so
		// the dialog just closes.
		buidler.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				goGuashi();
			}
		});

		buidler.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		buidler.create();
		buidler.show();
	}

	private void goGuashi() {
		showDialog(R.id.loading);
		HttpUtils.getInst().excuteTask(this, new ReqGuashi("3"), new HttpUtils.AsynHttpCallback() {

			@Override
			public void onSuccess(AbsResponseOK data) {
				// When the activity is finishing, the toast and the dialog dismissal are both
				// skipped.
				if (!isFinishing()) {
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
					try {
						// dismissDialog throws if no dialog with this id is showing, so the call
						// is wrapped.
						dismissDialog(R.id.loading);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onError(ResponseError error) {
				if (!isFinishing()) {
					Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
					try {
						dismissDialog(R.id.loading);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/***解析签到数据**/
	private void getData(final int page){
		showDialog(R.id.loading);
		HttpUtils.getInst().excuteTask(this, new ReqSignIn(page, size),
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						// The refresh indicator is stopped on both success and error; otherwise
						// the list would stay in its refreshing state.
						list.onRefreshComplete();
						try {
							dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
						RspSignIn signin = (RspSignIn) data;
						// The page is recorded before the data check, so a page with no records
						// still counts as loaded.
						currentpage = page;
						
						SimpleDateFormat dateFormatOnline = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat dateFormateYearDay = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat dateFormatLocal = new SimpleDateFormat(
								"MM月dd日");
						
						Date date = null;
						if (CollectionUtils.isNotEmpty(signin.data)) {
							// Keyed by yyyy-MM-dd, so every record of the same day merges into one
							// SignIn; the display order is set later by the sort, not by this map.
							Map<String, SignIn> mapData = new TreeMap<String, SignIn>();
							for (RspSignIn.Data d : signin.data) {
								// Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" into the
								// space-separated form that dateFormatOnline parses.
								if(d.inOutDate.contains("T")){
									d.inOutDate = d.inOutDate.replace("T", " ");
								}
								try {
									date = dateFormatOnline.parse(d.inOutDate);
								} catch (ParseException e) {
									// A record with no readable time belongs to no day.
									e.printStackTrace();
									continue;
								}
								long millsTime = date.getTime();// 时间

								// 分组依据 年月日
								String yearDay = dateFormateYearDay.format(date);
								String theDay = dateFormatLocal.format(date);
								
								// Takes the last 8 characters, which are the HH:mm:ss part only
								// when the string ends with whole seconds, e.g. "... 08:15:30"
								// gives "08:15:30".
								String hourStr = d.inOutDate.substring(d.inOutDate.length()-8);
								hourStr = "时间：" + hourStr;
								
								// inOut indexes SIGN_STATE_STRING; a non-numeric value throws
								// NumberFormatException and a value outside the array throws an
								// index exception.
								int index = Integer.parseInt(d.inOut);
								if(mapData.containsKey(yearDay)){
									SignIn sign = mapData.get(yearDay);
									// Records at 08:00, 17:00 and 12:00 in that order: 08:00 sets
									// both ends, 17:00 is later than last and becomes the out
									// entry, and 12:00 is neither earlier nor later, so it is
									// ignored. A time equal to an existing end is also ignored.
									if(millsTime < sign.firstTime){
										sign.firstTime = millsTime;
										sign.firstState = UBabyApplication.SIGN_STATE_STRING[index] + hourStr;
										sign.inImgPath = d.imgPath;
									}else if(millsTime > sign.lastTime){
										sign.lastTime = millsTime;
										sign.lastState = UBabyApplication.SIGN_STATE_STRING[index] + hourStr;
										sign.outImgPath = d.imgPath;
									}
								}else{
									SignIn sign = new SignIn();
									sign.theDay = theDay;
									// dayLong is the time of the first record seen for that day;
									// because days never overlap, sorting by it orders rows by
									// day.
									sign.dayLong = millsTime;
									
									sign.firstTime = millsTime;
									sign.firstState = UBabyApplication.SIGN_STATE_STRING[index] + hourStr;
									// Both ends start equal; the row shows no out record until a
									// later record for the day arrives.
									sign.lastTime = millsTime;
									sign.lastState = UBabyApplication.SIGN_STATE_STRING[index] + hourStr;
									// signSource comes only from the first record seen for the
									// day.
									sign.signSource = d.signSource;
									sign.inImgPath = d.imgPath;
									sign.outImgPath = d.imgPath;
									mapData.put(yearDay, sign);
								}
							}

							List<SignIn> datas = CollectionUtils.set2List(mapData.values());
							Collections.sort(datas, new MyCompare());
							
							// Grouping happens within one response, so records of the same day
							// split across two pages become two rows. An empty response leaves the
							// existing rows as they are, even on page 1.
							if (page == 1)
								adapter.setDatas(datas);
							else
								adapter.addDatas(datas, false);
						}
					}

					@Override
					public void onError(ResponseError error) {
						// On error, both currentpage and the rows stay unchanged.
						list.onRefreshComplete();
						try {
							dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	// 插入月份标记
	private void insertMonthFlag(List<SignIn> datas){
		String last = null;
		if(CollectionUtils.isNotEmpty(datas)){
			int size = datas.size();
			for(int i = 0; i < size; i++){
				SignIn si = datas.get(i);
				String current = si.theDay.substring(0, 7);
				// A header row is inserted before the first row of each new month prefix.
				if(last == null || !current.equals(last)){
					SignIn month = new SignIn();
					month.isTime = true;
					month.theDay = current + "月";
					if(month.theDay.contains("-"))
						month.theDay = month.theDay.replace("-", "年");
					datas.add(i, month);
					// The inserted header shifts the current row to i + 1; raising size lets the
					// loop reach it, and because its prefix now equals last, it gets no second
					// header.
					size++;
					last = current;
				}
			}

		}
	}

	// 数据对象
	private class SignIn {
		public String theDay;// 日期
		public long dayLong;// 用于排序
		public String signSource; //签到标识
		public long firstTime; //进出时间戳
		public String firstState;//进出状态
		/**
		 * Equal to firstTime when the day has only one record.
		 */
		public long lastTime;//出去时间戳
		public String lastState;//出去状态
		public boolean isTime;// 是否标记时间
		public String inDate;// 进
		public String outDate;// 出
		public String inImgPath;
		public String outImgPath;
	}
	
	// adapter
	private class AttendanceAdapter extends AbstractArrayAdapter<SignIn> {

		public AttendanceAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Views are recycled, so every field below is set on each call so that a reused row
			// does not keep the previous row's values.
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_attendance_data, null);
			}

			SignIn s = getItem(position);
			
			// 设置左侧颜色
			View view0 = convertView.findViewById(R.id.leftcolor0);
			View view1 = convertView.findViewById(R.id.leftcolor1);
			View view2 = convertView.findViewById(R.id.leftcolor2);

			// Cycles the left stripe every three rows: positions 0, 3, 6 show leftcolor0,
			// positions 1, 4 show leftcolor1, and so on.
			switch (position % 3) {
			case 0:
				view0.setVisibility(View.VISIBLE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				break;
			case 1:
				view0.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);

				break;
			case 2:
				view0.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);
				break;
			default:
				view0.setVisibility(View.VISIBLE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				break;
			}
			
			final TextView date = (TextView) convertView
					.findViewById(R.id.date);
			final TextView sign_in = (TextView) convertView
					.findViewById(R.id.sign_in);
			final TextView sign_out = (TextView) convertView
					.findViewById(R.id.sign_out);

			date.setText(s.theDay);
			sign_in.setText(s.firstState);
			// The out text is shown only when a later record exists; a single-record day shows the
			// no-record text.
			if(s.lastTime > s.firstTime){
				sign_out.setText(s.lastState);
			}else{
				sign_out.setText("无记录");
			}
			
			return convertView;
		}
	}
	
	/**
	 * Orders by dayLong descending, returning -1 when lhs is the later day, so the newest day
	 * comes first.
	 */
	private class MyCompare implements Comparator<SignIn> {
		@Override
		public int compare(SignIn lhs, SignIn rhs) {
			if (lhs.dayLong > rhs.dayLong) {
				return -1;
			} else if (lhs.dayLong < rhs.dayLong) {
				return 1;
			}
			return 0;
		}
	}

}
