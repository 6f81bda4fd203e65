/*
 * Response carrying a version string ver and a downloadurl string, both null until set.
 */
package com.belmera.lovebaby.http.rsp;

public class RspVerNo extends AbsResponseOK{
    public String ver;

    public String downloadurl;
}
