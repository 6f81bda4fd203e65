package com.belmera.lovebaby.http.req;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqUpdatePassword extends AbsGetRequest {

	public String password;

	public String newPassword;

	public ReqUpdatePassword(String password, String newPassword) {

		this.password = password;

		this.newPassword = newPassword;

	}

	@Override
	public String toString() {

		try {
			return "?password=" + encode(password) + "&newPassword=" + encode(newPassword);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}

	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}
}
