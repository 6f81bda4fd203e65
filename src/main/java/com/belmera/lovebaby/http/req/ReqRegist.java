/*
 * Builds the registration GET query, URL-encoding each of the five values in UTF-8.
 */
package com.belmera.lovebaby.http.req;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 注册请求
 * 
 *
 */
public class ReqRegist extends AbsGetRequest{

	/**登陆名*/
	String loginName;
	/**验证码*/
	String verifyCode;
	/**密码*/
	String password;
	/**宝贝家长*/
	String parentName;
	/**宝贝小孩*/
	String childName;
	
	public ReqRegist(String loginName,String verifyCode,String pwd,String parentName,String childName){
		this.loginName = loginName;
		this.verifyCode = verifyCode;
		this.parentName = parentName;
		this.password = pwd;
		this.childName = childName;
	}
	
	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("?loginName=").append(encode(loginName));
		// Several keys differ from the field names: verifyCode is sent as authcode, parentName as
		// name and childName as babyName.
		sb.append("&authcode=").append(encode(verifyCode));
		sb.append("&password=").append(encode(password));
		sb.append("&name=").append(encode(parentName));
		sb.append("&babyName=").append(encode(childName));
		
		return sb.toString();
	}

	/**
	 * A null value becomes the text "null"; if UTF-8 were unsupported, the raw value would be sent
	 * instead.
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
