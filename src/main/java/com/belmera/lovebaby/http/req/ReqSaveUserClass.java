/*
 * Builds the GET query linking a user id to a class id. Both are appended unencoded and can be set
 * only through the constructor.
 */
package com.belmera.lovebaby.http.req;

public class ReqSaveUserClass extends AbsGetRequest {
    private int userId;
    private String classId;

    public ReqSaveUserClass(int userId, String classId) {
        this.userId = userId;
        this.classId = classId;
    }

    @Override
    public String toString() {
        return "?userId=" + userId + "&classId=" + classId;
    }
}
