package com.belmera.lovebaby.http.rsp;

/**
 * 设备注册
 *
 */
public class RspDeviceRegister extends AbsResponseOK {
}
