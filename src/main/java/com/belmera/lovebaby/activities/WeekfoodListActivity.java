/*
 * Shows weekly food plans or weekly activities, chosen by the int extra, as a list with one row
 * for each week. Records come from one of two requests picked by isParent(); the callback sorts
 * each dated record into a WeekData keyed by the Monday of its week. It then sorts the weeks
 * newest first, and only a first-page result replaces the list. Each row fills five day cells,
 * Monday to Friday, and stores that day's strings in the cell's tag. Tapping a cell opens
 * DayFoodActivity for food or CommonDetailActivity otherwise, with those strings as extras.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belmera.lovebaby.http.req.ReqEveryWeek;
import com.belmera.lovebaby.http.req.ReqEveryWeekTeacher;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspEveryWeek;
import com.belmera.lovebaby.utils.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择食谱，和活动
 */
public class WeekfoodListActivity extends UBabyBaseActivity {
	/**
	 * Number of records asked for in each request.
	 */
	private int pageSize = 40;
	private PullToRefreshListView list;
	private int type;
	private int pageNo;
	private FoodAdapter adapter;
	/**
	 * Taken from the last successful response and passed on to DayFoodActivity.
	 */
	private String fileUrl;

	private View.OnClickListener onDayFoodClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag set in setEveryDayData holds title, content, date and weekday name, in that
			// order; food passes them in order plus fileUrl, while other types pass the weekday
			// first and then the title and content.
			String[] intentArray = (String[]) v.getTag();
			if (intentArray != null) {
				Intent i = null;
				if (type == UBabyApplication.TYPE_WEEK_FOOD) {
					i = new Intent(WeekfoodListActivity.this,
							DayFoodActivity.class);
					i.putExtra("extra_string", intentArray[0]);
					i.putExtra("extra_string2", intentArray[1]);
					i.putExtra("extra_string3", intentArray[2]);
					i.putExtra("extra_string4", intentArray[3]);
					i.putExtra("extra_string5", fileUrl);
				} else {
					i = new Intent(WeekfoodListActivity.this,
							CommonDetailActivity.class);
					i.putExtra("extra_string", intentArray[3]);
					i.putExtra("extra_string2", intentArray[0]);
					i.putExtra("extra_string3", intentArray[1]);
				}
				startActivity(i);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekfoodlist);

