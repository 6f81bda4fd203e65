/*
 * Plain holder of an id, login code and class code, with no rendering of its own.
 */
package com.belmera.lovebaby.http.req;

public class ReqDeleteCDiscus extends AbsRequest {

    public String id;

    public String logincode;

    public String classcode;
}
