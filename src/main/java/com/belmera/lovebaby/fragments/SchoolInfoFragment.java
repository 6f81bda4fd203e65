/*
 * Builds a swipeable pager of three placeholder lists. initList creates one ListView per page,
 * each with its own SimpleTextAdapter. setupPager finds the pager and indicator and picks the next
 * transition effect, then initUI installs a PagerAdapter over viewList and opens on the middle
 * page. Rows show only their page index and position, and page 1 alone shows a second text.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfoFragment extends AbsFragment {
	
	private JazzyViewPager pager;
	private CirclePageIndicator indicator;
	private List<SimpleTextAdapter> adapters;
	/**
	 * Index-aligned with adapters; the PagerAdapter hands out these same ListView instances
	 * instead of creating new ones.
	 */
	private List<ListView> viewList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_schoolinfo, null);
	}
	
	
	private void initList(){
		// Sets the page count, since the PagerAdapter's getCount returns viewList.size().
		int type = 3;
		adapters = new ArrayList<SchoolInfoFragment.SimpleTextAdapter>();
		viewList = new ArrayList<ListView>();
		for(int i=0;i<type;i++){
			ListView list = new ListView(getActivity());
			SimpleTextAdapter adapter = new SimpleTextAdapter(i,getActivity());
			list.setAdapter(adapter);
			viewList.add(list);
			adapters.add(adapter);
		}
		
	}

	@Override
	protected void initUI() {
		initList();
		setupPager();
		pager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				// Registers the page view with JazzyViewPager by position so its transition
				// effects can find it.
				pager.setObjectForPosition(viewList.get(position), position);
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the stored view rather than the passed object; they are the same
				// instance because instantiateItem returns viewList.get(position).
				container.removeView(viewList.get(position));
			}

		});

		indicator.setViewPager(pager);

		// Opens on the second of the three pages.
		pager.setCurrentItem(1);

	}
	
	private void setupPager() {
		pager = (JazzyViewPager) getView().findViewById(R.id.pager);
		JazzyViewPager.TransitionEffect[] effects = JazzyViewPager.TransitionEffect.values();
		// jazzIndex lives on the application object, so each pager built here uses the next
		// effect. With N effects, index N-1 steps to N and wraps back to 0.
		UBabyApplication.getInstance().jazzIndex++;
		if (UBabyApplication.getInstance().jazzIndex >= effects.length)
			UBabyApplication.getInstance().jazzIndex = 0;
		pager.setTransitionEffect(effects[UBabyApplication.getInstance().jazzIndex]);
		indicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
	}

	private class SimpleTextAdapter extends AbstractArrayAdapter<String>{

		private int type;
		public  SimpleTextAdapter(int type,Context ctx) {
			super(ctx);
			this.type = type;
		}

		@Override
		public int getCount() {
			// Always five rows, whatever data the adapter holds.
			return 5;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(getContext(), R.layout.item_simple_text2, null);
			}
			TextView text1 = (TextView) convertView.findViewById(R.id.text1);
			TextView text2 = (TextView) convertView.findViewById(R.id.text2);
			
			// Label is the page index and row position; page 2, row 3 reads "2-3:".
			text1.setText(type+"-"+position+":");
			
			if(type==1){
				text2.setVisibility(View.VISIBLE);
				text2.setText("time");
			}else{
				text2.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}
	

	@Override
	protected void excuteTask() {
		
	}

	@Override
	public void resetUI() {
		// Requires a UBabyBaseActivity host that has a title bar.
		UBabyBaseActivity activity = (UBabyBaseActivity) getActivity();
		activity.getActivityTitle().setTitleText("幼儿园概况");
	}

}
