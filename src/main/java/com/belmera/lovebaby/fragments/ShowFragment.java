/*
 * An AbsFragment whose three overridden hooks are empty, so it adds no views or behaviour of its
 * own.
 */
package com.belmera.lovebaby.fragments;

import com.belmera.lovebaby.components.AbsFragment;

public class ShowFragment extends AbsFragment {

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
