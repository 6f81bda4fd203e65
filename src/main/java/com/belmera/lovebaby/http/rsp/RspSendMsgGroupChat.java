package com.belmera.lovebaby.http.rsp;

/**
 * 群聊
 */
public class RspSendMsgGroupChat extends AbsResponseOK {
}
