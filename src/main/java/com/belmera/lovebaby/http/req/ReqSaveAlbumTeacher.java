/*
 * GET request whose query carries the album name, URL-encoded as UTF-8; the name must not be null
 * because URLEncoder.encode throws on null.
 */
package com.belmera.lovebaby.http.req;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 新建教师相册
 */
public class ReqSaveAlbumTeacher extends AbsGetRequest {

    public String albumTitle;//相册名称

    public ReqSaveAlbumTeacher(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    @Override
    public String toString() {
        try {
            return "?albumTitle=" + URLEncoder.encode(albumTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
