/*
 * Parameterless query that always asks for a page size of 10000.
 */
package com.belmera.lovebaby.http.req;

public class ReqGetNoReadMsgApp extends AbsGetRequest{
	
	@Override
    public String toString() {
		return "?pageSize="+ 10000;
	}

}
