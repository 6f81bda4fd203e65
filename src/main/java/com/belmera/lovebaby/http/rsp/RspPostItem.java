package com.belmera.lovebaby.http.rsp;

/**
 * 
 * 爱心频道列表
 */
public class RspPostItem extends AbsResponseOK {

}
