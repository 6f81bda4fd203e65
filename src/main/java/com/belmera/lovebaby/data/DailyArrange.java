/*
 * Holds one daily schedule item: content text, a time as a long and an int duration.
 */
package com.belmera.lovebaby.data;

public class DailyArrange {

	//       * 每日安排内容
	public String content;
	//       * 每日安排时间
	public long time;
	//       * 时长
	public int duration;
}
