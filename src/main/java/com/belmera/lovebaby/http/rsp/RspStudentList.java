/*
 * Response carrying a list of Student objects in studentlist.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Student;

import java.util.List;

public class RspStudentList extends AbsResponseOK {

    public List<Student> studentlist;
}
