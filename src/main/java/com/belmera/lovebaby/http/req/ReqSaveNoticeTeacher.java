/*
 * Builds the GET query string for saving a teacher notice. It encodes the title and content, and
 * adds the id only when an existing notice is edited.
 */
package com.belmera.lovebaby.http.req;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReqSaveNoticeTeacher extends AbsGetRequest {

    public int id;//如果为0则表示新增公告

    public String noticeTitle;//公告主题

    public String noticeContent;//通告内容

    public int babyNoticeTypeId;//通告类型ID

    /**
     * 构造函数
     */
    public ReqSaveNoticeTeacher(int id, String noticeTitle, String noticeContent, int babyNoticeTypeId) {
        super();
        this.id = id;
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.babyNoticeTypeId = babyNoticeTypeId;
    }

    @Override
    public String toString() {
        try {
            // Both text fields are UTF-8 URL-encoded, so an "&" or a space in them cannot split
            // the query. With id 0 the string ends after babyNoticeTypeId; otherwise "&id=<id>"
            // follows.
            return "?noticeTitle=" + URLEncoder.encode(noticeTitle, "UTF-8") + "&noticeContent=" + URLEncoder.encode(noticeContent, "UTF-8")
                    + "&babyNoticeTypeId=" + babyNoticeTypeId + (id == 0 ? "" : "&id=" + id);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
