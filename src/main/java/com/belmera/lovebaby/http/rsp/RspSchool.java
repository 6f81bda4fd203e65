/*
 * Response holding a list of School entries, each a string id and name, with the list null until
 * assigned.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

public class RspSchool extends AbsResponseOK {

    public List<School> schools;

    /**
     * Inner School type, distinct from the data.School class used by RspSchoolIntroduction.
     */
    public class School{

        public String schoolId;

        public String schoolName;
    }
}
