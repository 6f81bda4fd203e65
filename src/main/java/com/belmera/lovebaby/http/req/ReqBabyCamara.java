/*
 * Query with an optional class id; toString gives an empty string when the id is null or empty,
 * and ?classId=id otherwise.
 */
package com.belmera.lovebaby.http.req;

import android.text.TextUtils;

// 查询摄像头列表
public class ReqBabyCamara extends AbsGetRequest {

	public String classId;

	public ReqBabyCamara(String classId) {
		this.classId = classId;
	}

	@Override
	public String toString() {
		return TextUtils.isEmpty(classId) ? "" : "?classId=" + classId;
	}
}
