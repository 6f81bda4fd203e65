/*
 * Response type carrying a numeric userId alongside whatever AbsResponseOK provides.
 */
package com.belmera.lovebaby.http.rsp;

/**
 * 注册
 */
public class RspRegist extends AbsResponseOK {

    public long userId;
}
