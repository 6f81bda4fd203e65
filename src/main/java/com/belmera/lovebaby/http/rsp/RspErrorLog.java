package com.belmera.lovebaby.http.rsp;

/**
 * ErrorLog收集
 *
 */
public class RspErrorLog extends AbsResponseOK {
}
