/*
 * Shows the signed-in user's profile page. initUI looks up views in the layout from onCreateView,
 * wires each settings row to open its screen, and ends by calling setUserInfo to fill in the
 * avatar, baby name and school/class line. The header's right-hand text only sends an
 * "app.loginout" broadcast; whichever receiver listens for that action carries out the logout.
 * setUserInfo runs again from resetUI and after the avatar popup's callback, each time reading the
 * user object captured in initUI.
 */
package com.belmera.lovebaby.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.AboutActivity;
import com.belmera.lovebaby.activities.FeedbackActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.MemberProductActivity;
import com.belmera.lovebaby.activities.NewAPKActivity;
import com.belmera.lovebaby.activities.SettingChangePWActivity;
import com.belmera.lovebaby.activities.SettingPushActivity;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.share.WeiXinShare;
import com.makeramen.RoundedImageView;

import java.io.File;

public class PersonalFragment extends AbsFragment {

	private RoundedImageView babyHeader;
	private TextView babyName;
	private TextView babyClass;
	/**
	 * Set once in initUI and never reassigned here, so every refresh from setUserInfo reads this
	 * same object.
	 */
	private User user;
	private TextView titleText;
	private TextView titleRightText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not resolved
		// against the container.
		return inflater.inflate(R.layout.fragment_personal, null);
	}

	@Override
	protected void initUI() {
		// Requires the host to be a UBabyBaseActivity; it is final so the click listeners below
		// can use it as their Context.
		final UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
		user = act.getCurrentUser();
		babyHeader = (RoundedImageView) getView().findViewById(R.id.img_head);
		babyName = (TextView) getView().findViewById(R.id.babyname);
		babyClass = (TextView) getView().findViewById(R.id.babyclass);
		
		titleText  = (TextView) getView().findViewById(R.id.item_babymain_header_title);
		titleText.setText("个人中心");
		titleRightText  = (TextView) getView().findViewById(R.id.item_babymain_header_text_right);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("退出");
		titleRightText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only an action string is broadcast; nothing in this fragment ends the session
				// itself.
				Intent intent = new Intent("app.loginout");
				getActivity().sendBroadcast(intent);
			}});
		
		getView().findViewById(R.id.changepw).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, SettingChangePWActivity.class));
			}
		});
		getView().findViewById(R.id.pushsetting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, SettingPushActivity.class));
			}
		});
		getView().findViewById(R.id.member_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, MemberProductActivity.class);
				intent.putExtra("isMemberInfo", true);
				startActivity(intent);
			}
		});
		getView().findViewById(R.id.online_upgrade).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//判断程序版本号
				int versionCode = 0;
				// Compares the installed versionCode with the newer code held by the application
				// object. For example, installed 12 against newVersionCode 13 opens NewAPKActivity
				// with the url and description, while 13 against 13 only shows the up-to-date
				// toast.
				try {
					PackageManager packageManager = getActivity().getPackageManager();
					PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);
					versionCode = packInfo.versionCode;
					if (versionCode < UBabyApplication.getInstance().newVersionCode) {
						Intent intent = new Intent(baseContext, NewAPKActivity.class);
						intent.putExtra("url", UBabyApplication.getInstance().newApkUrl);
						intent.putExtra("dec", UBabyApplication.getInstance().newVersionDesc);
						startActivity(intent);
					} else {
						Toast.makeText(baseContext, "当前是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A failed lookup, such as PackageManager.NameNotFoundException, is only
					// logged, so the tap has no visible effect.
					e.printStackTrace();
				}
			}
		});
		getView().findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, FeedbackActivity.class));
			}
		});
		getView().findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, AboutActivity.class));
			}
		});
		getView().findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new WeiXinShare(getActivity(), null, "备受家长们喜爱的幼儿园、家、校沟通应用",
						"i宝贝是一款家园共育app,是幼儿园和家长的纽带。", "http://a.app.qq.com/o/simple.jsp?pkgname=com.belmera.lovebaby").wx(0);
			}
		});
		
		// Runs last because it needs babyHeader, babyName and babyClass, which are looked up
		// above.
		setUserInfo();
	}

	/**
	 * Fills the header from user and re-attaches the avatar click handler each time it runs.
	 */
	private void setUserInfo() {
		final UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
		babyHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local shadows the outer act and requires the host to be a
				// MainTeacherActivity; any other host throws ClassCastException when the avatar is
				// tapped.
				MainTeacherActivity act = (MainTeacherActivity) getActivity();
				act.callPopWindow(new MainTeacherActivity.PopWindowCallback() {
					@Override
					public void onCalback(Bitmap bmp, File file) {
						// The bitmap and file passed in are not used; the header is redrawn and
						// the picture shown is whatever loadUserImage loads for user.head.
						setUserInfo();
					}
				});
			}
		});
		UBabyApplication.getInstance().loadUserImage(user.head, babyHeader);
		babyName.setText(user.babyName);
		// Only parents get the school/class line; for other users babyClass keeps its previous
		// text.
		if (act.isParent()) {
			// Relies on isParent() meaning the user object is a Parent instance.
			Parent p = (Parent) user;
			if (p != null && babyClass != null) {
				String schoolName = "";
				String className = "";
				if (p.school != null) {
					schoolName = p.school.schoolname;
				}
				if (p.sclass != null) {
					className = p.sclass.classname;
				}

				// Joins whichever names are non-empty. School "A" with class "B" shows "A", two
				// tabs, then "B"; with only one name that name shows alone; with neither the text
				// is cleared.
				if (!TextUtils.isEmpty(schoolName) && !TextUtils.isEmpty(className)) {
					babyClass.setText(schoolName + "\t\t" + className);
				} else if (!TextUtils.isEmpty(schoolName)) {
					babyClass.setText(schoolName);
				} else if (!TextUtils.isEmpty(className)) {
					babyClass.setText(className);
				} else {
					babyClass.setText("");
				}
			}
		}
	}

	@Override
	protected void excuteTask() {

	}

	@Override
	public void resetUI() {

		// Skipped while getContainerActivity() is null, because setUserInfo casts getActivity()
		// and uses the views.
		if (getContainerActivity() != null) {
			setUserInfo();
		}

	}

}
