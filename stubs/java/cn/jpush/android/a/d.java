// Stand-in for the JPush client SDK's scan manager cn.jpush.android.a.d (not its real code): just the
// members that e.java (its wifi-scan receiver) and f.java (its handler) use, as plain fields and methods
// that do nothing. Nothing in the app creates a d, so none of this runs.
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import org.json.JSONArray;

class d {
	static long b;

	boolean x_2;
	boolean r;
	boolean d;
	boolean m;
	int p;
	int g;
	long o;
	int[] k;
	Context j;
	Handler l;
	BroadcastReceiver n;
	JSONArray z;
	WifiScan s = new WifiScan();
	CellScan h = new CellScan();

	static boolean a(Context context) {
		return false;
	}

	static void access$5600(d manager, int state) {
	}

	static void access$5900(d manager, String message) {
	}

	static void access$6000(d manager, boolean on) {
	}

	void a(JSONArray cells) {
	}

	void b(JSONArray wifis) {
	}

	void d() {
	}

	void e() {
	}

	class WifiScan {
		boolean a() {
			return false;
		}

		WifiManager b() {
			return (WifiManager) j.getSystemService(Context.WIFI_SERVICE);
		}

		JSONArray c() {
			return null;
		}
	}

	class CellScan {
		int a() {
			return 0;
		}

		JSONArray c() {
			return null;
		}

		int[] d() {
			return null;
		}

		boolean f() {
			return false;
		}

		void g() {
		}
	}
}
