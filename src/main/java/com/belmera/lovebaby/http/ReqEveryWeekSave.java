/*
 * GET request whose query string is built by toString and appended to the path URL by HttpUtils.
 */
package com.belmera.lovebaby.http;

import com.belmera.lovebaby.http.req.AbsGetRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 老师保存每周活动（一天一条）
 */
public class ReqEveryWeekSave extends AbsGetRequest {

    public String everyweekTypeId;//类型 1每周活动 2每周食谱

    public String activityTitle;//标题

    public String activityContent;//内容

    public String activityDate;//日期 yyyy-MM-dd

    public String activityTime;//时间段 HH:mm-HH:mm

    public ReqEveryWeekSave(String everyweekTypeId, String activityTitle, String activityContent, String activityDate, String activityTime) {
        this.everyweekTypeId = everyweekTypeId;
        this.activityTitle = activityTitle;
        this.activityContent = activityContent;
        this.activityDate = activityDate;
        this.activityTime = activityTime;
    }

    @Override
    public String toString() {
        try {
            // Title, content and time are URL-encoded as UTF-8, so a time of 08:00-09:00 goes out
            // as 08%3A00-09%3A00; type id and date go in as they are. URLEncoder.encode throws
            // NullPointerException on null, so those three fields must be set.
            return "?everyweekTypeId=" + everyweekTypeId + "&activityTitle=" + URLEncoder.encode(activityTitle, "UTF-8")
                    + "&activityContent=" + URLEncoder.encode(activityContent, "UTF-8")
                    + "&activityDate=" + activityDate + "&activityTime=" + URLEncoder.encode(activityTime, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
