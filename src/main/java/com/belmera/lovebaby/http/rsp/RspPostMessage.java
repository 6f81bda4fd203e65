package com.belmera.lovebaby.http.rsp;

/**
 * 便便备注
 *
 */
public class RspPostMessage extends AbsResponseOK {
}
