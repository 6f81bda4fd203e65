package com.belmera.lovebaby.http.rsp;

/**
 * 挂失
 *
 */
public class RspGuashi extends AbsResponseOK {
}
