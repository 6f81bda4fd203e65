/*
 * Query that reports an error along with device details. toString reads Build.MODEL and
 * Build.VERSION.RELEASE each time it is called and URL-encodes that device text and the message.
 */
package com.belmera.lovebaby.http.req;

import android.os.Build;

import java.net.URLEncoder;

/**
 * error log
 */
public class ReqErrorLog extends AbsGetRequest {
	private String errorCode;
	private String errorMsg;
	private String versionName;
	private String cameraId;

	public ReqErrorLog(String cameraId, String versionName, String errorCode, String errorMsg) {
		this.versionName = versionName;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.cameraId = cameraId;
	}

	@Override
	public String toString() {
        String model = Build.MODEL;

        String version = Build.VERSION.RELEASE;

        String mobile = "型号:" + model + "系统：" + version;

        mobile = URLEncoder.encode(mobile);

        String msg = URLEncoder.encode(errorMsg);

		// errorCode, versionName and cameraId go in unencoded; only the device part of deviceInfo
		// and rspMsg are encoded.
		return "?deviceInfo=android--" + versionName + "--" + mobile + "&rspCode=" + errorCode + "&rspMsg=" + msg + "&id=" + cameraId;
	}

}
