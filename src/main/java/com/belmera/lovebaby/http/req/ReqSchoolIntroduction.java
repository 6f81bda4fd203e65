/*
 * Builds the GET query that asks for one school's introduction by its id, which is appended
 * without encoding.
 */
package com.belmera.lovebaby.http.req;

public class ReqSchoolIntroduction extends AbsGetRequest {
    public String schoolid;

    public ReqSchoolIntroduction(String schoolid) {
        super();
        this.schoolid = schoolid;
    }

    @Override
    public String toString() {
        return "?schoolid=" + schoolid;
    }
}
