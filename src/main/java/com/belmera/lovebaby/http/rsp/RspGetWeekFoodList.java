/*
 * Holds one entry per day with an id and a date, each listing dishes by meal id, category, name
 * and image URL.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

/**
 * 周食谱
 *
 */
public class RspGetWeekFoodList extends AbsResponseOK {

	public List<DayFood> weekfoodlist;

	public class DayFood {
		public String dayfoodid;
		public String createdate;
		public List<Dish> meallist;
		
		public class Dish{
			public String mealid;
			public String category;
			public String dishname;
			/** URL */
			public String mealimageurl;
		}
	}
}
