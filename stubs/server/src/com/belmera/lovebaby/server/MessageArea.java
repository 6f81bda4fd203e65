// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages: private chats (msgType "0" with the parent side, "3" between teachers, as the app
 * sends them), the class group (msgType "1": a class's parents and teacher) and the teachers'
 * group (msgType "2": a school's teachers and principal). A voice note is a file uploaded with the
 * message (msgSoundPath, under fileUrl; msgContent holds its seconds). A message is unread for
 * its receiver (every member but the sender, in a group) until that one opens the chat: reading
 * any page of a chat marks all of its messages read for the reader. Lists are newest first.
 * Seed kind "msg": sendUserId, receiveUserId (private) or groupId (class or school id, groups),
 * msgType, msgContent, sendDate, readBy (user ids, comma separated).
 */
public class MessageArea implements ReplacementServer.Area {

    static class Message {
        int id;
        int sendUserId;
        int receiveUserId;
        int groupId;
        String msgType;
        String msgContent;
        String msgSoundPath = "";
        String sendDate;
        final Set<Integer> readBy = new HashSet<Integer>();

        boolean isPrivate() {
            return msgType.equals("0") || msgType.equals("3");
        }

        boolean between(int a, int b) {
            return isPrivate() && (sendUserId == a && receiveUserId == b || sendUserId == b && receiveUserId == a);
        }
    }

    /** Oldest first. */
    private final List<Message> messages = new ArrayList<Message>();

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        for (Store.Rec r : store.seed("msg")) {
            Message m = new Message();
            m.id = store.nextId();
            m.sendUserId = r.num("sendUserId");
            m.receiveUserId = r.num("receiveUserId");
            m.groupId = r.num("groupId");
            m.msgType = r.str("msgType");
            m.msgContent = r.str("msgContent");
            m.sendDate = r.str("sendDate");
            for (String id : r.str("readBy").split(",")) {
                if (!id.trim().isEmpty()) m.readBy.add(Integer.parseInt(id.trim()));
            }
            messages.add(m);
        }

        // the conversations of the session user, one row (the latest message) per other user
        server.on("/baby/msg/baby-msg!listMsgUserApp.action", c -> {
            Store.User me = c.me();
            String type = c.str("msgType").isEmpty() ? "0" : c.str("msgType");
            Map<Integer, Message> latest = new LinkedHashMap<Integer, Message>();
            for (Message m : newestFirst()) {
                if (!m.msgType.equals(type) || m.sendUserId != me.id && m.receiveUserId != me.id) continue;
                int other = m.sendUserId == me.id ? m.receiveUserId : m.sendUserId;
                if (!latest.containsKey(other)) latest.put(other, m);
            }
            return page(c, store, new ArrayList<Message>(latest.values()));
        });

        // a private chat, from the parent's side and from the teacher's side
        server.on("/baby/msg/baby-msg!listApp.action", c -> chat(c, store, c.num("receiveUser", 0)));
        server.on("/baby/msg/baby-msg!listMsgRelApp.action", c -> chat(c, store, c.num("relId", 0)));

        server.on("/baby/msg/baby-msg!saveMsgApp.action", c -> {
            Store.User me = c.me();
            Store.User to = store.user(c.num("receiveUserId", 0));
            if (to == null) throw new Call.Fail("没有这个收信人");
            add(c, store, me, c.num("msgType", 0) == 3 ? "3" : "0", 0, to.id);
            return Json.obj("stateMsg", "发送成功");
        });

        server.on("/baby/msg/baby-msg!listMsgGroupApp.action", c -> group(c, store, "1", classGroup(store, c.me())));
        server.on("/baby/msg/baby-msg!listTeacherMsgGroupApp.action", c -> group(c, store, "2", teacherGroup(store, c.me())));

        // a parent's and a teacher's message to their class group
        ReplacementServer.Handler toClass = c -> {
            Store.User me = c.me();
            add(c, store, me, "1", classGroup(store, me), 0);
            return Json.obj("stateMsg", "发送成功");
        };
        server.on("/baby/msg/baby-msg!sendMsgGroupByBabyApp.action", toClass);
        server.on("/baby/msg/baby-msg!sendMsgGroupByTeacherApp.action", toClass);
        server.on("/baby/msg/baby-msg!sendTeacherMsgGroupApp.action", c -> {
            Store.User me = c.me();
            add(c, store, me, "2", teacherGroup(store, me), 0);
            return Json.obj("stateMsg", "发送成功");
        });

        // what the session user has not read yet, in the order it was sent
        server.on("/baby/msg/baby-msg!getNoReadMsgApp.action", c -> {
            Store.User me = c.me();
            List<Object> data = new ArrayList<Object>();
            for (Message m : messages) {
                if (m.sendUserId != me.id && !m.readBy.contains(me.id) && addressedTo(store, m, me)) {
                    data.add(json(store, m));
                }
            }
            return Json.obj("data", data);
        });
    }

    private Map<String, Object> chat(Call c, Store store, int other) throws Call.Fail {
        Store.User me = c.me();
        List<Message> l = new ArrayList<Message>();
        for (Message m : newestFirst()) {
            if (m.between(me.id, other)) l.add(m);
        }
        return read(c, store, me, l);
    }

    private Map<String, Object> group(Call c, Store store, String type, int groupId) throws Call.Fail {
        Store.User me = c.me();
        List<Message> l = new ArrayList<Message>();
        for (Message m : newestFirst()) {
            if (m.msgType.equals(type) && m.groupId == groupId && groupId != 0) l.add(m);
        }
        return read(c, store, me, l);
    }

    /** Opening a chat: its messages count as read by me; replies with the asked page. */
    private static Map<String, Object> read(Call c, Store store, Store.User me, List<Message> chat) {
        for (Message m : chat) {
            m.readBy.add(me.id);
        }
        return page(c, store, chat);
    }

    private void add(Call c, Store store, Store.User me, String type, int groupId, int receiveUserId) throws Call.Fail {
        String text = c.str("msgContent");
        if (text.isEmpty()) throw new Call.Fail("消息内容不能为空");
        Message m = new Message();
        m.id = store.nextId();
        m.sendUserId = me.id;
        m.msgType = type;
        m.groupId = groupId;
        m.receiveUserId = receiveUserId;
        m.msgContent = text;
        if (!c.files("file").isEmpty()) m.msgSoundPath = c.files("file").get(0);
        m.sendDate = Store.now();
        m.readBy.add(me.id);
        messages.add(m);
    }

    private List<Message> newestFirst() {
        List<Message> l = new ArrayList<Message>(messages);
        Collections.reverse(l);
        return l;
    }

    /** The user's class group (the class id); an error for a user without a class. */
    private static int classGroup(Store store, Store.User u) throws Call.Fail {
        if (store.sclass(u.classId) == null) throw new Call.Fail("您不在班级群中");
        return u.classId;
    }

    /** The teachers' group of the user's school (the school id); only for teachers and principals. */
    private static int teacherGroup(Store store, Store.User u) throws Call.Fail {
        if (u.role != 2 && u.role != 3) throw new Call.Fail("您不在教师群中");
        return store.schoolIdOf(u);
    }

    private static boolean addressedTo(Store store, Message m, Store.User u) {
        if (m.isPrivate()) return m.receiveUserId == u.id;
        if (m.msgType.equals("1")) return m.groupId == u.classId;
        return (u.role == 2 || u.role == 3) && m.groupId == store.schoolIdOf(u);
    }

    private static Map<String, Object> page(Call c, Store store, List<Message> l) {
        List<Object> data = new ArrayList<Object>();
        for (Message m : c.page(l)) {
            data.add(json(store, m));
        }
        return Json.obj("data", data);
    }

    private static Object json(Store store, Message m) {
        Store.User s = store.user(m.sendUserId);
        Store.User r = store.user(m.receiveUserId);
        Map<String, Object> o = Json.obj("id", m.id, "msgType", m.msgType, "msgContent", m.msgContent,
                "msgSoundPath", m.msgSoundPath, "sendDate", m.sendDate, "sendUserId", m.sendUserId,
                "receiveUserId", m.receiveUserId);
        if (s != null) {
            o.putAll(Json.obj("sendUserName", s.name, "sendUserImgPath", s.imgPath,
                    "sendUserDeviceid", s.deviceid, "sendUserLoginName", s.loginName));
        }
        if (r != null) {
            o.putAll(Json.obj("receiveUserName", r.name, "receiveUserImgPath", r.imgPath,
                    "receiveUserDeviceid", r.deviceid, "receiveUserLoginName", r.loginName));
        }
        return o;
    }
}
