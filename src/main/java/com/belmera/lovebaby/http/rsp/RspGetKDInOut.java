package com.belmera.lovebaby.http.rsp;

/**
 * 入园离园信息
 *
 */
public class RspGetKDInOut extends RspInsertKDInOut {
}
