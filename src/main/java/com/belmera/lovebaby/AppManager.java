package com.belmera.lovebaby;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every screen the app opens, so that logout can close them all. The screens are held
 * weakly because none of them unregisters when it is destroyed.
 */
public class AppManager {

	private static AppManager instance;

	private List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Finishes every kept screen that is still alive and forgets them all.
	 */
	public void finishAllActivity() {
		for (WeakReference<Activity> ref : activityStack) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
