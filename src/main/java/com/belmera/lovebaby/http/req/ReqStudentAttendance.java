/*
 * Holds one attendance submission covering a list of students on a date. Unlike the GET requests
 * beside it, it defines no query string of its own.
 */
package com.belmera.lovebaby.http.req;

import java.util.List;

//学生考勤请求类

public class ReqStudentAttendance extends AbsPostRequest {

    //考勤人员主键
    public String userroleid;

    //考勤状态
    public String attendancestate;

    //考勤内容
    public String attendancecontentid;

    //考勤备注
    public String attendanceremarkid;

    //学生主键列表
    public List<String> studentlist;

    //日期
    public String date;

    public ReqStudentAttendance(String userroleid, String attendancestate, String attendancecontentid, String attendanceremarkid, List<String> studentlist, String date) {
        this.userroleid = userroleid;
        this.attendancestate = attendancestate;
        this.attendancecontentid = attendancecontentid;
        this.attendanceremarkid = attendanceremarkid;
        // The list is kept by reference, so later changes the caller makes to it appear in this
        // request.
        this.studentlist = studentlist;
        this.date = date;
    }

}
