/*
 * Response for one student, with name, id and headver strings plus an Attendance list that stays
 * null until set.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Attendance;

import java.util.List;

public class RspStudentAttendanceList extends AbsResponseOK {

    public String studentname;
    public String studentid;
    public String headver;
    public List<Attendance> attendancelist;
}
