/*
 * Body request for registering a device. The constructor copies user id, device name, version,
 * type and push id into public fields. AbsPostRequest's toString serializes them as the JSON keys
 * userid, devicename, devicever, devicetype and devicepushid.
 */
package com.belmera.lovebaby.http.req;

/**
 * 功能名称：设备信息注册
 * 参    数：userid=abc &devicename=nokia &devicever= -- &
 * devicetype=Android--2.3安卓,3.0IOS&devicepushid=1234567890
 */
public class ReqDeviceRegister extends AbsPostRequest{

    public String userid;

    public String devicename;

    public String devicever;

    public String devicetype;

    public String devicepushid;

    public ReqDeviceRegister(String userId, String deviceName, String devicever, String deviceType, String devicepushid) {
        super();
        this.userid = userId;
        this.devicename = deviceName;
        this.devicever = devicever;
        this.devicetype = deviceType;
        this.devicepushid = devicepushid;
	}

}
