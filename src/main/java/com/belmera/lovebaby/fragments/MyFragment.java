/*
 * Shows the signed-in user's profile page with head picture, name and class, plus rows for about,
 * feedback, password change, push settings and log off. initUI binds the rows to this fragment's
 * onClick, restores the push-message switch from shared preferences and draws the user info.
 * resetUI and the head-picture popup callback redraw that info later.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.AboutActivity;
import com.belmera.lovebaby.activities.FeedbackActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.SettingChangePWActivity;
import com.belmera.lovebaby.activities.SettingPushActivity;
import com.belmera.lovebaby.activities.TeacherOfMine;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;

import java.io.File;

public class MyFragment extends AbsFragment implements View.OnClickListener {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = View.inflate(getActivity(), R.layout.fragment_my, null);
		return contentView;
	}
	
	protected void initUI() {
		getView().findViewById(R.id.layout_about).setOnClickListener(this);
		getView().findViewById(R.id.layout_feedback).setOnClickListener(this);
		getView().findViewById(R.id.change_pw).setOnClickListener(this);
		getView().findViewById(R.id.push_setting).setOnClickListener(this);
		getView().findViewById(R.id.self_info).setOnClickListener(this);
		getView().findViewById(R.id.logoff).setOnClickListener(this);
		readSettings();
		setUserInfo();
	}
	/**
	 * Redraws the head picture, name and class from the host's current user. It runs at start,
	 * from resetUI and after the head picture changes.
	 */
	private void setUserInfo(){
		UBabyApplication.getInstance().loadUserImage(getContainerActivity().getCurrentUser().head, (ImageView)getView().findViewById(R.id.img_head));
		getView().findViewById(R.id.img_head).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host is TeacherOfMine (teacher) or MainTeacherActivity (principal), each with
				// its own popup; the callback redraws the user info after the picture changes.
				if (getActivity() instanceof MainTeacherActivity) {
					((MainTeacherActivity) getActivity()).callPopWindow(new MainTeacherActivity.PopWindowCallback() {
						@Override
						public void onCalback(Bitmap bmp, File file) {
							setUserInfo();
						}
					});
					return;
				}
				// Any host other than MainTeacherActivity must be TeacherOfMine, or this cast
				// fails.
				TeacherOfMine act = (TeacherOfMine) getActivity();
				act.callPopWindow(new TeacherOfMine.PopWindowCallback() {
					@Override
					public void onCalback(Bitmap bmp, File file) {
						setUserInfo();
					}
				});
			}
		});
		TextView name = (TextView) getView().findViewById(R.id.name);
		TextView classname = (TextView) getView().findViewById(R.id.classname);
		User u = getContainerActivity().getCurrentUser();
		// babyName is shown by default; for a Teacher, the teacher's name and class name replace
		// it.
		name.setText(u.babyName);
		if(u instanceof Teacher){
			Teacher t = (Teacher) u;
			name.setText(t.name);
			classname.setText(t.classname);
		}
	}

	@Override
	protected void excuteTask() {

	}

	@Override
	public void resetUI() {
		// Skips the redraw while there is no host, since setUserInfo reads the host's current
		// user.
		if(getContainerActivity()!=null){
			setUserInfo();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pw: {
			startActivity(new Intent(getActivity(),
					SettingChangePWActivity.class));
		}
			break;
		case R.id.push_setting: {
			startActivity(new Intent(getActivity(), SettingPushActivity.class));
		}
			break;
		case R.id.logoff:{
			// This fragment only sends the app.loginout broadcast; the logout itself is left to
			// its receivers.
			Intent intent=new Intent("app.loginout");
			getActivity().sendBroadcast(intent);
		}
		break;
		case R.id.layout_feedback:{
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
		}
		break;
		case R.id.layout_about:{
			startActivity(new Intent(getActivity(), AboutActivity.class));
		}
		break;
		default:
			break;
		}

	}

	private void readSettings() {
		// The switch state lives in SharedPreferences named after the package, under sp_push_msg.
		// It defaults to on when it was never set.
		final SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
		boolean hasPushNewMsg = sp.getBoolean("sp_push_msg", true);
		getView().findViewById(R.id.switch_msg).setSelected(hasPushNewMsg);
		getView().findViewById(R.id.switch_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips the view's selected state and writes it at once with commit, so
				// the stored value follows the switch.
				v.setSelected(!v.isSelected());
				sp.edit().putBoolean("sp_push_msg", v.isSelected()).commit();
			}
		});
	}
}
