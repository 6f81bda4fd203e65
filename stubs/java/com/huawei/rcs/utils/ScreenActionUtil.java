// Stand-in for the Huawei RCS SDK's ScreenActionUtil (not its real code): the stand-in watches no screen state.
package com.huawei.rcs.utils;

public class ScreenActionUtil {
	public static void stopChkScreenStatus() {
	}
}
