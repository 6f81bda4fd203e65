/*
 * Carries one product id and renders it as ?productId=… for the order GET request.
 */
package com.belmera.lovebaby.http.req;

/**
 * 订单请求
 */
public class ReqOrder extends AbsGetRequest{
    private String productId;

    public ReqOrder(String id){
        productId = id;
    }
    @Override
    public String toString() {
        return "?productId=" + productId;
    }
}
