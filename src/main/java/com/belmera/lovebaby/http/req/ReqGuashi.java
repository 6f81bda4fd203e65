/*
 * Wraps one card status string and renders it as "?cardStatus=…" for the GET request about card
 * loss status.
 */
package com.belmera.lovebaby.http.req;

/**
 * 获取卡刷卡状态请求
 * 
 *
 */
public class ReqGuashi extends AbsGetRequest {
	/**挂失状态*/
	String cardStatus = null;
	public ReqGuashi(String cardStatus){
		this.cardStatus = cardStatus;

	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("?cardStatus=").append(cardStatus);
		return sb.toString();
	}
}
