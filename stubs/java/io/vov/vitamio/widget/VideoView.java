// Stand-in for Vitamio's VideoView (not its real code). The decoder and renderer cannot be had: the view
// keeps the address and listeners it is given and plays nothing, so no listener is ever called.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.util.Map;

public class VideoView extends SurfaceView {
	private Uri uri;
	private Map<String, String> headers;
	private MediaController controller;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnErrorListener onError;
	private MediaPlayer.OnCompletionListener onCompletion;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(MediaController controller) {
		this.controller = controller;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
	}

	public void stopPlayback() {
		uri = null;
		headers = null;
	}
}
