/*
 * Joins a video conference or places a direct video call from the intent extras, shows only the
 * far end's video, and closes itself when the call ends, fails to start or a timed viewing window
 * runs out. onCreate starts the session and registers three local broadcast receivers. A status
 * broadcast then creates the remote view, a stream-arrived broadcast makes it visible, and a
 * camera-started broadcast hides the loading view. Each receiver acts only when the broadcast's
 * session equals the shared callSession. onStart and onStop hide and reshow the video and switch
 * the speaker off and back, and onDestroy removes the timer, receivers and view, then logs out.
 */
package com.belmera.lovebaby.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.call.MeetingApi;
import com.huawei.rcs.login.LoginApi;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqErrorLog;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class VideoActivity extends Activity{
	
	private SurfaceView remoteVideoView;
	ViewGroup videoFrame;
	/**
	 * Set in onCreate by either branch; the lifecycle methods, key handlers and receivers below
	 * use it without a null check.
	 */
	CallSession callSession=null;
	View loadingView;
	String meetingId;
	boolean initSpeakerState = true;
	/** Posts the end of a timed session; its callback is removed when the screen is destroyed. */
	Handler closeHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay_new);
		AudioManager audioManamger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Remembers the user's speaker setting so onStop can put it back. onStart, which follows,
		// switches the speaker off.
		initSpeakerState = audioManamger.isSpeakerphoneOn();
		
		// The flag defaults to true, so an intent without it takes the conference path.
		boolean isMeeting = getIntent().getBooleanExtra("isMeeting", true);
		Log.d("开始播放", "isMeeting="+isMeeting);
		if(isMeeting){
			String number = getIntent().getStringExtra("meetingNumber");
			// Kept in a field so errorUpload can tag a failed session with it; it stays null on
			// the direct-call path.
			meetingId = getIntent().getStringExtra("meetingId");
			String password = getIntent().getStringExtra("password");
			callSession = MeetingApi.quickJoinVideoConf(number, meetingId, password);

			// allDay defaults to true, which means no viewing limit and no close timer.
			boolean isAllDay = getIntent().getBooleanExtra("allDay", true);
			if(!isAllDay){
				try{
					long localTime = getIntent().getLongExtra("localTime", 0);
					// If no server time was sent, the device's own start time stands in for it, so
					// the clock offset becomes zero.
					long serverTime = getIntent().getLongExtra("serverTime", localTime);
					String endTime = getIntent().getStringExtra("endTime");
					// endTime must look like "HH:mm"; a null or malformed value throws inside this
					// try, and the catch below leaves the screen open with no close timer.
					String[] times = endTime.split(":");
					String hour = times[0];
					String min = times[1];
					
					Calendar calendar = Calendar.getInstance();
					// The end hour and minute are set on the same calendar day as the server time,
					// so an end earlier in the day than the server time gives a negative
					// difference.
					calendar.setTimeInMillis(serverTime);
					calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
					calendar.set(Calendar.MINUTE, Integer.parseInt(min));
					calendar.set(Calendar.SECOND, 0);
					
					// Time left = server end time minus server now, less the time since localTime
					// was taken. Example: server 14:00:00, endTime "16:30", 5 s elapsed gives
					// 9,000,000 - 5,000 = 8,995,000 ms.
					long difference=calendar.getTimeInMillis() - serverTime - (System.currentTimeMillis()-localTime);
					// One minute or less left, or an end already passed, closes the screen at
					// once; the return skips the view lookup and receiver registration.
					if(difference <= 60000){
						Toast.makeText(getApplicationContext(), "超出观看时段，即将关闭", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					
					// Fires closeRunnable when the window ends; onDestroy removes it if the screen
					// closes first.
					closeHandler.postDelayed(closeRunnable, difference);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else{
			String number = getIntent().getStringExtra("msisdn");
			// Direct call to the given number; no time limit applies on this path.
			callSession = CallApi.initiateVideoCall(number);
		}
		videoFrame = (ViewGroup)findViewById(R.id.videoframe);
		loadingView = findViewById(R.id.activity_videoplay_loading);

		// A nonzero error code means the session did not start: the loading view is hidden and the
		// screen closes 2 s later, after the toast has shown.
		if(callSession.getErrCode() != 0){
			loadingView.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "视频初始化错误，页面将关闭", Toast.LENGTH_LONG).show();
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
		
		// Runs even after a start error; the receivers are removed again in onDestroy.
		registerReceivers();
	}
	

	
	@Override
	public void onStart() {
		super.onStart();
		//在加载或者其他页面返回时，如果图像停止接收，则重新显示
		if(remoteVideoView != null && 255 != callSession.getSessionId()){
			callSession.showVideoWindow();
		}
		AudioManager audioManamger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read again on every start, before switching the speaker off, so onStop restores the
		// state found at this start.
		initSpeakerState = audioManamger.isSpeakerphoneOn();
		audioManamger.setSpeakerphoneOn(false);
	}
 
	@Override
	public void onStop() {
		super.onStop();
		//当屏幕第一页图像存在时，home进入后台或者其他页面翻转显示，则停止接收图像
		if(remoteVideoView != null && 255 != callSession.getSessionId()){
			// Counterpart of showVideoWindow in onStart, under the same condition.
			callSession.hideVideoWindow();
		}
		AudioManager audioManamger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManamger.setSpeakerphoneOn(initSpeakerState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending auto-close so it cannot run against a destroyed screen.
		closeHandler.removeCallbacks(closeRunnable);
		unRegisterReceivers();
		// Teardown order: hide, detach from the frame, release through CallApi, then clear the
		// field so onStart and onStop skip the video calls.
		if(remoteVideoView != null){
			remoteVideoView.setVisibility(View.GONE);
			videoFrame.removeView(remoteVideoView);
			CallApi.deleteRemoteVideoView(remoteVideoView);
			remoteVideoView = null;
		}
		// Logs out on every destroy, whichever path closed the screen.
		LoginApi.logout();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the activity's own pause and resume.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(callSession.getErrCode() != 0){
				finish();
			}
			else{
				callSession.terminate();
			}
		}
		else{
			ret = super.onKeyDown(keyCode,event);
		}
		return ret;
	}
	
	/**
	 * Same back handling as onKeyDown, for a view click.
	 */
	public void onClick_Back(View v){
		if(callSession.getErrCode() != 0){
			finish();
		}
		else{
			callSession.terminate();
		}
	}

	private BroadcastReceiver callStatusChangedReceive = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// The session is read back from the broadcast and matched by equals, so broadcasts for
			// other sessions are ignored.
			CallSession session = (CallSession)intent.getSerializableExtra("call_session");
			if(callSession.equals(session)){
				int newStatus = intent.getIntExtra("new_status", 0);
				int errStatus = intent.getIntExtra("error_assist__status", 0);
				long sipStatus = intent.getLongExtra("sip_status_code", 0);
				switch(newStatus){
				// Status 0 reports the call length to analytics when positive, uploads and toasts
				// any nonzero SIP code, then always closes the screen.
				case 0:
					int duration = session.getDuration();
					if(duration > 0){
						MobclickAgent.onEventValue(getApplicationContext(), "video", null, duration);
					}
					if(sipStatus != 0){
						String sipText = intent.getStringExtra("sip_reason_text");
						System.out.println("sipText=="+sipText);
						// The SIP code is sent as a decimal string, together with the meeting id
						// and the reason text.
						errorUpload(meetingId, sipStatus+"", sipText);
						Toast.makeText(getApplicationContext(), "目前观看家长过多，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					finish();
					break;
				case 4:
					// Status 4 builds the remote view at a 4:3 size from the display height (720
					// px high gives 960 x 720), centred and hidden until the stream arrives. The
					// session is then shown and muted.
					remoteVideoView = CallApi.createRemoteVideoView(getApplicationContext());
					WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			        int h = windowManager.getDefaultDisplay().getHeight();
			        int w = windowManager.getDefaultDisplay().getWidth(); 
			        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(h*4/3, h);
			        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
					videoFrame.addView(remoteVideoView,rp);
					remoteVideoView.setVisibility(View.GONE);
					//For meeting, only receive video stream, no send stream should be present
					callSession.showVideoWindow();
					callSession.mute();
					break;
				default:
					break;
				}
			}
		}
	};
	
	private BroadcastReceiver remoteVideoStreamArrivedReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession)intent.getSerializableExtra("call_session");
			if(callSession.equals(session)){
				// Depends on a status-4 broadcast having created remoteVideoView first.
				remoteVideoView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private BroadcastReceiver cameraStartedReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession)intent.getSerializableExtra("call_session");
			if(callSession.equals(session)){
				loadingView.setVisibility(View.GONE);
			}
		}		
	};
	
	private void registerReceivers(){		
		// Registered through the application context's local broadcast manager;
		// unRegisterReceivers must pass these same instances.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callStatusChangedReceive
				, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(remoteVideoStreamArrivedReceiver
				, new IntentFilter("com.huawei.rcs.call.VIDEO_STREAM_ARRIVED"));
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(cameraStartedReceiver
				, new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));
	}
	
	private void unRegisterReceivers(){
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callStatusChangedReceive);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(remoteVideoStreamArrivedReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(cameraStartedReceiver);
	}
	
	/**
	 * Timed close: terminating the session lets the status-0 branch finish the screen; with no
	 * session it finishes directly.
	 */
	private Runnable closeRunnable = new Runnable(){
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), "超出观看时段，将不能看宝宝", Toast.LENGTH_SHORT).show();
			if(callSession != null)
				callSession.terminate();
			else
				finish();
		}
	};
	
	/**
	 * Sizes a centred view from the display's shorter side, width equal to it and height 4/3 of
	 * it: 1920 x 1080 gives 1080 x 1440.
	 */
	private RelativeLayout.LayoutParams getRemoteViewMetrics(){
		int[] metrics = new int[2];
        getDisplayMetrics(this, metrics);
        
        RelativeLayout.LayoutParams rp;
        int rmtHeight;
        if(metrics[0] > metrics[1]){
        	rmtHeight = metrics[1] * 4 / 3;
        	rp = new RelativeLayout.LayoutParams(metrics[1], rmtHeight);
        }
        else{
        	rmtHeight = metrics[0] * 4 / 3;
        	rp = new RelativeLayout.LayoutParams(metrics[0], rmtHeight);
        }
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return rp;
	}
	
	/**
	 * Fills metrics with the longer side first and the shorter second whatever the orientation: a
	 * portrait 720 x 1280 display gives [1280, 720].
	 */
	private void getDisplayMetrics(Context context, int[] metrics){
        if(metrics == null)
            metrics = new int[2];   
        WindowManager wmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int h = wmanager.getDefaultDisplay().getHeight();
        int w = wmanager.getDefaultDisplay().getWidth();      
        if(h > w){
            int tmp = h;
            h = w;
            w = tmp;
        }
        metrics[0] = w;
        metrics[1] = h;
    }

	private void errorUpload(String meetingNumber,String reason,String reasonStr){
		// Fallback version sent when the package lookup throws.
		String version = "1.2.9+";
		
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// The error log is sent asynchronously and both callbacks are empty, so success and
		// failure are both ignored.
		HttpUtils.getInst().excuteTask(this, new ReqErrorLog(meetingNumber, version, reason, reasonStr), new HttpUtils.AsynHttpCallback() {
			@Override
			public void onSuccess(AbsResponseOK data) {
				
			}

			@Override
			public void onError(ResponseError error) {
				
			}
		});
	}
}
