// Stand-in for the Huawei RCS SDK's MeetingApi (not its real code): joining a video conference by its
// number reaches the talking state at once, like CallApi.initiateVideoCall (see CallSession).
package com.huawei.rcs.call;

public class MeetingApi {
	public static CallSession quickJoinVideoConf(String number, String confId, String password) {
		return CallSession.start(number);
	}
}
