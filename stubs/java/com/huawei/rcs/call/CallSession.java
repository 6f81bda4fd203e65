// Stand-in for the Huawei RCS SDK's CallSession (not its real code). A session with a number reports, by
// local broadcasts posted to the main looper (so receivers registered right after the call get them):
// "com.huawei.rcs.call.STATUS_CHANGED" {call_session, new_status 4 talking, sip_status_code 0,
// sip_reason_text, error_assist__status}, then "com.huawei.rcs.call.VIDEO_STREAM_ARRIVED" and
// "com.huawei.rcs.call.CAMERA_STARTED" {call_session}; terminate() reports new_status 0 (ended).
// A session without a number fails: error code 1, session id 255, nothing reported.
package com.huawei.rcs.call;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.Serializable;

public class CallSession implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int NO_SESSION = 255;
	private static int nextId = 0;

	private int sessionId = NO_SESSION;
	private int errCode = 1;
	private int status = 0;
	private long talkStart;
	private long talkEnd;

	static CallSession start(String number) {
		CallSession session = new CallSession();
		if (!TextUtils.isEmpty(number)) {
			session.sessionId = nextId++ % NO_SESSION;
			session.errCode = 0;
			session.status = 4;
			session.talkStart = System.currentTimeMillis();
			session.report(4, "com.huawei.rcs.call.STATUS_CHANGED", "com.huawei.rcs.call.VIDEO_STREAM_ARRIVED",
					"com.huawei.rcs.call.CAMERA_STARTED");
		}
		return session;
	}

	public int getErrCode() {
		return errCode;
	}

	public int getSessionId() {
		return sessionId;
	}

	/** Nothing is drawn: the stand-in receives no video. */
	public void showVideoWindow() {
	}

	public void hideVideoWindow() {
	}

	/** The stand-in sends no sound, so there is nothing to mute. */
	public void mute() {
	}

	public void terminate() {
		if (status == 0) {
			return;
		}
		status = 0;
		talkEnd = System.currentTimeMillis();
		report(0, "com.huawei.rcs.call.STATUS_CHANGED");
	}

	/** Seconds spent talking. */
	public int getDuration() {
		long end = status == 0 ? talkEnd : System.currentTimeMillis();
		return talkStart == 0 ? 0 : (int) ((end - talkStart) / 1000);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CallSession && ((CallSession) o).sessionId == sessionId;
	}

	@Override
	public int hashCode() {
		return sessionId;
	}

	private void report(final int newStatus, final String... actions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String action : actions) {
					Intent intent = new Intent(action);
					intent.putExtra("call_session", CallSession.this);
					if (action.endsWith("STATUS_CHANGED")) {
						intent.putExtra("new_status", newStatus);
						intent.putExtra("sip_status_code", 0L);
						intent.putExtra("sip_reason_text", "");
						intent.putExtra("error_assist__status", 0);
					}
					LocalBroadcastManager.getInstance(CallApi.context).sendBroadcast(intent);
				}
			}
		});
	}
}
