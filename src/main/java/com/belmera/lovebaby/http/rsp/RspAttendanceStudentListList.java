/*
 * Holds a list of Student records in the studentlist field, alongside the inherited status fields.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Student;

import java.util.List;

public class RspAttendanceStudentListList extends AbsResponseOK {
	
	public List<Student> studentlist; 
	
}
