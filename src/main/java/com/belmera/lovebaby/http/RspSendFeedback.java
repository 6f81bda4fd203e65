/*
 * Response for the feedback save path, adding nothing to AbsResponseOK.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.rsp.AbsResponseOK;

public class RspSendFeedback extends AbsResponseOK {
}
