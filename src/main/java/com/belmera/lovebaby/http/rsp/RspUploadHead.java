/*
 * Response holding one photoPath string beyond what AbsResponseOK carries.
 */
package com.belmera.lovebaby.http.rsp;

public class RspUploadHead extends AbsResponseOK {

    public String photoPath;
}
