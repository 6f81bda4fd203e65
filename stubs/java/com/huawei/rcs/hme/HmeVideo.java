// Stand-in for the Huawei RCS SDK's HmeVideo (not its real code): there is no native video engine to set up.
package com.huawei.rcs.hme;

import android.content.Context;

public class HmeVideo {
	public static void setup(Context context) {
	}
}
