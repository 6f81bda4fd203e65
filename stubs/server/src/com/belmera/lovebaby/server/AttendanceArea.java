// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sign-ins (签到): the teacher records a state for one baby or several at once, the parent lists
 * the baby's records, the teacher lists one baby's records of a day. Records live in
 * Store.signIns, where the class roster reads today's state. Lists are newest first.
 * Seed kind "signin" (babyId, inOut, inOutDate, imgPath, signSource): earlier records.
 * The lost card (updateCardStatus) is answered by AuthArea.
 */
public class AttendanceArea implements ReplacementServer.Area {

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        for (Store.Rec r : store.seed("signin")) {
            Store.SignIn s = r.into(new Store.SignIn());
            s.id = store.nextId();
            store.signIns.add(s);
        }

        server.on("/baby/signin/baby-sign-in!listApp.action", c ->
                page(c, records(store, c.me().id, "")));

        server.on("/baby/signin/baby-sign-in!listBabyApp.action", c ->
                page(c, records(store, c.baby(c.str("babyId")).id, c.str("date"))));

        server.on("/baby/signin/baby-sign-in!saveSignInApp.action", c -> {
            signIn(store, c.baby(c.str("babyId")), c.str("inOut"));
            return Json.obj("stateMsg", "签到成功");
        });

        server.on("/baby/signin/baby-sign-in!saveSignInsApp.action", c -> {
            List<Store.User> babies = new ArrayList<Store.User>();
            for (String id : c.params("babyIds")) {
                babies.add(c.baby(id));
            }
            if (babies.isEmpty()) throw new Call.Fail("请选择宝宝");
            for (Store.User b : babies) {
                signIn(store, b, c.str("inOut"));
            }
            return Json.obj("stateMsg", "签到成功");
        });
    }

    private static void signIn(Store store, Store.User baby, String inOut) throws Call.Fail {
        if (!inOut.matches("[0-4]")) throw new Call.Fail("签到状态不对");
        Store.SignIn s = new Store.SignIn();
        s.id = store.nextId();
        s.babyId = baby.id;
        s.inOut = inOut;
        s.inOutDate = Store.now();
        store.signIns.add(s);
    }

    /** The baby's records whose date starts with day (all when day is empty), newest first. */
    private static List<Store.SignIn> records(Store store, int babyId, String day) {
        List<Store.SignIn> l = new ArrayList<Store.SignIn>();
        for (int i = store.signIns.size() - 1; i >= 0; i--) {
            Store.SignIn s = store.signIns.get(i);
            if (s.babyId == babyId && s.inOutDate.startsWith(day)) l.add(s);
        }
        l.sort((a, b) -> b.inOutDate.compareTo(a.inOutDate));
        return l;
    }

    private static Map<String, Object> page(Call c, List<Store.SignIn> all) {
        List<Object> data = new ArrayList<Object>();
        for (Store.SignIn s : c.page(all)) {
            data.add(Json.obj("id", s.id, "inOutDate", s.inOutDate, "inOut", s.inOut,
                    "imgPath", s.imgPath, "signSource", s.signSource));
        }
        return Json.obj("data", data);
    }
}
