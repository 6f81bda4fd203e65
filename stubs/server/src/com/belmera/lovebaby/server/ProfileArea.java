// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.List;

/**
 * Feedback, the version check of the help screen, and the new version's APK under /files/.
 * Reads the seed kind "version" (versionId, versionDesc, versionUrl), as the login reply does.
 * The APK is a small placeholder at lovebaby.apk, where versionUrl and the app's download setting
 * point. Feedback is kept as "feedback" records of the store (userId, feedbackContent, time).
 */
public class ProfileArea implements ReplacementServer.Area {

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        final List<Store.Rec> version = store.seed("version");
        server.putFile("lovebaby.apk", "placeholder APK of the replacement server".getBytes());

        server.on("/baby/feedback/baby-feedback!saveApp.action", c -> {
            Store.User u = c.me();
            if (c.str("feedbackContent").isEmpty()) throw new Call.Fail("请输入反馈内容");
            Store.Rec r = new Store.Rec("feedback");
            r.put("userId", "" + u.id);
            r.put("feedbackContent", c.str("feedbackContent"));
            r.put("time", Store.now());
            store.seed("feedback").add(r);
            return Json.obj("stateMsg", "提交成功");
        });

        server.on("/baby/version/baby-version!getVersionApp.action", c -> {
            if (version.isEmpty()) throw new Call.Fail("没有版本信息");
            Store.Rec v = version.get(0);
            return Json.obj("ver", v.str("versionId"), "downloadurl", v.str("versionUrl"));
        });
    }
}
