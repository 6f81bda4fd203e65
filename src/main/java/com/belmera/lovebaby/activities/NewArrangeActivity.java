/*
 * Builds a form for a new schedule entry with a from time and a to time, each shown as text and
 * editable through a date-and-time dialog. Each time view keeps its value as a Calendar in its
 * tag. TimeDialog reads that tag to preset its pickers and, on confirm, stores a new Calendar and
 * updates the text.
 */
package com.belmera.lovebaby.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.utils.CommonUtils;

import java.util.Calendar;

public class NewArrangeActivity extends UBabyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_arrange);
		UITitle bar = getUITitle();
		bar.setTitleText("添加新安排");
		bar.setBackGround(R.drawable.ls_tiao1);
		bar.setBackKey(this);
		bar.setRightImgButton(R.drawable.btn_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(NewArrangeActivity.this, R.layout.activity_new_arrange, Toast.LENGTH_SHORT).show();
			}
		});
		TextView fromTime = (TextView)findViewById(R.id.from);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		fromTime.setText(CommonUtils.getStringDateTime(c.getTime()));
		// Both views start with the same Calendar object as their tag; confirming the dialog
		// replaces a tag with a new Calendar instead of changing the shared one, so editing one
		// time leaves the other as it was.
		fromTime.setTag(c);
		fromTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimeDialog(NewArrangeActivity.this, (TextView)v).show();
			}
		});
		
		TextView toTime = (TextView)findViewById(R.id.to);
		c.setTimeInMillis(System.currentTimeMillis());
		toTime.setText(CommonUtils.getStringDateTime(c.getTime()));
		toTime.setTag(c);
		toTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimeDialog(NewArrangeActivity.this, (TextView)v).show();
			}
		});
	}
	
	/**
	 * Bound to one TextView, whose tag must be a Calendar or null.
	 */
	private class TimeDialog extends AlertDialog {

		private TextView boundedView;
		private View contentView;
		private DatePicker dp;
		private TimePicker tp;
		public TimeDialog(Context context, TextView bounded) {
			super(context);
			boundedView = bounded;
		}
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			contentView = View.inflate(getContext(), R.layout.dlg_date_time, null);
			setContentView(contentView);
			dp = (DatePicker)contentView.findViewById(R.id.datePicker1);
			tp = (TimePicker)contentView.findViewById(R.id.timePicker1);
			// With no Calendar tag, the pickers keep their own defaults.
			Calendar c = (Calendar)boundedView.getTag();
			if (c != null) {
				// Calendar.MONTH is zero-based, like DatePicker's month, so it is passed through
				// unchanged.
				dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), null);
				tp.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
				tp.setCurrentMinute(c.get(Calendar.MINUTE));
			}
			contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatePicker date = (DatePicker)contentView.findViewById(R.id.datePicker1);
					int year = date.getYear();
					int month = date.getMonth();
					int day = date.getDayOfMonth();
					TimePicker time = (TimePicker)contentView.findViewById(R.id.timePicker1);					
					int hour = time.getCurrentHour();
					int min = time.getCurrentMinute();
					// A new Calendar gets the picked fields; set changes only year through minute,
					// so seconds and milliseconds keep the current time's values.
					Calendar c = Calendar.getInstance();
					c.set(year, month, day, hour, min);
					boundedView.setTag(c);
					// The tag is written before the text, so reopening the dialog presets it to
					// the value just confirmed.
					boundedView.setText(CommonUtils.getStringDateTime(c.getTime()));
					dismiss();
				}
			});
			contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
}
