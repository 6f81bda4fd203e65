// Stand-in for the JPush client SDK's JPushInterface (not its real code). There is no push service to
// register with: the alias the app sets is only kept here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String alias;

	public static void init(Context context) {
	}

	/** A null alias leaves the kept one unchanged. */
	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		if (newAlias != null) {
			alias = newAlias;
		}
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
