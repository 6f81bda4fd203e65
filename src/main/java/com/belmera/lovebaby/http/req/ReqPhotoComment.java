/*
 * Extends the POST request base and holds only the photo id, user id, content and atuserid; it
 * builds no query string itself.
 */
package com.belmera.lovebaby.http.req;

/**
 * 照片评论请求
 */
public class ReqPhotoComment extends AbsPostRequest {
    public String photoid;
    public String userid;
    public String content;
    public String atuserid;

    public ReqPhotoComment(String photoid, String userid, String content, String atuserid) {
        this.photoid = photoid;
        this.userid = userid;
        this.content = content;
        this.atuserid = atuserid;
    }
}
