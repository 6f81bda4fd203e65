// Stand-in for the Huawei RCS SDK's CallApi (not its real code). No SIP server or camera can be had: a
// video call to a number reaches the talking state at once, reported the way the app listens (see
// CallSession). The remote video view is a plain SurfaceView that nothing draws into.
package com.huawei.rcs.call;

import android.content.Context;
import android.view.SurfaceView;

public class CallApi {
	static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	/** Call settings for the SIP stack; the stand-in has none, so they are not kept. */
	public static void setConfig(int item, int index, String value) {
	}

	public static CallSession initiateVideoCall(String number) {
		return CallSession.start(number);
	}

	public static SurfaceView createRemoteVideoView(Context ctx) {
		return new SurfaceView(ctx);
	}

	public static void deleteRemoteVideoView(SurfaceView view) {
	}
}
