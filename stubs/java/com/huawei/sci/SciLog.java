// Stand-in for the Huawei RCS SDK's SciLog (not its real code): writes to the Android log.
package com.huawei.sci;

import android.util.Log;

public class SciLog {
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
