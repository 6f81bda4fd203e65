/*
 * Collects login credentials, a device id and a platform tag, and toString URL-encodes them into
 * the GET query. The device id comes from the application's static value and falls back to a
 * random UUID when that is null or empty, so a newly built request has a non-empty one.
 */
package com.belmera.lovebaby.http.req;

import android.text.TextUtils;

import com.belmera.lovebaby.UBabyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 登录请求类
 * 
 *
 */
public class ReqLogin extends AbsGetRequest{


	/**登陆名*/
	public String loginname;
	/**登陆密码*/
	public String password;
	/**是否自动登陆*/
	public boolean autologin;
	/**设备编码*/
	public String deviceid;
	/**平台标识*/
	public String platform;

	public ReqLogin(String loginName,String pwd,boolean autoLogin){
		deviceid = UBabyApplication.deviceId;
		platform = "android";

		this.loginname = loginName;
		password = pwd;
		autologin = autoLogin;


		if(TextUtils.isEmpty(deviceid)){
			//如果没有获取到设备ID ，动态随机生成一个
			deviceid = UUID.randomUUID().toString();
		}
	}
	
	@Override
	public String toString() {
		
		StringBuilder ret = new StringBuilder("?");
		
		// The key is sent as loginName even though the field is loginname; autologin is a boolean
		// and is appended unencoded.
		ret.append("loginName=").append(encode(loginname));
		ret.append("&password=").append(encode(password));
		ret.append("&autologin=").append(autologin);
		ret.append("&deviceid=").append(encode(deviceid));
		ret.append("&platform=").append(encode(platform));

		return ret.toString();
	}

	/**
	 * A null value becomes the text "null"; otherwise UTF-8 URL encoding is used, with the raw
	 * value as the fallback.
	 */
	private static String encode(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
