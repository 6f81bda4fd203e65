/*
 * Packs the current and new passwords into a form-value map for a multipart request. toMap builds
 * a fresh HashMap on each call, so a caller can change the map without affecting this object.
 */
package com.belmera.lovebaby.http.req;

import java.util.HashMap;
import java.util.Map;

public class ReqUpdatePassword extends AbsMultiRequest {

	public String password;

	public String newPassword;

	public ReqUpdatePassword(String password, String newPassword) {

		this.password = password;

		this.newPassword = newPassword;

	}

	@Override
	public Map<String, Object> toMap() {

		// 密码放在POST的表单里，不进URL
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("password", password);
		values.put("newPassword", newPassword);
		return values;

	}
}
