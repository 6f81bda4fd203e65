/*
 * Shows one chat conversation, either private or group as chosen by intent extras, and lets the
 * user send text or recorded voice messages and play voice messages back. Messages load page by
 * page through HttpUtils requests: page 1 replaces the adapter contents, and a pull-to-refresh
 * asks for currentPage + 1. RecordVoiceView drives recording by posting what codes 1 to 4 to
 * mHandler, which start, send, cancel or reject a MediaRecorder clip kept in tempFile. sendMsg
 * attaches tempFile when it is set and reloads page 1 after a successful send. A tap on a voice
 * row sends a NEW_NOTICE_FLAG local broadcast, whose receiver plays fileUrl plus the sound path,
 * and currentImage tracks the row whose wave animation is running.
 */
package com.belmera.lovebaby.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Msg;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.AbsMultiRequest;
import com.belmera.lovebaby.http.req.ReqBabyMsgList;
import com.belmera.lovebaby.http.req.ReqBabySendGroupChat;
import com.belmera.lovebaby.http.req.ReqBabySendGroupTeacherChat;
import com.belmera.lovebaby.http.req.ReqBabySendMsg;
import com.belmera.lovebaby.http.req.ReqMsgClassGroupChat;
import com.belmera.lovebaby.http.req.ReqMsgTeacherGroupChat;
import com.belmera.lovebaby.http.req.ReqTeacherGroupChat;
import com.belmera.lovebaby.http.req.ReqTeacherMsgList;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspBabyMsgList;
import com.belmera.lovebaby.http.rsp.RspMsgGroupChat;
import com.belmera.lovebaby.jpush.JPush;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.belmera.lovebaby.utils.UbabyUtils;
import com.belmera.lovebaby.widget.RecordVoiceView;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * Extends GetPictureActivity and holds chat, recording and playback state for a single
 * conversation screen.
 */
public class ChatActivity extends GetPictureActivity {
	public static final String TAG = ChatActivity.class.getSimpleName();
	
	/**
	 * Runs in PULL_FROM_START mode, so only a pull from the top triggers a load, and that load
	 * requests the next page.
	 */
	private PullToRefreshListView chatList;
	private ChatAdapter adapter;
	/**
	 * Read once in onCreate; getView compares each message's sendUserId with its id to choose the
	 * "from me" or "from other" row layout.
	 */
	private User me;
	//记录上一次的页数
	private int currentPage = 1;
	//一页加载10条数据
	private int pageSize = 10;
	/**
	 * The value "0" selects the private-message requests in getData and sendMsg; any other value
	 * selects the group-chat requests.
	 */
	private String chatType;
	private EditText input;
	private PopupWindow menuWindow;
	
	
	/**
	 * Created and started in initAudioTrack, replaced in playCaf, and released and nulled in
	 * onPause so that a second release never happens.
	 */
	private AudioTrack audioTrack;

	private static final long LOWLIMITTIME = 400;
	
	private static final long HIGHLIMITTIME = 1000;
	
	/**
	 * Directory on external storage where each temporary recording file is created.
	 */
	private File mRecAudioPath;
	/**
	 * The current recording. It is non-null from a started recording until the send request
	 * finishes or the clip is cancelled, and sendMsg treats a non-null value as a voice
	 * attachment.
	 */
	private File tempFile;
	/**
	 * Set only from saved instance state; onResume seeks the player only when it is non-null.
	 */
	private File audioFile;
	/**
	 * Base URL taken from the latest list response; getView and the broadcast receiver prefix it
	 * to image and sound paths.
	 */
	private String fileUrl;
	/**
	 * Device id from extra "extra_string4"; after a successful private send a notification goes to
	 * it only when it is non-empty.
	 */
	private String receiverDeviceId;
	private static final String STORE_RECORDS_PATH = "STORE_RECORDS_PATH";
	
	/**
	 * Posts what codes 1 to 4 to mHandler once setHandler has been called at the end of onCreate.
	 */
	RecordVoiceView recordView;
	ImageView voice;
	ImageButton sendButton;
	Handler mHandler = null;
	private MediaRecorder mRecorder;
	private MediaPlayer mediaPlayer;
	/**
	 * Wave ImageView of the row whose animation is running, or null when nothing plays. Its tag
	 * holds the playing sound path so getView can move the animation onto a freshly built row.
	 */
	private ImageView currentImage=null;
	/**
	 * Message id from "extra_msgid", 0 when absent; private requests carry it, and it is the
	 * SharedPreferences key for the stored preview.
	 */
	private int msgId = 0;
	
