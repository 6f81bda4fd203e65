// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.ArrayList;
import java.util.List;

/** The class roster with today's state, and the class and teacher contact lists. */
public class ClassArea implements ReplacementServer.Area {

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;

        server.on("/baby/login/login!teacherIndexApp.action", c -> {
            List<Object> data = new ArrayList<Object>();
            for (Store.User p : store.parentsFor(c.me())) {
                data.add(Json.obj("id", p.id, "loginName", p.loginName, "name", p.name, "babyName", p.babyName,
                        "imgPath", p.imgPath, "babyState", store.babyState(p.id), "deviceid", p.deviceid));
            }
            return Json.obj("data", data);
        });

        server.on("/baby/classes/baby-class!listClassUserBayTeacher.action", c -> {
            List<Object> data = new ArrayList<Object>();
            for (Store.User p : store.parentsFor(c.me())) {
                data.add(contact(store, p));
            }
            return Json.obj("data", data);
        });

        server.on("/baby/classes/baby-class!listSchoolUserBayTeacher.action", c -> {
            Store.User me = c.me();
            List<Object> data = new ArrayList<Object>();
            for (Store.User t : store.teachersOf(store.schoolIdOf(me))) {
                data.add(contact(store, t));
            }
            return Json.obj("data", data);
        });
    }

    private static Object contact(Store store, Store.User u) {
        Store.SClass cls = store.sclass(u.classId);
        return Json.obj("id", u.id, "name", u.name, "babyName", u.babyName, "roleNames", u.roleNames(),
                "loginName", u.loginName, "deviceid", u.deviceid, "imgPath", u.imgPath,
                "className", cls == null ? "" : cls.className);
    }
}
