/*
 * A SurfaceView that plays one media URI through a MediaPlayer drawing onto the view's own
 * surface. Playback needs both a URI from setVideoURI and a live surface from the holder callback;
 * both events call initMediaPlayer, which builds a player only once both are present. Preparation
 * is asynchronous, so start records the request in mStartWhenPrepared and the prepared listener
 * acts on it when preparation finishes. Destroying the surface releases the player and clears
 * mPrepared.
 */
package com.evdalix.app.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Map;

public class VideoPlayer extends SurfaceView {
	MediaPlayer mMediaPlayer = null;
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; initMediaPlayer treats it as
	 * proof that a display exists.
	 */
	SurfaceHolder mSurfaceHolder = null;
	int mVideoHeight;
	int mVideoWidth;
	int mSurfaceHeight;
	int mSurfaceWidth;
	public static final String TAG = "VideoPlayger";

	private Uri mUri = null;
	private Map<String, String> mHeaders = null;
	private Context mContext = null;
	/**
	 * True from onPrepared until the next releaseMediaPlayer; start reads it to decide whether
	 * mMediaPlayer can be started directly.
	 */
	private boolean mPrepared = false;
	/**
	 * Set by start and never cleared here, so a player rebuilt after a new URI or a re-created
	 * surface also starts as soon as it is prepared.
	 */
	private boolean mStartWhenPrepared = false;
	
	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVideoView();
		// Assigned after initVideoView, which does not use it; initMediaPlayer cannot run first
		// because mUri is still null during construction.
		mContext = context;
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoPlayer(Context context) {
		this(context, null);
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		mUri = uri;
		mHeaders = headers;
		initMediaPlayer();
		// requestLayout and invalidate ask for a new measure and redraw, though onMeasure reports
		// the same size for every URI.
		requestLayout();
		invalidate();
	}

	/**
	 * Starts the player once it is prepared; until then (no player yet, or preparation still
	 * running) the start waits for onPrepared.
	 */
	public void start() {
		mStartWhenPrepared = true;
		if (mPrepared)
			mMediaPlayer.start();
	}

	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mPrepared = true;
			if (mStartWhenPrepared)
				mp.start();
		}
	};

	private void releaseMediaPlayer() {
		mPrepared = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	SurfaceHolder.Callback mSHCallback = new SHCallback();

	private void initVideoView() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		// Marks the surface as filled by an external producer such as the media player; newer
		// platform versions set this themselves and ignore the call.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	class SHCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			// Recorded only; nothing shown here reads the surface size.
			mSurfaceWidth = w;
			mSurfaceHeight = h;
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			initMediaPlayer();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The player goes with the surface. With the holder cleared, a later setVideoURI
			// creates no player until a new surface is created.
			mSurfaceHolder = null;
			releaseMediaPlayer();
		}

	};

	@SuppressLint("NewApi")
	private void initMediaPlayer() {

		// Whichever of setVideoURI and surfaceCreated arrives second builds the player; each
		// qualifying call builds a new one in place of the previous one, which is released.
		if (null == mUri || null == mSurfaceHolder)
			return;
		releaseMediaPlayer();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setDataSource(mContext, mUri, mHeaders);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once, and onPrepared fires later; until then mPrepared is
			// false, so start only records the request.
			mMediaPlayer.prepareAsync();

		} catch (IOException ex) {
			Log.w(TAG, "Unable to open content: " + mUri, ex);
			return;

		} catch (IllegalArgumentException ex) {
			Log.w(TAG, "Unable to open content: " + mUri, ex);
			return;
		}
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the parent's measure specs, the view reports 800 by 480 pixels, replacing what
        // the super call measured.
        setMeasuredDimension(800, 480);
    }
}