	/**
	 * True only for the MEDIA_MOUNTED state, so storage mounted read-only also counts as
	 * unavailable and recording shows the insert-card toast instead.
	 */
	public boolean checkSDCard(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Action name that the adapter broadcasts and the receiver filters on; both sides must use
	 * this same string.
	 */
	private static final String NEW_NOTICE_FLAG="NEW_NOTICE_FLAG";
	
	/**
	 * Registers with LocalBroadcastManager, so only broadcasts from inside this app process
	 * arrive; onDestroy unregisters the same receiver.
	 */
	public void registerBoradcastReceiver(){  
        IntentFilter myIntentFilter = new IntentFilter(); 
        myIntentFilter.addAction(NEW_NOTICE_FLAG); 
        //注册广播      
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter); 
    } 
	
	/**
	 * Set only when the user is a parent; for a teacher it stays null and is passed that way to
	 * ReqTeacherMsgList.
	 */
	private String privateChatTarget;
	private int titleType = 0;
	/**
	 * Derived from titleType: 0 maps to 0 and 1 maps to 3, while any other titleType leaves it at
	 * 0. It is sent with private requests.
	 */
	private int singleChatType = 0;
	/**
	 * Plays the sound named in the broadcast's "sound" extra. A suffix of "caf" in any letter case
	 * goes to playCaf, and everything else goes to MediaPlayer through play.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){    
        //重写onReceive方法      
        @Override    
        public void onReceive(Context context, Intent intent) {  
            if(intent.getAction().equals(NEW_NOTICE_FLAG)) {
            	Bundle bundle=intent.getExtras();
            	String sound = bundle.getString("sound");
            	try {
					String tail = UbabyUtils.getSurffix(sound);
					if(tail.toLowerCase().equals("caf")){
						playCaf(fileUrl + sound);
					}else{
						play(fileUrl + sound);
					}
				} catch (Exception e) {
					System.out.println(e);
				}
            }  
        }    
    };
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mediaPlayer was created in onCreate, so it is non-null here; the receiver is
		// unregistered afterwards to match the registration in onCreate.
		mediaPlayer.release();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * Playback offset in milliseconds, captured in onPause and kept across recreation through the
	 * instance-state bundle.
	 */
	private int position ;
	
	@Override
	protected void onResume() {
		// Seeks only when a file path was restored and the offset is positive, then zeroes the
		// offset so later resumes do not seek again.
		if(audioFile != null && position > 0){
			mediaPlayer.seekTo(position);
			position = 0;
		}
		super.onResume();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads back the keys written in onSaveInstanceState; getInt gives 0 when "position" is
		// absent, which disables the seek in onResume.
		position =  savedInstanceState.getInt("position");
		String path = savedInstanceState.getString("path");
		if(path != null ) {
			audioFile = new File(path);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		if(audioFile != null) {
			outState.putString("path", audioFile.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPause() {
		// The offset must be read before stop, because after stop the player no longer holds a
		// usable position.
		if(mediaPlayer.isPlaying()){
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
		}
		if (audioTrack != null) {  
			// Volume is zeroed before release, and the field is nulled so that playCaf and later
			// pauses do not release the same track twice.
			audioTrack.setStereoVolume(0.0f, 0.0f);
            audioTrack.release();  
            audioTrack = null;  
        }  
		super.onPause();
	}
	
	private void play(String url) throws IOException {
		// reset returns the player to the idle state from any earlier state, which setDataSource
		// requires before a new URL can be set.
		mediaPlayer.reset();
		mediaPlayer.setDataSource(url);
		// prepareAsync returns at once, and playback starts in onPrepared. Completion is handled
		// by the listener that mediaComplete installs.
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
			}
		});
	}
	
    private void playCaf(String strPath){  
        // Any earlier track is released before a new one is built, so at most one AudioTrack is
        // held at a time.
        if (audioTrack != null) {  
            audioTrack.release();  
            audioTrack = null;  
        }    
        int iMinBufSize = AudioTrack.getMinBufferSize(44100,  
                AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);   
        // getMinBufferSize returns ERROR_BAD_VALUE or ERROR when the 44100 Hz stereo 16-bit
        // configuration is unsupported, and in that case no track is created.
        if (iMinBufSize != AudioTrack.ERROR_BAD_VALUE && iMinBufSize != AudioTrack.ERROR) {  
            try {  
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,  
                        AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,  
                        iMinBufSize, AudioTrack.MODE_STREAM);  
            } catch (IllegalArgumentException iae) {  
                iae.printStackTrace();  
            }  
            // Writes two buffers of the minimum size, plays, then stops and releases the track
            // straight away, leaving audioTrack null.
            byte[] data = new byte[iMinBufSize];
            audioTrack.write(data,0,data.length);
            audioTrack.write(data,0,data.length);
            audioTrack.play();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }  
    }  
    
