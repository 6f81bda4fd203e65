/*
 * Builds the fixed version-check query. The class has no fields, so every instance yields the same
 * string.
 */
package com.belmera.lovebaby.http.req;

public class ReqVerNo extends AbsGetRequest {
    @Override
    public String toString() {
        return "?devicetype=1";
    }
}
