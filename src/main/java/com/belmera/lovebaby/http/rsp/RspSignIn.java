/*
 * Response with a list of Data records, each holding an int id plus date, image path, source and
 * in/out marker as strings.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

public class RspSignIn extends AbsResponseOK {

    public List<Data> data;

    /**
     * Non-static inner class, so each Data needs an enclosing RspSignIn.
     */
    public class Data {

        public int id;
        public String inOutDate;
        public String imgPath;
        public String signSource;
        public String inOut;
    }
}
