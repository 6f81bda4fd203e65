/*
 * Sends its GET with no parameters, so toString yields an empty query.
 */
package com.belmera.lovebaby.http.req;

/**
 *  获取班级班主任，和教师 数据
 *
 *
 */
public class ReqListClassUser extends AbsGetRequest{

    @Override
    public String toString() {
        return "";
    }
}
