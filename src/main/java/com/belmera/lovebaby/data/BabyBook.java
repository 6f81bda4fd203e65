/*
 * Turns a baby life-record response into display text. getReadable parses data.bookContent as JSON
 * into a BookContent with fastjson. Each index field is then looked up in the matching choices
 * array and appended as labelled lines, followed by any abnormal items and the info remark.
 */
package com.belmera.lovebaby.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belmera.lovebaby.http.rsp.RspBabyInfoBook;
import com.belmera.lovebaby.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝生活记录
 * 
 * 
 */
public class BabyBook {

	/**
	 * Index tables for the option fields of BookContent; each stored int selects a position in its
	 * array.
	 */
	private static Map<String, String[]> choices = new HashMap<String, String[]>();

	static {
		choices.put("food", new String[] { "胃口很好", "正常饮食", "胃口不佳" });
		choices.put("drink", new String[] { "没喝", "1-2杯", "3-4杯", "5杯以上" });
		choices.put("sleep", new String[] { "没睡", "1小时以上", "1-2小时", "2小时以上" });
		choices.put("stool", new String[] { "0次", "1-2次", "拉肚子" });
		choices.put("emotion", new String[] { "开心", "低落", "烦躁", "哭鼻子" });
	}
	
	private static String[] abnormals={ "咳嗽", "流鼻涕", "呕吐", "发烧", "流鼻血", "烫伤", "打架" };

	/**
	 * 返回简单可读、可显示的信息。这里使用中文来返回。
	 */
	public static String getReadable(RspBabyInfoBook.Data data) {
		BookContent bc = null;
		String jsonStr = data.bookContent;
		StringBuilder sb = new StringBuilder();
		
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject jo = new JSONObject(jsonStr);
				// A nested bookContent key is unwrapped; otherwise the whole string is taken as
				// the content itself. A null or empty bookContent yields an empty result.
				if (jo.opt("bookContent") != null) {
					String bcStr = jo.opt("bookContent").toString();
					if (!TextUtils.isEmpty(bcStr))
						bc = JSON.parseObject(bcStr, BookContent.class);
				} else
					bc = JSON.parseObject(jsonStr, BookContent.class);
			}
		} catch (JSONException e) {
			// Only org.json parse errors are caught here, leaving bc null and the result empty;
			// fastjson failures are not caught.
			e.printStackTrace();
		}
		if (bc != null) {
			// Each index must lie inside its array, e.g. drink 0 to 3, or the lookup throws
			// ArrayIndexOutOfBoundsException.
			sb.append("饮食:").append(choices.get("food")[bc.food])
					.append("\n").append("饮水:")
					.append(choices.get("drink")[bc.drink]).append("\n")
					.append("睡眠:").append(choices.get("sleep")[bc.sleep])
					.append("\n").append("大便:")
					.append(choices.get("stool")[bc.stool]).append("\n")
					.append("情绪:").append(choices.get("emotion")[bc.emotion])
					.append("\n").append(CollectionUtils.isNotEmpty(bc.Abnormal)?getAbnormals(bc.Abnormal):"").append("\n");
		}
		if (bc != null&& !TextUtils.isEmpty(bc.info)) {

			sb.append("备注:").append(bc.info);
		}
		return sb.toString();
	}
	
	/**
	 * The caller guarantees a non-empty list, since get(0) is read first. Example: [0, 3] gives
	 * "异常:咳嗽,发烧".
	 */
	private static String getAbnormals(List<Integer> states){
		StringBuilder ret=new StringBuilder();
		ret.append("异常:").append(abnormals[states.get(0)]);
		for(int i=1;i<states.size();i++){
			ret.append(",").append(abnormals[states.get(i)]);
		}
		return ret.toString();
	}
}
