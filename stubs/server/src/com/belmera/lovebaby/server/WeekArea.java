// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Weekly activities (everyweekTypeId 1) and weekly food (2): the lists of parents and of teachers and
 * principals, and the teacher's save of one activity a day. An item belongs to a school and, when
 * classId is not 0, to one class; a principal sees the whole school.
 * Seed kind "everyweek": schoolId, classId, everyweekTypeId, activityTitle, activityContent,
 * activityTime, and its day as week (0 this week, -1 the week before) and day (0 Monday .. 4 Friday),
 * so the seed always lands in the week the server runs in.
 */
public class WeekArea implements ReplacementServer.Area {

    public static class Item {
        public int id;
        public int schoolId;
        public int classId;
        public int everyweekTypeId;
        public int week;
        public int day;
        /** yyyy-MM-dd */
        public String activityDate;
        public String activityTitle = "";
        public String activityContent = "";
        public String activityTime = "";
    }

    private final List<Item> items = new ArrayList<Item>();

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (Store.Rec r : store.seed("everyweek")) {
            Item it = r.into(new Item());
            it.activityDate = monday.plusWeeks(it.week).plusDays(it.day).toString();
            items.add(it);
        }

        ReplacementServer.Handler list = c -> {
            Store.User me = c.me();
            int type = c.num("everyweekTypeId", 0);
            List<Item> mine = new ArrayList<Item>();
            for (Item it : items) {
                if (it.everyweekTypeId == type && it.schoolId == store.schoolIdOf(me)
                        && (me.role == 2 || it.classId == 0 || it.classId == me.classId)) mine.add(it);
            }
            mine.sort(Comparator.comparing((Item it) -> it.activityDate).reversed());
            List<Object> data = new ArrayList<Object>();
            for (Item it : c.page(mine, "pageNo", "pageSize", 40)) {
                data.add(Json.obj("activityDate", it.activityDate + "T00:00:00", "activityTitle", it.activityTitle,
                        "activityContent", it.activityContent, "activityTime", it.activityTime,
                        "auditState", "1", "imgList", new ArrayList<Object>()));
            }
            return Json.obj("data", data);
        };
        server.on("/baby/everyweek/baby-everyweek!listApp.action", list);
        server.on("/baby/everyweek/baby-everyweek!listTeacherApp.action", list);

        server.on("/baby/everyweek/baby-everyweek!saveTeacherApp.action", c -> {
            Store.User me = c.me();
            if (me.role != 3) throw new Call.Fail("只有老师可以创建活动");
            String date = c.str("activityDate");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Call.Fail("活动日期不对：" + date);
            if (c.str("activityTitle").isEmpty()) throw new Call.Fail("没有输入标题");
            int type = c.num("everyweekTypeId", 1);
            Item it = null;
            for (Item old : items) {
                if (old.classId == me.classId && old.everyweekTypeId == type && old.activityDate.equals(date)) it = old;
            }
            if (it == null) {
                it = new Item();
                it.id = store.nextId();
                items.add(it);
            }
            it.schoolId = store.schoolIdOf(me);
            it.classId = me.classId;
            it.everyweekTypeId = type;
            it.activityDate = date;
            it.activityTitle = c.str("activityTitle");
            it.activityContent = c.str("activityContent");
            it.activityTime = c.str("activityTime");
            return Json.obj("stateMsg", date + " 的活动已保存");
        });
    }
}
