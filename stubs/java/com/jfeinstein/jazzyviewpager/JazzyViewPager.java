// Stand-in for JazzyViewPager (not its real code): a support ViewPager that shapes the two pages on screen
// while it scrolls, finding them by the positions the adapter registers with setObjectForPosition.
// The effects are the stand-in's own three: none, fade, zoom.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Fade, Zoom
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	private HashMap<Integer, Object> pages = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object page, int position) {
		pages.put(position, page);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect != TransitionEffect.Standard) {
			// The page leaving shows 1 - offset of itself, the page coming in shows offset.
			show(pages.get(position), 1 - offset);
			show(pages.get(position + 1), offset);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void show(Object page, float shown) {
		if (!(page instanceof View)) {
			return;
		}
		View view = (View) page;
		if (effect == TransitionEffect.Fade) {
			view.setAlpha(shown);
		} else {
			view.setScaleX(0.8f + 0.2f * shown);
			view.setScaleY(0.8f + 0.2f * shown);
		}
	}
}
