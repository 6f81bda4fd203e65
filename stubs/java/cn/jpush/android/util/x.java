// Stand-in for the JPush client SDK's log class cn.jpush.android.util.x (not its real code): only the
// no-argument calls left in cn/jpush/android/a/e.java and f.java; they log nothing.
package cn.jpush.android.util;

public class x {
	public static void c() {
	}

	public static void d() {
	}

	public static void j() {
	}
}
