/*
 * Subclass that adds nothing, so it has exactly the fields of RspInsertPlan.
 */
package com.belmera.lovebaby.http.rsp;

public class RspUpdatePlan extends RspInsertPlan{
}
