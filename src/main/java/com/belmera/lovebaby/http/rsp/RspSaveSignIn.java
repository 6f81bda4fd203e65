/*
 * Response type that adds no fields, so callers see only what AbsResponseOK carries.
 */
package com.belmera.lovebaby.http.rsp;

public class RspSaveSignIn extends AbsResponseOK {
}
