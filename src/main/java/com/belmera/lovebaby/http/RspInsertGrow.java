/*
 * Response type that adds nine public String fields to AbsResponseOK, among them text and picture
 * paths, a student code and a creation time.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.rsp.AbsResponseOK;

public class RspInsertGrow extends AbsResponseOK {

    public String textpath;

    public String createperson;

    public String picpath;

    public String weekday;

    public String simplecontent;

    public String studentcode;

    public String discustime;

    public String type;

    public String createtime;

}
