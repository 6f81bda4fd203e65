/*
 * Shows one day's meals as a list. setFood sorts the day's dishes by numeric category and gives
 * them to the adapter, and resetUI re-applies the stored day. setFood uses the adapter, so it has
 * to be called after initUI creates it. Each row shows the dish image, the CATEGORY label for its
 * category number, and the dish name split across lines.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.http.OssUtil;
import com.belmera.lovebaby.http.rsp.RspGetWeekFoodList;
import com.belmera.lovebaby.http.rsp.RspGetWeekFoodList.DayFood;
import com.belmera.lovebaby.http.rsp.RspGetWeekFoodList.DayFood.Dish;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.Comparator;

public class WeekFoodFragment extends AbsFragment {

	/**
	 * Indexed by a dish's category number, so valid categories are 0 to 5; indexes 1 and 3 share
	 * one label.
	 */
	private static final String[] CATEGORY = new String[] { "早餐", "课间餐", "午餐", "课间餐", "晚餐", "备注"};
	private DayFood food;

	public void setFood(DayFood food) {
		// A null day or an empty meal list is ignored, so any day shown earlier stays on screen.
		if (food == null || !CollectionUtils.isNotEmpty(food.meallist)) {
			return;
		} else {
			Collections.sort(food.meallist, new Comparator<Dish>() {
				@Override
				public int compare(Dish lhs, Dish rhs) {
					// category is a numeric string; a non-number throws NumberFormatException and
					// aborts setFood. Subtracting sorts ascending, so categories "2" and "0" end
					// up as "0", "2".
					int id1 = Integer.parseInt(lhs.category);
					int id2 = Integer.parseInt(rhs.category);
					return id1 - id2;
				}
			});
			this.food = food;
			adapter.setDatas(food.meallist);

		}
	}

	private ListView list;
	private WeekFoodAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_weekfood, null);
	}

	@Override
	protected void initUI() {
		list = (ListView) getView().findViewById(R.id.list);
		adapter = new WeekFoodAdapter(getActivity());
		list.setAdapter(adapter);
	}

	@Override
	protected void excuteTask() {
	}

	@Override
	public void resetUI() {
		if (food != null && CollectionUtils.isNotEmpty(food.meallist)) {
			adapter.setDatas(food.meallist);
		}
	}

	public class WeekFoodAdapter extends AbstractArrayAdapter<RspGetWeekFoodList.DayFood.Dish> {

		public WeekFoodAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_food, null);
			}

			ImageView cover = (ImageView) convertView.findViewById(R.id.img);
			TextView type = (TextView) convertView.findViewById(R.id.type);
			TextView tvfood = (TextView) convertView.findViewById(R.id.food);

			RspGetWeekFoodList.DayFood.Dish dish = getItem(position);

			cover.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
			ImageLoader.getInstance().displayImage(OssUtil.getInstance().getFoodMenuImg(dish.mealimageurl), cover);

			// Category "2" selects CATEGORY[2]; a value outside 0 to 5 throws
			// ArrayIndexOutOfBoundsException.
			type.setText(CATEGORY[Integer.parseInt(dish.category)]);

			// dish names arrive with literal "\n" sequences as line separators
			String []dishes = dish.dishname.split("\\\\n");
			// The pieces are rejoined with real newlines, so a name with one separator shows on
			// two lines; a name with no separator stays as one piece.
			if(CollectionUtils.isNotEmpty(dishes)){
				StringBuilder name = new StringBuilder();
				name.append(dishes[0]);
				for(int i=1;i<dishes.length;i++){
					name.append("\n").append(dishes[i]);
				}
				tvfood.setText(name.toString());
			}

			return convertView;
		}

	}

}
