// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 看宝贝: a class's cameras (Store.cameras) for the video-call way (listApp1, with the server clock as
 * currTime and each camera's canOpen for the viewing hours) and for the RTSP way (listApp), and the
 * app's error reports, kept as records of kind "errorlog" in server.store.seed("errorlog").
 * A self-registered parent who has not paid gets no cameras.
 */
public class CameraArea implements ReplacementServer.Area {

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;

        server.on("/baby/camera/baby-camera-dazhong!listApp1.action", c -> {
            long now = System.currentTimeMillis();
            String hhmm = new SimpleDateFormat("HH:mm").format(new Date(now));
            List<Object> data = new ArrayList<Object>();
            for (Store.Camera cam : cameras(c)) {
                boolean canOpen = hhmm.compareTo(cam.startTime) >= 0
                        && (cam.endTime.isEmpty() || hhmm.compareTo(cam.endTime) < 0);
                data.add(Json.obj("cameraSrcid", cam.cameraSrcid, "cameraName", cam.cameraName,
                        "cameraSn", cam.cameraSn, "cameraPassword", cam.cameraPassword,
                        "startTime", cam.startTime, "endTime", cam.endTime, "canOpen", canOpen));
            }
            return Json.obj("currTime", now, "data", data);
        });

        server.on("/baby/classes/baby-camera!listApp.action", c -> {
            List<Object> data = new ArrayList<Object>();
            for (Store.Camera cam : cameras(c)) {
                data.add(Json.obj("cameraId", cam.cameraSrcid, "cameraName", cam.cameraName,
                        "cameraUser", cam.cameraUser, "cameraPassword", cam.cameraPassword));
            }
            return Json.obj("data", data);
        });

        server.on("/baby/camera/baby-camera-dazhong!addLogApp.action", c -> {
            Store.User me = c.user();
            Store.Rec log = new Store.Rec("errorlog");
            log.put("userId", me == null ? "" : "" + me.id);
            log.put("time", Store.now());
            for (String key : new String[] {"id", "rspCode", "rspMsg", "deviceInfo"}) {
                log.put(key, c.str(key));
            }
            store.seed("errorlog").add(log);
            System.out.println("[server] error log " + log);
            return null;
        });
    }

    /** The cameras of the class asked for (classId), for a parent of that class or its staff. */
    private static List<Store.Camera> cameras(Call c) throws Call.Fail {
        Store.User me = c.me();
        if (me.role == 4 && me.userType == 1 && (me.payStatus == 0 || me.payStatus == 3)) {
            throw new Call.Fail("开启‘看宝贝’功能进行视频监管，需开通i宝贝会员");
        }
        Store.SClass cls = c.store.sclass(c.num("classId", me.classId));
        if (cls == null || me.role == 4 && cls.id != me.classId || me.role != 4 && cls.schoolId != c.store.schoolIdOf(me)) {
            throw new Call.Fail("没有这个班级的摄像头");
        }
        return c.store.camerasOf(cls.id);
    }
}
