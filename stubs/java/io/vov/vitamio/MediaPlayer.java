// Stand-in for Vitamio's MediaPlayer (not its real code): the decoder cannot be had, so the player plays
// nothing; it carries the listener types the app implements.
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public void start() {
	}

	public void release() {
	}
}
