/*
 * Adds nothing to DataMap; the Rsp response classes build on it to inherit state, stateMsg,
 * fileUrl and rawData.
 */
package com.belmera.lovebaby.http.rsp;

public class AbsResponseOK extends DataMap {
}
