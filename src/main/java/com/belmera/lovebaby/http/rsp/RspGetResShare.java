package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 资源上传
 *
 */
public class RspGetResShare extends RspInsertResShare{
}
