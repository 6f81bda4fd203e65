/*
 * Response wrapping one ResultInfo of string codes for class, school, student and teacher, plus
 * creator and creation time.
 */
package com.belmera.lovebaby.http.rsp;

public class RspRelation extends AbsResponseOK{

    public ResultInfo resultinfo;

    /**
     * Non-static inner class, so each instance belongs to an enclosing RspRelation object.
     */
    public class ResultInfo{

        public String classcode;

        public String createperson;

        public String createtime;

        public String schoolcode;

        public String studentcode;

        public String teachercode;
    }
}
