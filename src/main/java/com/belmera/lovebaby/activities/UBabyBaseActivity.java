/*
 * Base activity that the app's screens extend, holding the state and hooks they share. On creation
 * it registers the activity with AppManager and prepares a non-cancelable progress dialog. The
 * signed-in user is read from the application object and loaded on demand from the first stored
 * user in DBUtils. Role checks built on that user pick the title bar colour. Lifecycle overrides
 * forward pause and resume to the analytics and push SDKs and track which activity is in front.
 */
package com.belmera.lovebaby.activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belmera.lovebaby.AppManager;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.Principal;
import com.belmera.lovebaby.data.School;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.utils.DBUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class UBabyBaseActivity extends AppCompatActivity {
	
	Context baseContext;
	ProgressDialog baseProgressDialog;
    /**
     * Non-null only between onPostResume and onPause of the same activity, so it points to the
     * foreground screen or is null while none is resumed.
     */
    public static UBabyBaseActivity currentActivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = getApplicationContext();
		baseProgressDialog = new ProgressDialog(this);
		baseProgressDialog.setMessage("加载中…");
		baseProgressDialog.setCancelable(false);
		
		AppManager.getAppManager().addActivity(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns null when the layout has no R.id.ui_title view. Parents, and any session with no
	 * user at all, get the parent colour; everyone else gets the teacher colour.
	 */
	protected UITitle getUITitle() {
		UITitle mUITitle = (UITitle) findViewById(R.id.ui_title);
		if (mUITitle != null) {
			if (isParent()) {
				mUITitle.setBackgroundResource(R.color.parent_header);
			} else {
				mUITitle.setBackgroundResource(R.color.teacher_header);
			}
		}
		return mUITitle;
	}
	
	public boolean isPrinciple(){
		User u = getCurrentUser();
		return u instanceof Principal;
	}
	
	public boolean isTeacher(){
		User u = getCurrentUser();
		return u instanceof Teacher;
	}
	
	public boolean isParent(){
		User u = getCurrentUser();
		// A missing user counts as a parent, so screens opened before login take the parent look.
		return (u == null)?true:(u instanceof Parent);
	}
	
	public User getCurrentUser(){
	    // Lazily fills the application-wide user from the first stored user when none is set. An
	    // empty or null list leaves it null, and callers must handle that.
	    if(UBabyApplication.getInstance().user == null && DBUtils.getInstance().getUserList()!=null && !DBUtils.getInstance().getUserList().isEmpty()){
	        UBabyApplication.getInstance().user = DBUtils.getInstance().getUserList().get(0);
        }
		return UBabyApplication.getInstance().user;
	}

	protected School getSchool() {
		return UBabyApplication.getInstance().getSchool();
	}

	@Override
	protected void onPause() {
		super.onPause();
        currentActivity = null;
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
	}

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set in onPostResume rather than onResume, so the field points here only after resuming
        // has fully finished.
        currentActivity = this;
    }

    @Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
	}
	
	protected void log(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}

	public void quit() {
		this.finish();
		// The process is killed right after finish, so onDestroy and any pending work in other
		// activities never run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public UITitle getActivityTitle() {
		return getUITitle();
	}

	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		// Only R.id.loading gets a custom dialog, with its own message; other ids fall back to the
		// framework default.
		case R.id.loading:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("请稍等....");
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Inspects just the single most recent task. An empty list returns false, and so does a
		// top activity from this package; only another package on top yields true.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
