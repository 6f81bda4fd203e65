package com.belmera.lovebaby.http.rsp;

/**
 * PostComment
 *
 */
public class RspPostComment extends AbsResponseOK{
}
