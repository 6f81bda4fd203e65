// Stand-in for the Huawei RCS SDK's SysApi (not its real code). getDMConfig answers with the device
// configuration the app's DMHandler parses: one <Camera> with <devId> and <msisdn> per camera of the
// logged-in camera account. Those cameras are kept in the one table CAMERAS below, matching the
// replacement server's seed (class 1's camera account "class1cam" with cameras CAM001 and CAM002).
// An msisdn of five ';'-separated parts (number;id;password;guest;name) is a meeting the app joins,
// any other a number it calls: CAM001 is a meeting, CAM002 a direct call.
package com.huawei.rcs.system;

import android.os.Environment;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.tls.DefaultTlsHelper;

import java.io.File;
import java.io.IOException;

public class SysApi {

	/** Camera account user name, camera devId (the server's cameraSrcid), camera msisdn. */
	private static final String[][] CAMERAS = {
		{ "class1cam", "CAM001", "860001;M001;123456;1;class1" },
		{ "class1cam", "CAM002", "860002" },
	};

	public static void loadTls(DefaultTlsHelper helper) {
	}

	public static void loadStg(NatStgHelper helper) {
	}

	/** Null when no camera account is logged in. */
	public static String getDMConfig(String path) {
		String user = LoginApi.getLoggedInUser();
		if (user == null) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<DevCfgParam>");
		for (String[] camera : CAMERAS) {
			if (camera[0].equals(user)) {
				xml.append("<Camera><devId>").append(camera[1]).append("</devId><msisdn>")
						.append(camera[2]).append("</msisdn></Camera>");
			}
		}
		return xml.append("</DevCfgParam>").toString();
	}

	public static class FileUtils {

		public static boolean isExistSDCard() {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}

		public static String getSDCardRoot() {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		}

		/** The SDK's own folder on the SD card. */
		public static String getSaveFilePath() {
			return getSDCardRoot() + "rcs" + File.separator;
		}

		/** Creates the file and its folders; null when the folders cannot be made. */
		public static File createFile(String path) throws IOException {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists() && !parent.mkdirs()) {
				return null;
			}
			if (!file.exists() && !file.createNewFile()) {
				return null;
			}
			return file;
		}
	}
}
