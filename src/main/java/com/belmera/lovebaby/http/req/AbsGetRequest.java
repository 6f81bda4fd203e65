/*
 * Base for query requests; each subclass must supply toString as its query string.
 */
package com.belmera.lovebaby.http.req;

public abstract class AbsGetRequest extends AbsRequest{
    @Override
    public abstract String toString();
}
