// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The daily info book (宝宝信息手册): the teacher saves, edits, sends and deletes records of a baby
 * of the class; the parent reads the sent records of the baby, newest first. bookContent is kept
 * as the app sends it. Seed kind "infobook" (id, babyId, userId, bookContent, editDate, isSend).
 */
public class InfoBookArea implements ReplacementServer.Area {

    public static class Book {
        public long id;
        public int babyId;
        /** the teacher who wrote it */
        public int userId;
        public String bookTitle = "";
        public String bookContent = "";
        public String editDate;
        /** "0" = not sent yet, "1" = sent (the parent sees it) */
        public String isSend = "0";
    }

    private final List<Book> books = new ArrayList<Book>();

    @Override
    public void register(final ReplacementServer server) {
        final Store store = server.store;
        for (Store.Rec r : store.seed("infobook")) {
            books.add(r.into(new Book()));
        }

        server.on("/baby/infobook/baby-info-book!listTeachApp.action", c -> {
            int babyId = c.baby(c.str("babyId")).id;
            List<Object> data = new ArrayList<Object>();
            for (Book b : newestFirst()) {
                if (b.babyId == babyId) data.add(json(b));
            }
            return Json.obj("data", data, "dataSignPage", new ArrayList<Object>());
        });

        server.on("/baby/infobook/baby-info-book!listApp.action", c -> {
            int me = c.me().id;
            List<Object> sent = new ArrayList<Object>();
            for (Book b : newestFirst()) {
                if (b.babyId == me && !b.isSend.equals("0")) sent.add(json(b));
            }
            return Json.obj("data", c.page(sent));
        });

        server.on("/baby/infobook/baby-info-book!saveInfoBookApp.action", c -> {
            Store.User baby = c.baby(c.str("babyId"));
            if (c.str("bookContent").isEmpty()) throw new Call.Fail("内容不能为空");
            Book b;
            if (c.str("id").isEmpty()) {
                b = new Book();
                b.id = store.nextId();
                b.babyId = baby.id;
                b.userId = c.me().id;
                books.add(b);
            } else {
                b = book(c);
                if (b.babyId != baby.id) throw new Call.Fail("没有这条记录");
            }
            b.bookTitle = c.str("bookTitle");
            b.bookContent = c.str("bookContent");
            b.editDate = Store.now();
            return Json.obj("stateMsg", "保存成功");
        });

        server.on("/baby/infobook/baby-info-book!sendInfoBookApp.action", c -> {
            book(c).isSend = "1";
            return Json.obj("stateMsg", "发送成功");
        });

        server.on("/baby/infobook/baby-info-book!delInfoBookApp.action", c -> {
            books.remove(book(c));
            return Json.obj("stateMsg", "删除成功");
        });
    }

    /** The record named by the id parameter, of a baby the caller teaches. */
    private Book book(Call c) throws Call.Fail {
        for (Book b : books) {
            if (String.valueOf(b.id).equals(c.str("id"))) {
                c.baby(String.valueOf(b.babyId));
                return b;
            }
        }
        throw new Call.Fail("没有这条记录");
    }

    private List<Book> newestFirst() {
        List<Book> l = new ArrayList<Book>(books);
        Collections.reverse(l);
        l.sort((a, b) -> b.editDate.compareTo(a.editDate));
        return l;
    }

    private static Map<String, Object> json(Book b) {
        return Json.obj("id", b.id, "babyId", b.babyId, "userId", "" + b.userId, "bookTitle", b.bookTitle,
                "bookContent", b.bookContent, "editDate", b.editDate, "infoBookSoundPath", "", "isSend", b.isSend);
    }
}
