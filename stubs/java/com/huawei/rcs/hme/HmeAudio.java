// Stand-in for the Huawei RCS SDK's HmeAudio (not its real code): there is no native audio engine to set up.
package com.huawei.rcs.hme;

import android.content.Context;

public class HmeAudio {
	public static void setup(Context context) {
	}
}
