package com.belmera.lovebaby.components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.UBabyBaseActivity;

/**
 * adds in some useful methods around fragment life cycle
 *
 */
public abstract class AbsFragment extends Fragment {
	public Context baseContext;

	public boolean shouldRefresh;

	/**
	 * called when the fragment is attached to an activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context rather than the activity, so holding it does not tie the
		// field to the activity's lifetime.
		baseContext = activity.getApplicationContext();
	}

	/**
	 * called after the view of the fragment has been created; sets up the UI and starts the task
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initUI runs before excuteTask so the task can rely on views set up there.
		initUI();
		excuteTask();
	}

	/**
	 * initialise UI components of the fragment
	 */
	protected abstract void initUI();

	/**
	 * reset the UI of the fragment
	 */
	public abstract void resetUI();

	/**
	 * start the excution of a task
	 */
	protected abstract void excuteTask();

	/**
	 * get the UiTitle component
	 */
	public UITitle getUITitle() {
		// Null before the view exists, after it is destroyed, or when the layout has no ui_title.
		UITitle title = getView() != null ? (UITitle) getView().findViewById(R.id.ui_title) : null;
		return title;
	}

	/**
	 * called when a key is pressed
	 */
	public boolean handleOnKeyDown(int keyCode) {
		// By default the key is not consumed. Subclasses return true when they handle it.
		return false;
	}

	/**
	 * get the activity that holds the fragment
	 */
	protected UBabyBaseActivity getContainerActivity() {
		// Throws ClassCastException when hosted by another activity type, and returns null when
		// detached.
		return (UBabyBaseActivity) getActivity();
	}

	public void clearTitle() {
		Activity act = getActivity();
		if (act instanceof UBabyBaseActivity) {
		}
	}



}
