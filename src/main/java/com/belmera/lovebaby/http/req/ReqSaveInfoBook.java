/*
 * Builds the GET query string for saving a home-information entry from title, content and class
 * id. The id is sent only when an existing entry is being edited.
 */
package com.belmera.lovebaby.http.req;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqSaveInfoBook extends AbsGetRequest {

    /**
     * 编号，id为0时表示新增资讯，否则表示修改旧资讯。
     */
    public long id;
    /**
     * 主题
     */
    public String bookTitle;
    /**
     * 内容
     */
    public String bookContent;
    /**
     * 班级编号
     */
    public long babyId;

    public ReqSaveInfoBook(long id, String bookTitle, String bookContent, long babyId) {
        super();
        this.id = id;
        this.bookTitle = bookTitle;
        this.bookContent = bookContent;
        this.babyId = babyId;
    }

    @Override
    public String toString() {
        try {
            // Title and content are URL-encoded as UTF-8, while the numbers go in as they are. For
            // example, id 5, babyId 3 and title "a b" give
            // "?bookTitle=a+b&bookContent=...&babyId=3&id=5", and id 0 drops "&id=".
            return "?bookTitle=" + (bookTitle == null ? null : URLEncoder.encode(bookTitle, "UTF-8"))
                    + "&bookContent=" + URLEncoder.encode(bookContent, "UTF-8") + "&babyId="
                    + babyId + (id == 0 ? "" : "&id=" + id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
