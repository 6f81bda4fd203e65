/*
 * Response carrying one data.School object in its school field, next to AbsResponseOK's content.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.School;

public class RspSchoolIntroduction extends AbsResponseOK {
    public School school;
}
