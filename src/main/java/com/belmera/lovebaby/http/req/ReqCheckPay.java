/*
 * Query for one prepay id; toString writes the parameter name in lowercase, as prepayid.
 */
package com.belmera.lovebaby.http.req;

public class ReqCheckPay extends AbsGetRequest {
	
	private String prepayId;
	
	public ReqCheckPay(String prepayId){
		this.prepayId = prepayId;
	}
	
	@Override
    public String toString() {
		return "?prepayid=" + prepayId;
	}
}
