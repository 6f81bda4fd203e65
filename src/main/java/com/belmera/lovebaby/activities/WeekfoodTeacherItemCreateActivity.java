/*
 * Lets the user enter or edit one item with a title, a content text and a start and end time, then
 * returns those values to the calling screen. onCreate reads any prefilled values from the intent
 * extras, fills the inputs and the two time labels, and wires the confirm button in the title bar.
 * Tapping either time container opens a 24-hour time picker. The shared click listener uses
 * findEarlierTime to refuse a start later than the end, or an end earlier than the start.
 */
package com.belmera.lovebaby.activities;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeekfoodTeacherItemCreateActivity extends UBabyBaseActivity {

    private int indexOfWeek;
    private String actTitle;
    private String actContent;
    private EditText inputTitle;
    private EditText inputContent;
    private LinearLayout startContainer;
    private LinearLayout endContainer;
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekfood_teacher_create_item);
        
        // The string keys read here are the same keys the confirm handler writes, so a returned
        // result has the same shape this screen accepts as input.
        indexOfWeek = getIntent().getIntExtra("extra_int", 0);
        actTitle = getIntent().getStringExtra("extra_string");
        actContent = getIntent().getStringExtra("extra_string2");
        startTime = getIntent().getStringExtra("extra_string3");
        endTime = getIntent().getStringExtra("extra_string4");
        inputTitle = ((EditText) findViewById(R.id.input1));
        inputContent = ((EditText) findViewById(R.id.input2));
        startContainer = ((LinearLayout) findViewById(R.id.start_container));
        startContainer.setOnClickListener(onDateClickListener);
        endContainer = ((LinearLayout) findViewById(R.id.end_container));
        endContainer.setOnClickListener(onDateClickListener);
        UITitle title = getUITitle();
        title.setTitleText("创建活动");
        title.setBackKey(this);
        // Checks title, content, start time and end time in that order and toasts only the first
        // one missing. A result is set and the activity finished only when all four are non-empty.
        title.setRightImgButton(R.drawable.btn_confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputTitle.getText())) {
                    Toast.makeText(WeekfoodTeacherItemCreateActivity.this, "没有输入标题", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(inputContent.getText())) {
                    Toast.makeText(WeekfoodTeacherItemCreateActivity.this, "没有输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Each container holds its own view with id date, so the lookup is scoped to
                    // the container. An activity-wide findViewById would only ever return the
                    // first of the two.
                    TextView date1 = (TextView) startContainer.findViewById(R.id.date);
                    if (TextUtils.isEmpty(date1.getText())) {
                        Toast.makeText(WeekfoodTeacherItemCreateActivity.this, "没有输入起始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        TextView date2 = (TextView) endContainer.findViewById(R.id.date);
                        if (TextUtils.isEmpty(date2.getText())) {
                            Toast.makeText(WeekfoodTeacherItemCreateActivity.this, "没有输入结束时间", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("extra_string", inputTitle.getText().toString());
                            intent.putExtra("extra_string2", inputContent.getText().toString());
                            intent.putExtra("extra_string3", date1.getText().toString());
                            intent.putExtra("extra_string4", date2.getText().toString());
                            // The back key finishes without calling setResult, so the caller then
                            // sees RESULT_CANCELED instead of this intent.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(this.actTitle)) {
            inputTitle.setText(this.actTitle);
        }
        if (!TextUtils.isEmpty(this.actContent)) {
            inputContent.setText(this.actContent);
        }
        TextView date1 = (TextView) startContainer.findViewById(R.id.date);
        TextView date2 = (TextView) endContainer.findViewById(R.id.date);
        if (!TextUtils.isEmpty(startTime)) {
            date1.setText(startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            date2.setText(endTime);
        }
    }

    /**
     * Compares a picked time against a stored "H:mm" label and returns how much later the picked
     * time is. When the hours match it returns the minute difference, otherwise the hour
     * difference, so only the sign is meaningful. For example, 9 and 30 against "9:15" gives 15, 8
     * and 50 against "10:05" gives -2, and equal times give 0, which both callers accept.
     */
    private int findEarlierTime(int hour, int min, String time2) {

        int result = 0;
        String[] times = time2.split(":");
        if (times != null) {
            Integer time2Hour = Integer.parseInt(times[0]);
            Integer time2Min = Integer.parseInt(times[1]);
            if (hour == time2Hour) {
                result = min - time2Min;
            } else {
                result = hour - time2Hour;
            }
        }
        return result;
    }

    /**
     * Shared by both time containers, so v is the tapped container and tv is the date label inside
     * it. The picker opens at the label's time when it parses as HH:mm. It opens at the current
     * clock time when the label is empty or fails to parse.
     */
    private View.OnClickListener onDateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Calendar c = Calendar.getInstance(Locale.getDefault());
            final TextView tv = (TextView) v.findViewById(R.id.date);
            if (!TextUtils.isEmpty(tv.getText())) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                try {
                    Date d = sdf.parse(tv.getText().toString());
                    c.setTime(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            TimePickerDialog dialog = new TimePickerDialog(WeekfoodTeacherItemCreateActivity.this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The branch is chosen by the label's direct parent, so the date view
                            // must be an immediate child of its container. If it sits deeper,
                            // neither branch matches and the picked time is dropped.
                            ViewParent parent = tv.getParent();
                            if (parent.equals(startContainer)) {
                                TextView endText = (TextView) endContainer.findViewById(R.id.date);
                                if (!TextUtils.isEmpty(endText.getText())) {
                                    int offset = findEarlierTime(hourOfDay, minute, endText.getText().toString());
                                    // A positive offset means the new start is after the current
                                    // end, so the label keeps its old value.
                                    if (offset > 0) {
                                        Toast.makeText(WeekfoodTeacherItemCreateActivity.this, "起始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Minutes are not zero-padded, so 9 and 5 are written as
                                        // "9:5"; findEarlierTime reads that back as 9 and 5, so
                                        // later comparisons still work.
                                        tv.setText(hourOfDay + ":" + minute);
                                    }
                                } else {
                                    tv.setText(hourOfDay + ":" + minute);
                                }
                            } else if (parent.equals(endContainer)) {
                                TextView startText = (TextView) startContainer.findViewById(R.id.date);
                                if (!TextUtils.isEmpty(startText.getText())) {
                                    int offset = findEarlierTime(hourOfDay, minute, startText.getText().toString());
                                    // Mirror of the start check: a negative offset means the new
                                    // end is before the start, and it is refused.
                                    if (offset < 0) {
                                        Toast.makeText(WeekfoodTeacherItemCreateActivity.this, "结束时间不能早于起始时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        tv.setText(hourOfDay + ":" + minute);
                                    }
                                } else {
                                    tv.setText(hourOfDay + ":" + minute);
                                }
                            }
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
            dialog.show();
        }
    };

}
