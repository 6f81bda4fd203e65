package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 班级论坛 : 删除留言信息
 *
 */
public class RspDeleteCDiscus extends AbsResponseOK {
}
