/*
 * Builds a school search query from a name key.
 */
package com.belmera.lovebaby.http.req;

import java.net.URLEncoder;

public class ReqSchool extends AbsGetRequest {
    String schoolName;

    public ReqSchool(String key) {
        super();
        schoolName = key;
    }

    @Override
    public String toString() {

        // The one-argument encoder uses the platform default charset, not the explicit UTF-8 that
        // other requests here pass.
        return "?schoolName=" + URLEncoder.encode(schoolName);

    }
}
