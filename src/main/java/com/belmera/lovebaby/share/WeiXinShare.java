/*
 * Holds the fields of one web page, given once to the constructor. wx wraps them in a WeChat
 * web-page message and hands the request to the WeChat SDK. Each call builds and registers its own
 * API handle, so calls do not depend on one another.
 */
package com.belmera.lovebaby.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares one web page (title, description, link and an optional thumbnail) to WeChat.
 */
public class WeiXinShare {

	private Activity activity;
	private Bitmap thumb;
	private String title;
	private String desc;
	private String url;

	public WeiXinShare(Activity activity, Bitmap thumb, String title, String desc, String url) {
		this.activity = activity;
		this.thumb = thumb;
		this.title = title;
		this.desc = desc;
		this.url = url;
	}

	/**
	 * @param flag 0 shares to a chat, otherwise to the moments timeline
	 */
	public void wx(int flag) {
		// A new handle is created and registered on every share, so nothing carries over between
		// calls.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// Without a thumbnail the message goes out with title, description and link only.
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Appending the current milliseconds gives each request its own transaction tag.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any flag other than 0, such as 1 or -1, selects the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
