/*
 * Lets a teacher fill in one activity for each day of a week and submit them. Each child row of
 * container stands for one day: it keeps its date and index as tags, opens an editor on click, and
 * receives the edited title, content, start and end back into its desc text and three param tags.
 * Submitting checks every row first, then sends one save request per row.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.ReqEveryWeekSave;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.utils.UbabyUtils;

import java.util.List;

public class WeekActivityTeacherCreateActivity extends UBabyBaseActivity {
	private LinearLayout container;
	private String[] week;
	/**
	 * Passed to UbabyUtils.getCurrentWeekList to pick which week's dates are listed.
	 */
	private int currPage = 1;
	/**
	 * Indexed in step with container's children, so it must hold at least as many dates as there
	 * are rows.
	 */
	private List<String> weekDays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_act_teacher_create);

		UITitle title = getUITitle();
		title.setTitleText("创建活动");
		title.setBackKey(this);

		TextView date1 = (TextView) findViewById(R.id.date1);
		TextView date2 = (TextView) findViewById(R.id.date2);

		weekDays = UbabyUtils.getCurrentWeekList(currPage);

		// The first and last dates of the list frame the week in the header.
		date1.setText(weekDays.get(0));
		date2.setText(weekDays.get(weekDays.size() - 1));

		container = (LinearLayout) findViewById(R.id.container);
		week = getResources().getStringArray(R.array.week);
		for (int i = 0; i < container.getChildCount(); i++) {
			LinearLayout weekItem = (LinearLayout) container.getChildAt(i);
			TextView date = (TextView) weekItem.findViewById(R.id.date);
			// Row i takes the weekday name week[i], so the week array must be as long as the row
			// count.
			date.setText(week[i]);

			weekItem.setTag(weekDays.get(i));
			// The index tag links the row to its request code, so onActivityResult can find the
			// row again.
			weekItem.setTag(R.id.week_item_index, i);
			weekItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads back the row index stored under week_item_index.
					int index = Integer.parseInt(v.getTag(R.id.week_item_index).toString());
					TextView desc = (TextView) v.findViewById(R.id.desc);
					Intent i = new Intent(WeekActivityTeacherCreateActivity.this, WeekfoodTeacherItemCreateActivity.class);
					// Values already entered are sent to the editor so it opens prefilled; unset
					// fields are left out of the intent.
					if (!TextUtils.isEmpty(desc.getText())) {
						i.putExtra("extra_string", desc.getText().toString());
					}
					if (v.getTag(R.id.param_1) != null) {
						i.putExtra("extra_string2", v.getTag(R.id.param_1).toString());
					}
					if (v.getTag(R.id.param_2) != null) {
						i.putExtra("extra_string3", v.getTag(R.id.param_2).toString());
					}
					if (v.getTag(R.id.param_3) != null) {
						i.putExtra("extra_string4", v.getTag(R.id.param_3).toString());
					}
					i.putExtra("extra_int", index);
					// The row index is the request code, so each editor result lands back on the
					// row that opened it.
					startActivityForResult(i, index);
				}
			});
		}

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -----判断用户是否已经按要求输入内容
				for (int i = 0; i < container.getChildCount(); i++) {
					LinearLayout item = (LinearLayout) container.getChildAt(i);
					TextView desc = (TextView) item.findViewById(R.id.desc);
					TextView date = (TextView) container.findViewById(R.id.date);
					if (TextUtils.isEmpty(desc.getText()) || item.getTag(R.id.param_1) == null || item.getTag(R.id.param_2) == null || item.getTag(R.id.param_3) == null) {
						Toast.makeText(WeekActivityTeacherCreateActivity.this, "请把" + week[i] + "的所有内容输入完整", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// -----提交数据
				for (int i = 0; i < container.getChildCount(); i++) {
					LinearLayout item = (LinearLayout) container.getChildAt(i);
					String type = "1";
					TextView desc = (TextView) item.findViewById(R.id.desc);
					// The row's date becomes listTime.
					String listTime = weekDays.get(i);
					String title = desc.getText().toString();
					String content = item.getTag(R.id.param_1).toString();
					String startTime = item.getTag(R.id.param_2).toString();
					String endTime = item.getTag(R.id.param_3).toString();
					String beginTime = null;
					// Start and end are joined with a dash, e.g. "08:00" and "09:30" give
					// "08:00-09:30".
					beginTime = startTime + "-" + endTime;
					// Each day is saved by its own request with type "1", so one toast appears per
					// response and some days may be saved while others fail.
					HttpUtils.getInst().excuteTask(WeekActivityTeacherCreateActivity.this, new ReqEveryWeekSave(type, title, content, listTime, beginTime), new HttpUtils.AsynHttpCallback() {
						@Override
						public void onSuccess(AbsResponseOK data) {
							Toast.makeText(WeekActivityTeacherCreateActivity.this, data.stateMsg, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ResponseError error) {
							Toast.makeText(WeekActivityTeacherCreateActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK updates the row; a cancelled editor leaves it as it was.
		if (resultCode == RESULT_OK) {
			LinearLayout item = (LinearLayout) container.getChildAt(requestCode);
			TextView desc = (TextView) item.findViewById(R.id.desc);
			// A missing extra stores null, so that row fails the submit check until it is edited
			// again.
			desc.setText(data.getStringExtra("extra_string"));
			item.setTag(R.id.param_1, data.getStringExtra("extra_string2"));
			item.setTag(R.id.param_2, data.getStringExtra("extra_string3"));
			item.setTag(R.id.param_3, data.getStringExtra("extra_string4"));
		}
	}
}
