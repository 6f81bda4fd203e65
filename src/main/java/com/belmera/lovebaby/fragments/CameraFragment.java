/*
 * Implements the three AbsFragment hooks with empty bodies, so it adds no behavior of its own.
 */
package com.belmera.lovebaby.fragments;

import com.belmera.lovebaby.components.AbsFragment;

public class CameraFragment extends AbsFragment {

	@Override
	protected void initUI() {

	}

	@Override
	protected void excuteTask() {

	}

	@Override
	public void resetUI() {

	}

}