    /**
     * Builds a stereo track, but the minimum buffer is measured for mono. A 16-bit stereo frame is
     * 4 bytes against 2 for mono, so doubling the size keeps the same number of frames. The track
     * is left playing until onPause or playCaf releases it.
     */
    private void initAudioTrack() {
        int minBufferSize = AudioTrack.getMinBufferSize(44100,
                AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        System.out.println("minBufferSize = " + minBufferSize);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2,
                AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(1.0f, 1.0f);
        System.out.println("initAudioTrack over");
        audioTrack.play();
    }
	
	//低版本系统使用THREE_GPP格式
    private void setRecorderUnder10(MediaRecorder recorder){  
        // Chosen by the handler when SDK_INT is at or below GINGERBREAD_MR1 (API 10).
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);  
    }  
      
    //API LEVEL 10以上使用AMR格式
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)  
    private void setRecorderUpper10(MediaRecorder recorder){  
        // Chosen only when SDK_INT is above GINGERBREAD_MR1; the annotation marks the method for
        // that API level.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);  
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receiver, player and track are set up before refresh(), because list callbacks and
		// row clicks use them.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chat);
		registerBoradcastReceiver();
		mediaPlayer = new MediaPlayer();
		initAudioTrack();
		me = getCurrentUser();
		receiverDeviceId = getIntent().getStringExtra("extra_string4");
		UITitle title = getUITitle();
		title.setTitleText(getIntent().getStringExtra("extra_msgowner"));
		title.setBackGround(R.drawable.xiaoxi_tiao1);
		chatType = getIntent().getStringExtra("extra_string3");
		titleType = getIntent().getIntExtra("titleType", 0);
		// Only titleType values 0 and 1 change singleChatType; getData and sendMsg still branch on
		// titleType itself.
		if(titleType == 0){
			singleChatType = 0;
		}else if(titleType == 1){
			singleChatType = 3;
		}
		// Only parents read a private chat target from the intent.
		if(isParent()){
			privateChatTarget = getIntent().getStringExtra("extra_string");
		}
		
		msgId = getIntent().getIntExtra("extra_msgid", 0);
		input = (EditText) findViewById(R.id.input);
		title.setBackKey(this);
		
		chatList = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new ChatAdapter(this);
		chatList.getRefreshableView().setAdapter(adapter);
		chatList.setMode(Mode.PULL_FROM_START);  
		// currentPage changes only in a successful response, so a failed pull asks for the same
		// page again on the next pull.
		chatList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(currentPage + 1);
			}
		});
		
		recordView = (RecordVoiceView) findViewById(R.id.recordaudio);
		voice = (ImageView) findViewById(R.id.recorder);
		// Toggles between the recording view and the text input. The send button is assigned just
		// below, before any click can reach this listener.
		voice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (recordView.getVisibility() == View.GONE) {
					sendButton.setVisibility(View.GONE);
					input.setVisibility(View.GONE);
					recordView.setVisibility(View.VISIBLE);
					voice.setImageResource(R.drawable.chatting_setmode_btn_keyboard);
				} else {
					recordView.setVisibility(View.GONE);
					input.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.VISIBLE);
					voice.setImageResource(R.drawable.chatting_setmode_btb_voice);
				}
			}
		});
		sendButton = (ImageButton) findViewById(R.id.send);
		sendButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input shows a toast here, and sendMsg also rejects empty text on its own.
				if(input.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(), "请输入文本", Toast.LENGTH_SHORT).show();
				}else{
					sendMsg(input.getText().toString());
				}
			}
		});
		refresh();
		
		// Runs on the main thread. Each case owns the recorder's lifecycle, and mRecorder is null
		// whenever no recording is in progress.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 创建文件夹
					if (checkSDCard()) {
						mRecAudioPath = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ File.separator + STORE_RECORDS_PATH);
						// mkdirs creates any missing parent directories. createTempFile then adds
						// a unique middle part to "tmp_record" and ".mp3", so clips never
						// overwrite one another.
						mRecAudioPath.mkdirs();
						try {
							if (mRecAudioPath.isDirectory()) {
								mRecAudioPath.mkdir();
							}
							tempFile = File.createTempFile("tmp_record",
									".mp3", mRecAudioPath);
						} catch (IOException e) {
							// No file to record into: nothing is recorded or sent.
							e.printStackTrace();
							break;
						}

						// 开始录音
						if (currentImage != null) {
							AnimationDrawable currentAnim = (AnimationDrawable) currentImage
									.getDrawable();
							if (currentAnim.isRunning()) {
								currentAnim.stop();
								currentAnim.selectDrawable(0);
								mediaPlayer.stop();
								mediaPlayer.reset();
							}
						}
						mRecorder = new MediaRecorder();
						mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						// For example, API 9 gets THREE_GPP and API 16 gets AMR_NB.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {  
				            setRecorderUpper10(mRecorder);  
				        } else {  
				            setRecorderUnder10(mRecorder);  
				        }  
						mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
						mRecorder.setOutputFile(tempFile.getAbsolutePath());
						try {
							mRecorder.prepare();
							mRecorder.start();
						} catch (Exception e) {
							e.printStackTrace();
							// A recorder that did not start cannot be stopped: it is released and
							// its empty file dropped, so releasing the button sends nothing.
							mRecorder.release();
							mRecorder = null;
							tempFile.delete();
							tempFile = null;
						}	
					} else {
						Toast toast = Toast.makeText(ChatActivity.this,
								getString(R.string.insert_sdcard), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0, 150);
						toast.show();
					}
					break;
				// Only a recorder that actually started is stopped. The message object becomes the
				// text passed to sendMsg, which attaches tempFile.
				case 2:
					// 发送录音
					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
						System.out.println((String) msg.obj);
						sendMsg((String) msg.obj);
					}
					break;
				// Cancelling deletes the clip and clears tempFile so that a later text send does
				// not carry the stale file.
				case 3:
					// 取消录音
					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
					}
					if (tempFile != null && tempFile.exists()){
						tempFile.delete();
					}					
					tempFile = null;
					break;
				// Same cleanup as a cancel, plus a toast saying the recording was too short.
				case 4:
					// 录音时间太短
					if (mRecorder != null) {
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
					}
					Toast.makeText(getApplicationContext(), "录音时间太短！", Toast.LENGTH_SHORT).show();
					if (tempFile != null && tempFile.exists()){
						tempFile.delete();
					}				
					tempFile = null;
					break;
				}
			}
		};
		recordView.setHandler(mHandler);
	}
	
	/**
	 * Does nothing for empty text. The local fileUrl holds the recording path and hides the field
	 * of the same name. chatType "0" sends a private message, and otherwise parents and teachers
	 * use different group requests.
	 */
	private void sendMsg(final String text) {
		if(!TextUtils.isEmpty(text)){
			String fileUrl = null;
			if(tempFile != null)
				fileUrl = tempFile.getAbsolutePath();
			if(chatType.equals("0")){
				HttpUtils.getInst().excuteTask(this, new ReqBabySendMsg(text, fileUrl, msgId, singleChatType), new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						// Only this private branch skips its callbacks once the activity is
						// finishing.
						if(!isFinishing()){
							System.out.println("receiverDeviceId=="+receiverDeviceId);
							input.setText("");
							String name = "";
							if(me instanceof Teacher){
								name = me.name;
							}else{
								name = getString(R.string.parent, me.babyName);
							}
							// The push text depends on tempFile, so it is cleared only after this
							// choice. A voice clip pushes "name：[语音]". A 20-character text pushes
							// its first 15 characters plus "...", while a text of 15 characters or
							// fewer is pushed whole after a space.
							if(tempFile != null){
								if(!TextUtils.isEmpty(receiverDeviceId)){
									JPush.jPushMessage(receiverDeviceId, name+"："+"[语音]", 1);
								}
							}else{
								if(!TextUtils.isEmpty(receiverDeviceId)){
									if(text.length()>15){
										JPush.jPushMessage(receiverDeviceId, name+"："+text.substring(0, 15)+"...", 1);
									}else{
										JPush.jPushMessage(receiverDeviceId, name+" "+ text, 1);
									}
								}
							}
							tempFile = null;
							CommonUtils.hideSoftInputFromWindow(ChatActivity.this, input);
							// Reloads page 1 so the sent message appears; the adapter is not
							// updated locally.
							refresh();
						}
					}

					@Override
					public void onError(ResponseError error) {
						if(!isFinishing()){
							// A failed send deletes the recording, so the next send goes out
							// without that clip.
							if(tempFile != null && tempFile.exists()){
								tempFile.delete();
							}
							tempFile = null;
							Toast.makeText(ChatActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				if(isParent()){
					HttpUtils.getInst().excuteTask(this, new ReqBabySendGroupChat(text, fileUrl), new HttpUtils.AsynHttpCallback() {

						@Override
						public void onSuccess(AbsResponseOK data) {
							tempFile = null;
							input.setText("");
							CommonUtils.hideSoftInputFromWindow(ChatActivity.this, input);
							refresh();
						}

						@Override
						public void onError(ResponseError error) {
							if(tempFile != null && tempFile.exists()){
								tempFile.delete();
							}
							tempFile = null;
							Toast.makeText(ChatActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					// For a teacher, titleType 0 sends with ReqBabySendGroupTeacherChat and any
					// other value sends with ReqTeacherGroupChat.
					AbsMultiRequest reqeust;
					if(titleType == 0){
						reqeust = new ReqBabySendGroupTeacherChat(text, fileUrl);
					}else{
						reqeust = new ReqTeacherGroupChat(text, fileUrl);
					}
					HttpUtils.getInst().excuteTask(this, reqeust, new HttpUtils.AsynHttpCallback() {

						@Override
						public void onSuccess(AbsResponseOK data) {
							tempFile = null;
							input.setText("");
							CommonUtils.hideSoftInputFromWindow(ChatActivity.this, input);
							refresh();
						}

						@Override
						public void onError(ResponseError error) {
							if(tempFile != null && tempFile.exists()){
								tempFile.delete();
							}
							tempFile = null;
							System.out.println("error==="+error.stateMsg);
							Toast.makeText(ChatActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}
	
	/**
	 * Shows the loading dialog and requests one page. On success it stores fileUrl and page, then
	 * reverses the page before use. Page 1 replaces the list and scrolls to its end, and later
	 * pages go through addDatas.
	 */
	private void getData(final int page){
		if(!isFinishing()){
			showDialog(R.id.loading);
			if(chatType.equals("0")){
				AbsGetRequest req;
				if(isParent()){
					req = new ReqBabyMsgList(msgId, privateChatTarget, page, pageSize);
				}else{
					req = new ReqTeacherMsgList(msgId, privateChatTarget, page, pageSize, singleChatType);
				}
				HttpUtils.getInst().excuteTask(this,req, new HttpUtils.AsynHttpCallback() {
					@Override
					public void onSuccess(AbsResponseOK rsp) {
						chatList.onRefreshComplete();
						// dismissDialog throws when no dialog with that id is being managed, so
						// the failure is caught and only printed.
						try{dismissDialog(R.id.loading);}catch(Exception e){e.printStackTrace();}
						fileUrl=rsp.fileUrl;
						currentPage = page;
						RspBabyMsgList msglist = (RspBabyMsgList) rsp;
						
						// An empty page leaves the adapter unchanged, but currentPage has already
						// advanced. For example, a pull for page 4 that returns nothing sets
						// currentPage to 4, so the next pull asks for page 5.
						if (CollectionUtils.isNotEmpty(msglist.data)) {
							Collections.reverse(msglist.data);
							if (currentPage == 1) {
								adapter.setDatas(msglist.data);
								chatList.getRefreshableView().smoothScrollToPosition(adapter.getCount());
								
								if(isParent()){
									Parent parentUser = (Parent) getCurrentUser();
									if(parentUser!=null){
										// After the reverse, the last element is the one shown at
										// the bottom; its preview text, or "[语音]" for a voice
										// message, is saved.
										Msg msg = msglist.data.get(msglist.data.size() - 1);
										String message;
										if(!TextUtils.isEmpty(msg.msgSoundPath)){
											message = "[语音]";
										}else{
											message = msg.msgContent;
										}
										// The preference key is the message id as text, so msgId
										// 42 is stored under "42".
										SharedPreferences shared = getSharedPreferences("message", Activity.MODE_PRIVATE);
										   SharedPreferences.Editor editor = shared.edit();  
										   editor.putString("" + msgId, message);
										   editor.commit();
									}
								}
							} else {
								adapter.addDatas(msglist.data, true);
							}
						}
					}
					@Override
					public void onError(ResponseError error) {
						try{dismissDialog(R.id.loading);}catch(Exception e){e.printStackTrace();}
						chatList.onRefreshComplete();
						Toast.makeText(ChatActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				// Group pages carry only page and size: titleType 0 uses ReqMsgClassGroupChat and
				// any other value uses ReqMsgTeacherGroupChat.
				AbsGetRequest request;
				if(titleType == 0){
					 request = new ReqMsgClassGroupChat(page, pageSize);
				}else{
					 request = new ReqMsgTeacherGroupChat(page, pageSize);
				}
				 HttpUtils.getInst().excuteTask(this,request, new HttpUtils.AsynHttpCallback() {
					@Override
					public void onSuccess(AbsResponseOK data) {
						chatList.onRefreshComplete();
						fileUrl = data.fileUrl;
						try{dismissDialog(R.id.loading);}catch(Exception e){e.printStackTrace();}
						currentPage = page;
						RspMsgGroupChat msglist = (RspMsgGroupChat) data;
						if (CollectionUtils.isNotEmpty(msglist.data)) {
							Collections.reverse(msglist.data);
							if (currentPage == 1) {
								adapter.setDatas(msglist.data);
								chatList.getRefreshableView().smoothScrollToPosition(adapter.getCount());
								if(isParent()){
									Parent parentUser = (Parent) getCurrentUser();
									if(parentUser!=null){
										Msg msg = msglist.data.get(msglist.data.size() - 1);
										String message;
										if(!TextUtils.isEmpty(msg.msgSoundPath)){
											message = "[语音]";
										}else{
											message = msg.msgContent;
										}
										SharedPreferences shared = getSharedPreferences("message", Activity.MODE_PRIVATE);
										   SharedPreferences.Editor editor = shared.edit();  
										   // Unlike the private branch, the group preview always
										   // goes under the fixed key "classMessage".
										   editor.putString("classMessage", message);
										   editor.commit();
									}
								}
							} else {
								adapter.addDatas(msglist.data, true);
							}
						}
					}
					
					@Override
					public void onError(ResponseError error) {
						chatList.onRefreshComplete();
						try{dismissDialog(R.id.loading);}catch(Exception e){e.printStackTrace();}
						Toast.makeText(ChatActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		}
	}
	
	/**
	 * Called from onCreate and after each successful send; it resets paging so that the next pull
	 * asks for page 2.
	 */
	private void refresh(){
		currentPage = 1;
		getData(currentPage);
	}

	/**
	 * Builds one row per message, and each row's voice area handles taps for playback.
	 */
	public class ChatAdapter extends AbstractArrayAdapter<Msg> {
		public ChatAdapter(Context ctx) {
			super(ctx);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Msg m = getItem(position);
			View view;
			
			// Chooses the mirrored layout for messages this user sent.
			if(m.sendUserId == me.id){
				// A new row is inflated on every call, so no animation or listener carries over
				// from an earlier view.
				view = View.inflate(ChatActivity.this, R.layout.item_chat_from_me, null);
			}else{
				view = View.inflate(ChatActivity.this, R.layout.item_chat_from_other, null);
			}
			view.setOnClickListener(null);
			final ImageView wave = (ImageView) view.findViewById(R.id.wave);
			AnimationDrawable waveAnim = (AnimationDrawable) wave.getDrawable();
			// A new row always starts with its wave animation stopped, until the currentImage
			// check below restarts it.
			waveAnim.stop();
			View voiceView = view.findViewById(R.id.voice_bg);
			voiceView.setTag(m);
			voiceView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With nothing playing, this row's wave becomes current. If another row is
					// animating, its playback stops and this row takes over. If this same row is
					// animating, the tap stops it and clears currentImage, so nothing new plays.
					Msg m = (Msg) v.getTag();
					if(m != null && !TextUtils.isEmpty(m.msgSoundPath)){
						if (currentImage==null){
							currentImage=wave;
						}else{
							AnimationDrawable currentAnim = (AnimationDrawable) currentImage.getDrawable();
							if (currentAnim.isRunning()) {
								if(mediaPlayer!=null){
									if(mediaPlayer.isPlaying()){
										mediaPlayer.stop();
										mediaPlayer.reset();
									}
								}
								currentAnim.stop();
								currentAnim.selectDrawable(0);
								if (currentImage==wave) {
									currentImage=null;
								}else {
									currentImage=wave;
								}														
							}
						}
						if(currentImage != null){
							AnimationDrawable drawable = (AnimationDrawable) currentImage.getDrawable();
							// The tag records which sound is playing so getView can find its row
							// again. The broadcast then asks the receiver to start the audio.
							currentImage.setTag(m.msgSoundPath);
							AnimationDrawable currentAnim = (AnimationDrawable) currentImage.getDrawable();
							currentAnim.start();
							mediaComplete(currentImage);
							Intent intent=new Intent(NEW_NOTICE_FLAG); //创建Intent 
				            Bundle bundle=new Bundle(); 
				            bundle.putString("sound", m.msgSoundPath);
				            intent.putExtras(bundle);
				            LocalBroadcastManager.getInstance(ChatActivity.this).sendBroadcast(intent); 
						}
					}
				}
			});
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView iv = (ImageView) view.findViewById(R.id.head);
			
			// The image path is relative, so it is joined to the fileUrl from the latest list
			// response.
			UBabyApplication.getInstance().loadUserImage(fileUrl + m.sendUserImgPath, iv);
			
			// Each "T" is replaced by a space, which turns an ISO-style date-time separator into a
			// space. The field is changed in place, so later calls find no "T" and skip this step.
			if(m.sendDate!=null && m.sendDate.contains("T")){
				m.sendDate = m.sendDate.replace("T", " ");
			}
			time.setText(m.sendDate);
			name.setText(m.sendUserName);
			// A row without a sound path shows its text; otherwise the voice area shows a duration
			// derived from msgContent.
			if(TextUtils.isEmpty(m.msgSoundPath)){
				TextView content = (TextView) view.findViewById(R.id.content);
				content.setVisibility(View.VISIBLE);
				content.setText(m.msgContent);
				view.findViewById(R.id.voice_bg).setVisibility(View.GONE);
			}else{
				LinearLayout voiceBg = (LinearLayout) view.findViewById(R.id.voice_bg);
				voiceBg.setVisibility(View.VISIBLE);
				TextView tvDuration = (TextView) voiceBg.findViewById(R.id.duration);
				view.findViewById(R.id.content).setVisibility(View.GONE);
				//语音时长
				String duration = UbabyUtils.getDurationText(m.msgContent);
				tvDuration.setText(duration);
				// When the list redraws while a clip plays, the new row with the matching sound
				// path takes over currentImage and restarts its animation.
				if(currentImage != null){
					String path = (String) currentImage.getTag();
					if(path != null && path.equals(m.msgSoundPath)){
						currentImage = wave;
						currentImage.setTag(m.msgSoundPath);
						AnimationDrawable currentAnim = (AnimationDrawable) currentImage.getDrawable();
						currentAnim.start();
						mediaComplete(currentImage); 
					}
				}
			}
			return view;
		}
		
		/**
		 * Replaces the player's single completion listener. When a clip ends, the player is reset,
		 * the current wave is stopped and returned to its first frame, and currentImage is cleared
		 * so the next tap starts fresh.
		 */
		private void mediaComplete(final ImageView img) {
			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						mediaPlayer.reset();
						
						if (currentImage != null) {
							AnimationDrawable currentAnim = (AnimationDrawable) currentImage.getDrawable();
							if (currentAnim.isRunning()) {
								currentAnim.stop();
								currentAnim.selectDrawable(0);
							}
							currentImage = null;
						}
					}
				});
			}
		}
	}
}
