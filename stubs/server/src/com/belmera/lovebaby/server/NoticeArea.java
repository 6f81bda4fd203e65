// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Notices (通知公告, 亲子频道): teachers and principals write them and list their own with the
 * review state; parents list the approved ones of their school and class, by type.
 * Seed kind "notice": id, schoolId (the whole school's) or classId (one class's),
 * babyNoticeTypeId (1 公告, 2 安全, 3 活动, 4 亲子频道, 5 教师通知), noticeTitle, noticeContent,
 * editDate, editUserId (the writer), auditState ("0" pending, "1" passed, "2" rejected: a
 * reviewer's decision, the app has no review screen), imgs (how many pictures; the server draws
 * them). A saved or edited notice waits for review ("0"); a teacher's goes to the class, a
 * principal's to the school.
 * The parents' list sends each picture's whole address as imgPath and an empty fileUrl:
 * FindFragment puts fileUrl before imgPath, NoticeAdapter_Parent (given no fileUrl by
 * NoticeActivity) shows imgPath as it is.
 */
public class NoticeArea implements ReplacementServer.Area {

    public static class Notice {
        public int id;
        public int schoolId;
        public int classId;
        public int babyNoticeTypeId;
        public String noticeTitle;
        public String noticeContent;
        public String editDate;
        public int editUserId;
        public String auditState = "0";
        public int imgs;
        public List<String> images = new ArrayList<String>();
    }

    private static final String[] TYPE_NAMES = {"", "公告", "安全", "活动", "亲子频道", "教师通知"};

    private final List<Notice> notices = new ArrayList<Notice>();

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        for (Store.Rec r : store.seed("notice")) {
            Notice n = r.into(new Notice());
            for (int i = 0; i < n.imgs; i++) {
                n.images.add(server.saveFile("notice", "png", picture(n.id * 3 + i)));
            }
            notices.add(n);
        }

        server.on("/baby/notice/baby-notice!listApp.action", c -> {
            Store.User me = c.me();
            List<Object> data = new ArrayList<Object>();
            for (Notice n : page(c, me, false)) {
                List<Object> imgList = new ArrayList<Object>();
                for (String key : n.images) {
                    imgList.add(Json.obj("id", imgList.size() + 1, "imgPath", c.fileUrl() + key));
                }
                data.add(Json.obj("noticeTitle", n.noticeTitle, "noticeContent", n.noticeContent,
                        "editDate", n.editDate, "babyNoticeType", type(n), "imgList", imgList));
            }
            return Json.obj("fileUrl", "", "data", data);
        });

        server.on("/baby/notice/baby-notice!listTeacherApp.action", c -> {
            List<Object> data = new ArrayList<Object>();
            for (Notice n : page(c, c.me(), true)) {
                data.add(Json.obj("id", n.id, "noticeTitle", n.noticeTitle, "noticeContent", n.noticeContent,
                        "editDate", n.editDate, "auditState", n.auditState, "babyNoticeType", type(n)));
            }
            return Json.obj("data", data);
        });

        server.on("/baby/notice/baby-notice!saveTeacherApp.action", c -> {
            Store.User me = c.me();
            if (c.str("noticeTitle").isEmpty() || c.str("noticeContent").isEmpty()) throw new Call.Fail("标题和内容不能为空");
            Notice n = null;
            int id = c.num("id", 0);
            if (id == 0) {
                n = new Notice();
                n.id = store.nextId();
                n.editUserId = me.id;
                if (me.role == 3) n.classId = me.classId;
                else n.schoolId = store.schoolIdOf(me);
                notices.add(n);
            } else {
                for (Notice x : notices) {
                    if (x.id == id && x.editUserId == me.id) n = x;
                }
                if (n == null) throw new Call.Fail("没有这条通知");
            }
            n.noticeTitle = c.str("noticeTitle");
            n.noticeContent = c.str("noticeContent");
            n.babyNoticeTypeId = c.num("babyNoticeTypeId", 1);
            n.auditState = "0";
            n.editDate = Store.now();
            return Json.obj("stateMsg", "提交成功，等待审核");
        });
    }

    /** The notices of the asked type the user may see, newest first, one page of them. */
    private List<Notice> page(Call c, Store.User me, boolean own) {
        int type = c.num("babyNoticeTypeId", 0);
        int schoolId = c.store.schoolIdOf(me);
        List<Notice> l = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.babyNoticeTypeId != type) continue;
            if (own ? n.editUserId == me.id
                    : "1".equals(n.auditState) && (n.classId != 0 ? n.classId == me.classId : n.schoolId == schoolId)) {
                l.add(n);
            }
        }
        Collections.sort(l, new Comparator<Notice>() {
            public int compare(Notice a, Notice b) {
                return b.editDate.compareTo(a.editDate);
            }
        });
        return c.page(l);
    }

    private static Map<String, Object> type(Notice n) {
        int t = n.babyNoticeTypeId;
        return Json.obj("noticeTypeName", t > 0 && t < TYPE_NAMES.length ? TYPE_NAMES[t] : "", "editDate", n.editDate);
    }

    /** A small picture of one colour, as PNG. */
    static byte[] picture(int seed) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed % 12) / 12f, 0.4f, 0.95f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
