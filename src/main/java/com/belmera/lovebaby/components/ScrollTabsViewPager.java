package com.belmera.lovebaby.components;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmera.lovebaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's pages with a row of tabs (icon and title) below them. Pages are added with
 * addPager and shown once setUp is called; choosing a tab or swiping selects the page and resets
 * its UI if the page's view already exists. The page current from the start is never selected, so
 * its UI is reset once, when its view first exists.
 */
public class ScrollTabsViewPager extends LinearLayout {

	private static final int COLOR_SELECTED = 0xFFFF7F00;
	private static final int COLOR_NORMAL = 0xFF666666;

	private ViewPager pager;
	private LinearLayout tabBar;
	private List<AbsFragment> fragments = new ArrayList<AbsFragment>();
	private boolean firstPageReset;

	public ScrollTabsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.scroll_tabs_view_pager, this);
		pager = (ViewPager) findViewById(R.id.scroll_tabs_pager);
		tabBar = (LinearLayout) findViewById(R.id.scroll_tabs_bar);
	}

	public void setOffScreenLimit(int limit) {
		pager.setOffscreenPageLimit(limit);
	}

	/**
	 * Adds a page and its tab. iconResId is a drawable that shows the selected state.
	 */
	public ScrollTabsViewPager addPager(String title, int iconResId, AbsFragment fragment) {
		final int index = fragments.size();
		fragments.add(fragment);
		View tab = LayoutInflater.from(getContext()).inflate(
				R.layout.scroll_tabs_view_pager_tab, tabBar, false);
		((ImageView) tab.findViewById(R.id.scroll_tabs_icon)).setImageResource(iconResId);
		((TextView) tab.findViewById(R.id.scroll_tabs_title)).setText(title);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentFragment(index);
			}
		});
		tabBar.addView(tab);
		return this;
	}

	/**
	 * Shows the added pages through the activity's fragment manager, the first one selected.
	 */
	public void setUp(FragmentActivity activity) {
		pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				super.finishUpdate(container);
				if (!firstPageReset && getCurrentSelectedFragment().getView() != null) {
					firstPageReset = true;
					getCurrentSelectedFragment().resetUI();
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				AbsFragment f = fragments.get(position);
				if (f.getView() != null) {
					f.resetUI();
				}
			}
		});
		selectTab(pager.getCurrentItem());
	}

	public AbsFragment getCurrentSelectedFragment() {
		return fragments.get(pager.getCurrentItem());
	}

	/**
	 * Jumps straight to the page.
	 */
	public void setCurrentFragment(int index) {
		pager.setCurrentItem(index, false);
		selectTab(index);
	}

	/**
	 * Scrolls to the page.
	 */
	public void goToFragment(int index) {
		pager.setCurrentItem(index, true);
		selectTab(index);
	}

	public List<AbsFragment> getAllFragments() {
		return fragments;
	}

	private void selectTab(int index) {
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			View tab = tabBar.getChildAt(i);
			tab.setSelected(i == index);
			((TextView) tab.findViewById(R.id.scroll_tabs_title))
					.setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
