// Stand-in for Vitamio's MediaController (not its real code): an empty view; there is no playback to control.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	public MediaController(Context context) {
		super(context);
	}
}
