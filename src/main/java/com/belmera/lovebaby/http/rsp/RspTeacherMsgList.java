/*
 * Response carrying a list of data.Msg objects in the field named data.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Msg;

import java.util.List;

public class RspTeacherMsgList extends AbsResponseOK {

    public List<Msg> data;
}
