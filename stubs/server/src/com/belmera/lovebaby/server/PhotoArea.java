// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Photos: class moments (per class), the school album (per school), each baby's personal album
 * (per baby, one record a photo) and the teachers' albums. Uploaded files are stored by the core
 * and served under fileUrl; a post's photoPath is its files' keys joined with "|". Lists are
 * newest first. Reads the seed kinds "photo" (scope class/school/baby, ownerId = class, school or
 * baby id, editUserId, photoTitle, photoPath, editDate) and "album" (userId, albumTitle).
 */
public class PhotoArea implements ReplacementServer.Area {

    public static class Photo {
        public int id;
        public String scope;
        public int ownerId;
        public int editUserId;
        public String photoTitle = "";
        public String photoPath = "";
        public String editDate = "";
    }

    public static class Album {
        public int id;
        public int userId;
        public String albumTitle;
        public String editDate = "";
    }

    /** newest first */
    private final List<Photo> photos = new ArrayList<Photo>();
    private final List<Album> albums = new ArrayList<Album>();

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        for (Store.Rec r : store.seed("photo")) photos.add(0, r.into(new Photo()));
        for (Store.Rec r : store.seed("album")) albums.add(r.into(new Album()));

        server.on("/baby/album/baby-photo!listApp.action", c -> page(store, c, "class", classesOf(store, c.me())));
        server.on("/baby/album/baby-album!schoolAlbumApp.action",
                c -> page(store, c, "school", Collections.singletonList(store.schoolIdOf(c.me()))));
        server.on("/baby/album/baby-album!myAlbumBabyApp.action",
                c -> page(store, c, "baby", Collections.singletonList(baby(store, c))));

        server.on("/baby/album/baby-photo!saveApp.action", c -> {
            Store.User me = c.me();
            if (me.classId == 0) throw new Call.Fail("您没有班级");
            post(store, c, "class", me.classId, c.files("files"));
            return Json.obj("stateMsg", "发布成功");
        });
        server.on("/baby/album/baby-photo!saveSchoolAllApp.action", c -> {
            post(store, c, "school", store.schoolIdOf(c.me()), c.files("files"));
            return Json.obj("stateMsg", "发布成功");
        });
        server.on("/baby/album/baby-photo!saveAllApp.action", c -> {
            int babyId = baby(store, c);
            if (c.files("files").isEmpty()) throw new Call.Fail("没有收到图片");
            List<Object> data = new ArrayList<Object>();
            for (String key : c.files("files")) {
                data.add(json(store, post(store, c, "baby", babyId, Collections.singletonList(key))));
            }
            return Json.obj("stateMsg", "上传成功", "data", data);
        });
        server.on("/baby/album/baby-photo!delsApp.action", c -> {
            List<Photo> gone = new ArrayList<Photo>();
            for (String id : c.params("ids")) {
                Photo p = null;
                for (Photo x : photos) if (("" + x.id).equals(id) && x.scope.equals("baby")) p = x;
                if (p == null || !mayOpen(store, c.me(), p.ownerId)) throw new Call.Fail("照片不存在");
                gone.add(p);
            }
            photos.removeAll(gone);
            return Json.obj("stateMsg", "删除成功");
        });

        server.on("/baby/album/baby-album!listTeacherApp.action", c -> {
            int me = c.me().id;
            List<Object> data = new ArrayList<Object>();
            for (Album a : albums) {
                if (a.userId == me) data.add(Json.obj("id", a.id, "albumTitle", a.albumTitle, "editDate", a.editDate));
            }
            return Json.obj("data", data);
        });
        server.on("/baby/album/baby-album!saveTeacherApp.action", c -> {
            if (c.str("albumTitle").trim().isEmpty()) throw new Call.Fail("请输入相册名称");
            Album a = new Album();
            a.id = store.nextId();
            a.userId = c.me().id;
            a.albumTitle = c.str("albumTitle").trim();
            a.editDate = Store.now();
            albums.add(a);
            return Json.obj("stateMsg", "相册已创建", "id", a.id);
        });
    }

    /** The classes whose moments a user sees: a principal's whole school, else the own class. */
    private static List<Integer> classesOf(Store store, Store.User u) {
        List<Integer> l = new ArrayList<Integer>();
        for (Store.SClass k : store.classes.values()) {
            if (u.role == 2 ? k.schoolId == store.schoolIdOf(u) : k.id == u.classId) l.add(k.id);
        }
        return l;
    }

    /** The babyId parameter (the caller's own id when absent), if the caller may open that album. */
    private static int baby(Store store, Call c) throws Call.Fail {
        Store.User me = c.me();
        int babyId = c.num("babyId", me.id);
        if (!mayOpen(store, me, babyId)) throw new Call.Fail("没有这个宝宝的相册");
        return babyId;
    }

    private static boolean mayOpen(Store store, Store.User me, int babyId) {
        if (me.id == babyId) return me.role == 4;
        for (Store.User p : store.parentsFor(me)) if (p.id == babyId) return true;
        return false;
    }

    private Photo post(Store store, Call c, String scope, int ownerId, List<String> files) {
        Photo p = new Photo();
        p.id = store.nextId();
        p.scope = scope;
        p.ownerId = ownerId;
        p.editUserId = c.user().id;
        p.photoTitle = c.str("photoTitle");
        p.photoPath = String.join("|", files);
        p.editDate = Store.now();
        photos.add(0, p);
        return p;
    }

    /** One page (pageNo from 1; all when pageSize is absent) of the scope's photos of these owners. */
    private Map<String, Object> page(Store store, Call c, String scope, List<Integer> owners) {
        List<Photo> mine = new ArrayList<Photo>();
        for (Photo p : photos) {
            if (p.scope.equals(scope) && owners.contains(p.ownerId)) mine.add(p);
        }
        List<Object> data = new ArrayList<Object>();
        for (Photo p : c.page(mine, "pageNo", "pageSize", Integer.MAX_VALUE)) {
            data.add(json(store, p));
        }
        return Json.obj("data", data);
    }

    private static Map<String, Object> json(Store store, Photo p) {
        Store.User poster = store.user(p.editUserId);
        Store.User baby = p.scope.equals("baby") ? store.user(p.ownerId) : null;
        return Json.obj("id", p.id, "photoTitle", p.photoTitle, "photoPath", p.photoPath,
                "editUser", Json.obj("imgPath", poster == null ? "" : poster.imgPath),
                "userName", poster == null ? "" : poster.name, "editDate", p.editDate,
                "babyName", baby == null ? "" : baby.babyName);
    }
}