		// Defaults to 0 when the extra is missing, which is shown with the food title.
		type = this.getIntent().getIntExtra("extra_int", 0);
		UITitle title = getUITitle();
		if (type == UBabyApplication.TYPE_WEEK_ACTIVITY) {
			title.setTitleText("每周活动");
		} else {
			title.setTitleText("每周食谱");
		}
		title.setBackKey(this);
		list = (PullToRefreshListView) findViewById(R.id.list);
		// Only pulling from the top is enabled, and both refresh callbacks reload page 1.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new FoodAdapter(this);
		list.getRefreshableView().setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				getData(pageNo);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				getData(pageNo);
			}
		});
		pageNo = 1;
		getData(pageNo);
	}

	protected void setAdapter(FoodAdapter adapter) {
		list.getRefreshableView().setAdapter(adapter);
	}

	private void getData(final int page) {
		// Each request shows the loading dialog, and both callbacks close it; dismissDialog can
		// throw if the dialog is not showing, so the exception is only printed.
		showDialog(R.id.loading);
		HttpUtils.getInst().excuteTask(this,
				isParent() ? new ReqEveryWeek(page, pageSize, type)
						: new ReqEveryWeekTeacher(page, pageSize, type),
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						list.onRefreshComplete();
						fileUrl = data.fileUrl;
						pageNo = page;
						try {
							dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The cast assumes this request always answers with an RspEveryWeek.
						RspEveryWeek everyweek = (RspEveryWeek) data;
						if (CollectionUtils.isNotEmpty(everyweek.data)) {
							// Groups records by week, with the week's Monday formatted as
							// yyyy-MM-dd as the key.
							Map<String, WeekData> parentMap = new HashMap<String, WeekData>();
							int size = everyweek.data.size();
							try {
								Calendar cal = Calendar.getInstance();
								// Clearing the calendar drops any leftover fields, so each setTime
								// starts from a plain date.
								cal.clear();
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								for (int i = 0; i < size; i++) {
									RspEveryWeek.Data bean = everyweek.data
											.get(i);
									// Only the first ten characters are parsed; a shorter or badly
									// formatted date throws, and the outer catch then drops the
									// whole batch.
									Date date = sdf.parse(bean.activityDate
											.substring(0, 10));
									cal.setTime(date);
									// Gives the slot in the week arrays: Monday 2 becomes 0,
									// Friday 6 becomes 4, Saturday 7 becomes 5, and Sunday 1
									// becomes -1, which is then set to 6.
									int index = cal.get(Calendar.DAY_OF_WEEK) - 2;
									if (index < 0) {
										index = 6;
									}
									// Moves to the Monday of the calendar's current week, whose
									// first day follows the calendar's locale.
									cal.set(Calendar.DAY_OF_WEEK,
											Calendar.MONDAY);
									String parentKey = sdf.format(cal.getTime());
									WeekData weekData = parentMap.get(parentKey);
									if (weekData == null) {
										weekData = new WeekData();
										parentMap.put(parentKey, weekData);
									}
									cal.set(Calendar.DAY_OF_WEEK,
											Calendar.MONDAY);
									// Every record of a week rewrites startTime and the label with
									// the same values.
									weekData.startTime = cal.getTimeInMillis();
									String start = sdf.format(cal.getTime());
									cal.set(Calendar.DAY_OF_WEEK,
											Calendar.FRIDAY);
									String end = sdf.format(cal.getTime());
									// The label spans Monday to Friday, joined with 至.
									String time = start + "至" + end;
									weekData.time = time;
									// A later record for the same weekday overwrites an earlier
									// one.
									weekData.dataArray[index] = bean.activityDate;
									weekData.titleArray[index] = bean.activityTitle;
									weekData.contentArray[index] = bean.activityContent;
									cal.clear();
								}
								List<WeekData> list = new ArrayList<WeekfoodListActivity.WeekData>();
								List<String> keyList = CollectionUtils
										.set2List(parentMap.keySet());
								int keySize = keyList.size();
								for (int i = 0; i < keySize; i++) {
									list.add(parentMap.get(keyList.get(i)));
								}
								Collections.sort(list, new MyComparator());
								// Only a first-page response replaces the adapter data; results
								// for other pages are built but not shown.
								if (page == 1) {
									adapter.setDatas(list);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (page == 1) {
							adapter.setDatas(null);
						}
					}

					@Override
					public void onError(ResponseError error) {
						list.onRefreshComplete();
						Toast.makeText(WeekfoodListActivity.this,
								error.stateMsg, Toast.LENGTH_SHORT).show();
						try {
							dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fills one day cell from slot index of the week and stores the four strings that
	 * onDayFoodClick reads from the tag.
	 */
	private void setEveryDayData(int index, ViewGroup container, WeekData dayFood) {
		TextView tv = (TextView) container.findViewById(R.id.date_activity);
		TextView title = (TextView) container.findViewById(R.id.title);
		TextView weekDay = (TextView) container.findViewById(R.id.weekday);
		ImageView desk = (ImageView) container.findViewById(R.id.monday);
		desk.setVisibility(View.VISIBLE);
		weekDay.setText(dayFood.weekDay[index]);
		title.setText(dayFood.titleArray[index]);
		String[] intentArray = new String[4];
		intentArray[0] = dayFood.titleArray[index];
		intentArray[1] = dayFood.contentArray[index];

		intentArray[2] = dayFood.dataArray[index];
		intentArray[3] = dayFood.weekDay[index];
		container.setTag(intentArray);
		container.setOnClickListener(onDayFoodClick);
	}

	private class MyComparator implements Comparator<WeekData> {

		@Override
		public int compare(WeekData lhs, WeekData rhs) {
			// Sorts by startTime in descending order and returns only the sign of the long
			// difference: if lhs is earlier, rhs minus lhs is positive, so 1 puts lhs after rhs.
			return rhs.startTime - lhs.startTime == 0 ? 0
					: rhs.startTime - lhs.startTime > 0 ? 1 : -1;
		}
	}

	private class WeekData {
		public long startTime;
		public String time;
		/**
		 * Slots 0 to 6 hold Monday to Sunday, following the index worked out in getData.
		 */
		public String[] dataArray = new String[7];
		public String[] titleArray = new String[7];
		public String[] contentArray = new String[7];
		public String[] weekDay;

		public WeekData() {
			// Weekday names come from the activity's resources and use the same slot order as the
			// other arrays.
			weekDay = getResources().getStringArray(R.array.week);
		}
	}

	protected class FoodAdapter extends AbstractArrayAdapter<WeekData> {

		public FoodAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_foodlist, null);
			}
			WeekData weekfood = getItem(position);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			time.setText(weekfood.time);
			if (!isParent()) {
				LinearLayout layout = (LinearLayout) convertView
						.findViewById(R.id.state);
			}
			// Each of the five cells gets its weekday image and then the data for slots 0 to 4;
			// slots 5 and 6, Saturday and Sunday, are never shown.
			ViewGroup container1 = (ViewGroup) convertView
					.findViewById(R.id.container1);
			ImageView desk = (ImageView) container1
					.findViewById(R.id.monday);
			desk.setImageResource(R.drawable.monday);
			ViewGroup container2 = (ViewGroup) convertView
					.findViewById(R.id.container2);
			desk = (ImageView) container2.findViewById(R.id.monday);
			desk.setImageResource(R.drawable.tuesday);
			ViewGroup container3 = (ViewGroup) convertView
					.findViewById(R.id.container3);
			desk = (ImageView) container3.findViewById(R.id.monday);
			desk.setImageResource(R.drawable.wensday);
			ViewGroup container4 = (ViewGroup) convertView
					.findViewById(R.id.container4);
			desk = (ImageView) container4.findViewById(R.id.monday);
			desk.setImageResource(R.drawable.thurday);
			ViewGroup container5 = (ViewGroup) convertView
					.findViewById(R.id.container5);
			desk = (ImageView) container5.findViewById(R.id.monday);
			desk.setImageResource(R.drawable.fraiday);
			setEveryDayData(0, container1, weekfood);
			setEveryDayData(1, container2, weekfood);
			setEveryDayData(2, container3, weekfood);
			setEveryDayData(3, container4, weekfood);
			setEveryDayData(4, container5, weekfood);
			return convertView;
		}
	}
}
