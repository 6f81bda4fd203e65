/*
 * Query carrying one long id, rendered by toString as ?id= and the number.
 */
package com.belmera.lovebaby.http.req;

public class ReqDelInfo extends AbsGetRequest{
	
	public long id;

    public ReqDelInfo(long id) {
        this.id = id;
	}
	
	@Override
    public String toString() {
		return "?id=" + id;
	}
}
