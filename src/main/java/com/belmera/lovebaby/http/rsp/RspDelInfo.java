package com.belmera.lovebaby.http.rsp;

/**
 * 删除信息
 *
 */
public class RspDelInfo extends AbsResponseOK {
}
