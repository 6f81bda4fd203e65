/*
 * Abstract query-request base that ReqAnouncement and ReqCaneraList extend.
 */
package com.belmera.lovebaby.http.req;

public abstract class ReqAbsAnouncement extends AbsGetRequest {
}
