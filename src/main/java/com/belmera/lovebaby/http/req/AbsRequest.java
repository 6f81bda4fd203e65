/*
 * Empty common type that the request classes in this package extend.
 */
package com.belmera.lovebaby.http.req;

public abstract class AbsRequest {
}
