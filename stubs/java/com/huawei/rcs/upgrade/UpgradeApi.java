// Stand-in for the Huawei RCS SDK's UpgradeApi (not its real code): there is no SDK library to upgrade.
package com.huawei.rcs.upgrade;

import android.content.Context;

public class UpgradeApi {
	public static void init(Context context) {
	}
}
