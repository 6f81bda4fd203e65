/*
 * GET request carrying one feedback text, URL-encoded as UTF-8, so "a b" becomes
 * ?feedbackContent=a+b; the text must not be null.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.req.AbsGetRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈
 */
public class ReqSendFeedback extends AbsGetRequest {

    public String feedbackContent;//反馈内容

    public ReqSendFeedback(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    @Override
    public String toString() {
        try {
            return "?feedbackContent=" + URLEncoder.encode(feedbackContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
