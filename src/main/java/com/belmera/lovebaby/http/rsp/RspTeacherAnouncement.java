/*
 * Response holding a list of notice Data records, where each record nests a BabyNoticeType that
 * has its own editDate separate from the record's editDate.
 */
package com.belmera.lovebaby.http.rsp;

import java.util.List;

public class RspTeacherAnouncement extends AbsResponseOK {

    public List<Data> data;

    public class Data {

        public BabyNoticeType babyNoticeType;
        public String editDate;
        public int id;
        public String auditState;
        public String noticeContent;
        public String noticeTitle;

        /**
         * Inner class of the inner class Data, so each instance needs an enclosing Data object.
         */
        public class BabyNoticeType {

            public String editDate;
            public String noticeTypeName;
        }
    }
}
