/*
 * Collects a group-chat message as form values: the text, an optional attached file path, and that
 * file's suffix.
 */
package com.belmera.lovebaby.http.req;

import android.text.TextUtils;

import com.belmera.lovebaby.utils.UbabyUtils;

import java.util.HashMap;
import java.util.Map;

public class ReqTeacherGroupChat extends AbsMultiRequest {

    public String msgContent;

    public String file;

    public String expand;

    public ReqTeacherGroupChat(String msgContent, String msgSound) {
        this.msgContent = msgContent;
        this.file = msgSound;
        // expand is derived once, here, from the path by UbabyUtils.getSurffix, so reassigning
        // file later does not change it.
        this.expand = UbabyUtils.getSurffix(msgSound);
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("msgContent", msgContent);
        // A null or empty file leaves out the "file" key, while msgContent and expand are always
        // put, even when null.
        if (!TextUtils.isEmpty(file))
            ret.put("file", file);
        ret.put("expand", expand);
        return ret;
    }

}
