/*
 * Response listing Data rows, each with an int id and string fields for image path, login name,
 * names, device id and baby state.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

public class RspTeacherIndex extends AbsResponseOK {

    public List<Data> data;

    public class Data {

        public String imgPath;
        public String loginName;
        public String name;
        public String babyName;
        public String deviceid;
        public String babyState;
        public int id;
    }
}
