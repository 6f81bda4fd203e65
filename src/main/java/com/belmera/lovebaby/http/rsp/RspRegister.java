/*
 * Response wrapping a single ResultInfo object whose times, codes, name and type all arrive as
 * plain strings, with no parsing here.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 注册
 */
public class RspRegister extends AbsResponseOK {

    public ResultInfo resultinfo;

    /**
     * Non-static inner class, so each ResultInfo instance is tied to an enclosing RspRegister
     * instance.
     */
    public class ResultInfo{

        public String createtime;

        public String loginintime;

        public String logincode;

        public String loginname;

        public String loginouttime;

        public String type;
    }

}
