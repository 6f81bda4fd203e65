package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 个人中心 : 宝宝留言
 */
public class RspBabySendMsg extends AbsResponseOK {

}
