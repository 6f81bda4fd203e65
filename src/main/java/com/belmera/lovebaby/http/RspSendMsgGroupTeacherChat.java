/*
 * Response for both teacher group-message send paths, adding nothing to AbsResponseOK.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.rsp.AbsResponseOK;

public class RspSendMsgGroupTeacherChat extends AbsResponseOK {
}
