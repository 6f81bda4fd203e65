package com.belmera.lovebaby.http.rsp;

/**
 * 某个课程信息
 *
 */
public class RspGetCourse extends RspInsertCourse {
}
