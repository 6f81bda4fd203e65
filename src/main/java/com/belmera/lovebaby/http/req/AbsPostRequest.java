/*
 * Base for body requests; toString serializes the object to JSON with fastjson.
 */
package com.belmera.lovebaby.http.req;

import com.alibaba.fastjson.JSON;

public abstract class AbsPostRequest extends AbsRequest{
    @Override
    public String toString(){
        return JSON.toJSONString(this);
    }
}
