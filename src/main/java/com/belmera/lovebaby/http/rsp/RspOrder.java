/*
 * Holds order fields as strings, with packagE starting as an empty string rather than null. It is
 * Serializable, but fields inherited from the non-serializable superclasses are not written.
 */
package com.belmera.lovebaby.http.rsp;

import java.io.Serializable;

/**
 * 
 * 创建微信订单, 返回订单信息
 *
 */
public class RspOrder extends AbsResponseOK implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String timestamp;
	public String packagE = "";
	public String prepayid;
	public String partnerid; //商户号
	public String noncestr;
	public String appid; //ID for third-party application
	public String sign;
}
