/*
 * Query request with no parameters; toString gives an empty query string.
 */
package com.belmera.lovebaby.http.req;

public class ReqAlbumBaby extends AbsGetRequest{
	@Override
    public String toString(){
		return "";
	}
}
