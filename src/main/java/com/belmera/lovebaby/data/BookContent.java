/*
 * Target class that BabyBook fills with fastjson. The int fields and the Abnormal list hold option
 * indexes, and info holds a free-text remark. The string arrays repeat the option labels.
 */
package com.belmera.lovebaby.data;

import java.util.List;

/**
 * 各项存储的是对应选项的index。
 * 
 *
 */
public class BookContent {
	public String[] yinshi = { "胃口很好", "正常饮食", "胃口不佳" };
	public String[] yinshui = { "没喝", "1-2杯", "3-4杯", "5杯以上" };
	public String[] shuimian = { "没睡", "1小时以上", "1-2小时", "2小时以上" };
	public String[] emotions = { "开心", "低落", "烦躁", "哭鼻子" };
	public String[] stools = { "0次", "1-2次", "拉肚子" };
	public String[] abnormals =  { "咳嗽", "流鼻涕", "呕吐", "发烧", "流鼻血", "烫伤", "打架" };
	
	public List<Integer> Abnormal;
	public String info;
	public int drink;
	public int sleep;
	public int stool;
	public int food;
	public int emotion;
}
