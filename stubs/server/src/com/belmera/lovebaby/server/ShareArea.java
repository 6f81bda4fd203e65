// Part of the replacement server for the app's backend (a stand-in: the real server cannot be had).
package com.belmera.lovebaby.server;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shared resources of a school (ShareResActivity, ShareResourceActivity), grouped by category.
 * Seed kind "share": id, schoolId, sharetarget ("0" teachers, "1" parents), sharecategory
 * ("0".."7"), sharetitle, sharefrom, createdate, sharetext. Each item's page is an HTML file the
 * server keeps under /files/; shareurl is its whole address. A page of the list is a page of
 * categories.
 */
public class ShareArea implements ReplacementServer.Area {

    @Override
    public void register(final ReplacementServer server) {
        final List<Store.Rec> shares = server.store.seed("share");
        final List<String> pages = new ArrayList<String>();
        for (Store.Rec r : shares) {
            String html = "<html><head><meta charset=\"UTF-8\"><title>" + r.str("sharetitle") + "</title></head><body><h3>"
                    + r.str("sharetitle") + "</h3><p>" + r.str("sharetext") + "</p><p>" + r.str("sharefrom") + "</p></body></html>";
            try {
                pages.add(server.saveFile("share", "html", html.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        server.on("/baby/share/baby-share!listShareApp.action", c -> {
            Map<Integer, List<Object>> byCategory = new TreeMap<Integer, List<Object>>();
            for (int i = 0; i < shares.size(); i++) {
                Store.Rec r = shares.get(i);
                if (r.num("schoolId") != c.num("schoolid", -1) || !r.str("sharetarget").equals(c.str("sharetarget"))) continue;
                List<Object> items = byCategory.get(r.num("sharecategory"));
                if (items == null) byCategory.put(r.num("sharecategory"), items = new ArrayList<Object>());
                items.add(Json.obj("shareid", r.str("id"), "shareurl", c.fileUrl() + pages.get(i),
                        "createdate", r.str("createdate"), "sharetitle", r.str("sharetitle"), "sharefrom", r.str("sharefrom")));
            }
            List<Object> sharelist = new ArrayList<Object>();
            for (Map.Entry<Integer, List<Object>> e : byCategory.entrySet()) {
                sharelist.add(Json.obj("sharecategory", "" + e.getKey(), "sharecontentlist", e.getValue()));
            }
            return Json.obj("sharelist", c.page(sharelist, "currentpage", "pagesize", 10));
        });
    }
}
