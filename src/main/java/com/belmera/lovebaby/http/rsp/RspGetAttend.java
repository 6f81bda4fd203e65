package com.belmera.lovebaby.http.rsp;

/**
 * 考勤信息
 *
 */
public class RspGetAttend extends RspInsertAttend{
}
