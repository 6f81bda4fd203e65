package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.http.RspInsertGrow;

/**
 * 成长大树
 *
 */
public class RspGetGrow extends RspInsertGrow {

}
