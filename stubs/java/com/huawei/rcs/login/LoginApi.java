// Stand-in for the Huawei RCS SDK's LoginApi (not its real code). No SIP server can be had, so nothing
// connects anywhere: a login with a user name and a password succeeds, and the result is reported the way
// the app listens, as a local broadcast "com.huawei.rcs.login.STATUS_CHANGED" {old_status, new_status,
// reason} (new_status 1 = logged in, 0 = not logged in; reason -1 = none, 0 = auth failed).
package com.huawei.rcs.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

public class LoginApi {
	private static Context context;
	private static String loggedInUser;

	public static void init(Context ctx, String version) {
		context = ctx;
	}

	/** Server address and port settings; the stand-in connects to nothing, so they are not kept. */
	public static void setConfig(int item, int index, String value) {
	}

	public static void login(UserInfo user, LoginCfg cfg) {
		final boolean ok = !TextUtils.isEmpty(user.username) && !TextUtils.isEmpty(user.password);
		loggedInUser = ok ? user.username : null;
		// Posted, not sent at once, so a receiver registered right after this call still gets it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.huawei.rcs.login.STATUS_CHANGED");
				intent.putExtra("old_status", 0);
				intent.putExtra("new_status", ok ? 1 : 0);
				intent.putExtra("reason", ok ? -1 : 0);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		});
	}

	public static void logout() {
		loggedInUser = null;
	}

	public static void close() {
		loggedInUser = null;
	}

	/** The account logged in now, or null; SysApi.getDMConfig answers for it. */
	public static String getLoggedInUser() {
		return loggedInUser;
	}
}
