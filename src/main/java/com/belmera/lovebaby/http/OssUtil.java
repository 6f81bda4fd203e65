/*
 * Turns file keys from the server into full download URLs. initContext must run once before any
 * relative key is resolved, because getUrl reads server_url through the stored context.
 */
package com.belmera.lovebaby.http;

import android.content.Context;

import com.belmera.lovebaby.R;

/**
 * 把服务器上文件的key转成完整的下载地址：相对的key变成 <server_url>/files/<key>，
 * 已经是http地址的原样返回。
 */
public class OssUtil {

	private static OssUtil instance;
	private Context context;

	public static synchronized OssUtil getInstance() {
		if (instance == null) {
			instance = new OssUtil();
		}
		return instance;
	}

	public void initContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/** 新版本apk的下载地址 */
	public String getDownloadURL(String downloadurl) {
		return getUrl(downloadurl);
	}

	/** 食谱菜品图片地址 */
	public String getFoodMenuImg(String mealimageurl) {
		return getUrl(mealimageurl);
	}

	/** 学校登录页/广告图片地址 */
	public String getLoginImage(String schoolId, String imageId) {
		if (imageId == null || imageId.startsWith("http://") || imageId.startsWith("https://")) {
			return imageId;
		}
		// E.g. schoolId 12 and imageId a.png give getUrl("school/12/a.png"), that is
		// <server_url>/files/school/12/a.png.
		return getUrl("school/" + schoolId + "/" + imageId);
	}

	private String getUrl(String key) {
		if (key == null || key.startsWith("http://") || key.startsWith("https://")) {
			return key;
		}
		// A leading slash is dropped so that "/a.jpg" and "a.jpg" both end up as .../files/a.jpg
		// with a single slash.
		if (key.startsWith("/")) {
			key = key.substring(1);
		}
		return context.getString(R.string.server_url) + "/files/" + key;
	}
}
