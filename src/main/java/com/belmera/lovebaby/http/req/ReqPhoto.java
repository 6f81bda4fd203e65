/*
 * Carries one photo id and renders it as ?photoid=… to fetch a single photo.
 */
package com.belmera.lovebaby.http.req;

/**
 * 单张照片请求
 */
public class ReqPhoto extends AbsGetRequest{
    public String photoid;
    public ReqPhoto(String id){
        photoid = id;
    }
    @Override
    public String toString() {
        return "?photoid=" + photoid;
    }
}
