package com.belmera.lovebaby.http.rsp;

/**
 * 成长日记的媒体
 */
public class RspCommitMedia extends AbsResponseOK {
}
