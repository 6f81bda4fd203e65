/*
 * Plain holder of a picture path, short text and creator, with no rendering.
 */
package com.belmera.lovebaby.http.req;

public class ReqClassPicDs extends AbsRequest {

    public String picpath;

    public String simplecontent;

    public String createperson;
}
