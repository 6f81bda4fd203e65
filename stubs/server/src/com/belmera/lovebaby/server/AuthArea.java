// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Login and the account of the logged-in user: password, head photo, attendance card.
 * Reads the seed kind "version" (versionId, versionDesc, versionUrl) for the login reply.
 */
public class AuthArea implements ReplacementServer.Area {

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        final List<Store.Rec> version = store.seed("version");

        server.on("/baby/login/login!loginApp.action", c -> {
            Store.User u = store.userByLogin(c.str("loginName"));
            if (u == null || !u.password.equals(c.str("password"))) {
                throw new Call.Fail("账号或密码错误");
            }
            String device = c.str("deviceid");
            if (!device.isEmpty() && !device.equals("null")) u.deviceid = device;
            c.login(u);
            Map<String, Object> reply = loginReply(store, u);
            if (!version.isEmpty()) {
                Store.Rec v = version.get(0);
                reply.put("version", Json.obj("versionId", v.str("versionId"),
                        "versionDesc", v.str("versionDesc"), "versionUrl", v.str("versionUrl")));
            }
            reply.put("stateMsg", "登录成功");
            return reply;
        });

        server.on("/baby/login/login!updatePasswordApp.action", c -> {
            Store.User u = c.me();
            // the passwords come in a POST form, never in the URL
            if (!"POST".equals(c.exchange.getRequestMethod())) throw new Call.Fail("请用POST提交密码");
            if (!u.password.equals(c.str("password"))) throw new Call.Fail("原密码错误");
            if (c.str("newPassword").isEmpty()) throw new Call.Fail("新密码不能为空");
            u.password = c.str("newPassword");
            return Json.obj("stateMsg", "密码修改成功");
        });

        server.on("/baby/account/user!upLoadImgApp.action", c -> {
            Store.User u = c.me();
            byte[] data = Base64.getDecoder().decode(c.str("base64Code"));
            if (data.length == 0) throw new Call.Fail("没有收到图片");
            String ext = c.str("expand").isEmpty() ? "jpg" : c.str("expand");
            u.imgPath = server.saveFile("head", ext, data);
            return Json.obj("stateMsg", "头像上传成功", "photoPath", u.imgPath);
        });

        server.on("/baby/account/user!updateCardStatus.action", c -> {
            c.me().cardStatus = c.str("cardStatus");
            return Json.obj("stateMsg", "挂失成功");
        });
    }

    /** user (with the class chain, teacher and principal), camera account; what the app's login reads. */
    static Map<String, Object> loginReply(Store store, Store.User u) {
        Store.SClass cls = store.sclass(u.classId);
        Map<String, Object> user = Json.obj("id", u.id, "userType", u.userType, "loginName", u.loginName,
                "name", u.name, "className", cls == null ? "" : cls.className, "babyName", u.babyName,
                "deviceid", u.deviceid, "startDate", u.startDate, "endDate", u.endDate,
                "payStatus", u.payStatus, "roleIds", Collections.singletonList(u.role),
                "roleNames", u.roleNames(), "imgPath", u.imgPath);
        if (cls != null) {
            Store.School school = store.school(cls.schoolId);
            Store.User principal = store.user(school.principalId);
            Store.User teacher = store.user(cls.teacherId);
            user.put("babyClass", Json.obj("id", cls.id, "className", cls.className,
                    "babyGrade", Json.obj("babyNurserySchool", Json.obj("id", "" + school.id,
                            "schoolName", school.schoolName, "schoolDesc", school.schoolDesc,
                            "schoolUser", principal == null ? null : Json.obj("id", principal.id, "name", principal.name,
                                    "deviceId", principal.deviceid))),
                    "teacherUser", teacher == null ? null : Json.obj("id", teacher.id, "name", teacher.name,
                            "imgPath", teacher.imgPath, "deviceId", teacher.deviceid)));
        }
        return Json.obj("user", user,
                "hasCamera", cls != null && !store.camerasOf(cls.id).isEmpty(),
                "cameraUserName", cls == null ? "" : cls.cameraUserName,
                "cameraPassword", cls == null ? "" : cls.cameraPassword);
    }
}
