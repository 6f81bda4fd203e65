/*
 * Builds a screen of rows, each opening a list screen. onCreateView labels the notice and activity
 * rows with the xiaonei or yuannei prefix, depending on the current user. initUI then tags four
 * upper rows with their label text and sends their taps to upperContainer, which opens
 * AnouncementActivity with that text as the title and the row's view id as extra_int. The two
 * lower rows use lowerContainer, which opens WeekfoodListActivity with a number that selects food
 * or activities.
 */
package com.belmera.lovebaby.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.AnouncementActivity;
import com.belmera.lovebaby.activities.WeekfoodListActivity;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.data.Teacher;

public class DynamicFragment extends AbsFragment {
	public static final int IS_WEEKFOOD = 0;
	public static final int IS_ACTIVITY = 1;

	TextView textTongzhi;
	TextView textHuodong;
	TextView textSafe;
    TextView textJiaoshiTongzhi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = View.inflate(getActivity(), R.layout.fragment_dynamic, null);
		textTongzhi = (TextView) contentView.findViewById(R.id.announce);
		textHuodong = (TextView) contentView.findViewById(R.id.text_huodong);
		textSafe = (TextView) contentView.findViewById(R.id.text_safe);
		textJiaoshiTongzhi = (TextView) contentView.findViewById(R.id.text_jiaoshitongzhi);
		// The xiaonei prefix is used only when a teacher's schoolDesc equals "1". Any null along the
		// chain, or a principal, falls back to yuannei.
		Teacher t = getContainerActivity().isTeacher() ? (Teacher) getContainerActivity().getCurrentUser() : null;
		if (t != null && t.school != null && t.school.schoolDesc != null && t.school.schoolDesc.equals("1")) {
			textTongzhi.setText(getString(R.string.xiaonei)+"通知");
			textHuodong.setText(getString(R.string.xiaonei)+"活动");
		}else {
			textTongzhi.setText(getString(R.string.yuannei)+"通知");
			textHuodong.setText(getString(R.string.yuannei)+"活动");
		}
		return contentView;
	}

	@Override
	protected void initUI() {
		// Reads the labels onCreateView already set, so each tag carries the chosen prefix; the
		// tag later becomes the title extra.
		setTag(getView().findViewById(R.id.anounce_container),upperContainer,textTongzhi.getText().toString());
		setTag(getView().findViewById(R.id.safe_container),upperContainer,textSafe.getText().toString());
		setTag(getView().findViewById(R.id.activity_container),upperContainer,textHuodong.getText().toString());
        setTag(getView().findViewById(R.id.teachernotice),upperContainer,textJiaoshiTongzhi.getText().toString());
		getView().findViewById(R.id.week_act_container).setOnClickListener(lowerContainer);
		getView().findViewById(R.id.week_food_container).setOnClickListener(lowerContainer);
	}

	private void setTag(View view, View.OnClickListener listener, String tag) {
		// A null label is stored as an empty string, so the String cast in upperContainer gets a
		// value.
		view.setTag(tag==null?"":tag);
		view.setOnClickListener(listener);
	}

	@Override
	protected void excuteTask() {

	}

	@Override
	public void resetUI() {
		// Clears the right-side image and head buttons before setting the title.
		getUITitle().setRightImgButton(0, null);
		getUITitle().setRightHeadButton(null, null);
		getUITitle().setTitleText("动态");
	}
	
	public View.OnClickListener upperContainer = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), AnouncementActivity.class);
			i.putExtra("title", (String) v.getTag());
			// The row's view id tells AnouncementActivity which of the four rows was tapped.
			i.putExtra("extra_int", v.getId());
			startActivity(i);
			
		}
	};
	
	public View.OnClickListener lowerContainer = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.week_food_container) {
				Intent i = new Intent(getActivity(), WeekfoodListActivity.class);
				// The food row sends IS_ACTIVITY+1, which is 1+1 = 2; the activity row below sends
				// 1.
				i.putExtra("extra_int", IS_ACTIVITY+1);
				startActivity(i);
			}else if(v.getId()==R.id.week_act_container){
				Intent i = new Intent(getActivity(), WeekfoodListActivity.class);
				i.putExtra("extra_int", IS_ACTIVITY);
				startActivity(i);
			}
			
		}
	};

}
