/*
 * Static helpers shared across the app: role mapping, date and duration text, weekday date ranges,
 * file suffixes, advert image URLs and launching the RTSP video player. The methods share no state
 * except the RTSPURL constant, which startRTSP passes to the player. Each date helper builds a
 * fresh Calendar, Time or SimpleDateFormat per call and works in the device's default time zone.
 * Several helpers return null, or their input unchanged, on empty or unparseable input.
 */
package com.belmera.lovebaby.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.evdalix.app.rtsp.VideoPlayActivity;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.http.OssUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UbabyUtils {

    /**
     * Fixed stream address that startRTSP sends to the player; per call, only the credentials and
     * camera id vary.
     */
    public static final String RTSPURL = "rtsp://203.0.113.10:554/live_rtsp?source=001200000220101:1&user=001300000000021&session=no&device=001200000220101&timestamp=20140918154252&encrypt=ENCRYPT_PLACEHOLDER";

    /**
     * 根据服务端用户角色表示 来判断用户类型
     */
    public static int getUserTypeByRoleName(String roleName){
        // Null, or any name other than the three compared below, yields -1, so callers must treat
        // -1 as an unknown role.
        if(roleName!=null){
            if(roleName.equals("校长")){
                // 根据用户角色名称判断用户类型为校长,角色名：校长
                return User.TYPE_PRINCIPLE;
            }else if(roleName.equals("老师")) {
                // 角色名：老师
                return User.TYPE_TEACHER;
            }else if(roleName.equals("家长")){
                // 角色名：家长
                return User.TYPE_PARENT;
            }
        }
        return -1;
    }

    public static String getWeekDay(Calendar calendar){
        // Maps the day of week to a single Chinese numeral, Sunday included, which getMsgTime
        // prefixes with the word for week; a value outside the seven leaves the empty string.
        int c = calendar.get(Calendar.DAY_OF_WEEK);
        String week = "";

        if(c==Calendar.MONDAY){
            week = "一";
        }else if(c==Calendar.TUESDAY){
            week = "二";
        }else if(c==Calendar.WEDNESDAY){
            week = "三";
        }else if(c==Calendar.THURSDAY){
            week = "四";
        }else if(c==Calendar.FRIDAY){
            week = "五";
        }else if(c==Calendar.SATURDAY){
            week = "六";
        }else if(c==Calendar.SUNDAY){
            week = "日";
        }

        return week;
    }

    /**
     * 获取指定日期的Calendar日历
     * @param time
     * @param amount
     * @return
     */
    public static Calendar getCurrentDay(String time, int amount){
        Time t = new Time();
        // Parses an RFC 3339 string in the default zone; its millis seed a Calendar so that amount
        // shifts it by whole days, for example -1 gives the day before.
        t.parse3339(time);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t.toMillis(true));
        c.add(Calendar.DAY_OF_WEEK, amount);

        return c;
    }

    public static String getSurffix(String filename){
        String surffix = null;

        if(!TextUtils.isEmpty(filename)){
            int index =  filename.lastIndexOf(".");
            // Requires a dot that is not the last character: "a.tar.gz" gives "gz", while "photo."
            // and "photo" give null.
            if(index!=-1 && index+1<filename.length()){
                surffix = filename.substring(index+1);
            }
        }

        return surffix;
    }

    /**
     * 时间显示格式化
     * @param origin 原始的3339格式时间
     * @param format 需要的格式
     */
    public static String getReadableTime(String origin, String format){

        // Null or empty input is returned as is; otherwise format is a strftime-style Time pattern
        // applied to the parsed time.
        if(!TextUtils.isEmpty(origin)){
            Time t = new Time();
            t.parse3339(origin);
            origin = t.format(format);
        }

        return origin;
    }

    /**
     * 时间显示格式化
     * @param format
     */
    public static String getReadableCalendar(Calendar calendar, String format){
        SimpleDateFormat formater = new SimpleDateFormat();
        // Applied as a localized pattern, so its letters are read in the default locale's pattern
        // alphabet.
        formater.applyLocalizedPattern(format);
        String origin;

        // A null calendar formats the current moment instead.
        if(calendar!=null){
            origin =  formater.format(calendar.getTime());
        }else {
            calendar = Calendar.getInstance();
            origin = formater.format(calendar.getTime());
        }

        return origin;
    }

    /**
     * 时间
     * @param time
     * @return
     */
    public static String getMsgTime(String time){
        System.out.println(time);
        if(!TextUtils.isEmpty(time)){
            // Expects year/month/day followed by hours:minutes:seconds; if parsing fails the trace
            // is printed and the original string is returned.
            SimpleDateFormat fm = new SimpleDateFormat("yyyy/M/dd HH:mm:ss");
            try {
                Date date = fm.parse(time);
                Calendar c = Calendar.getInstance();
                c.setTime(date);

                long l = date.getTime();
                // Both times are cut to whole epoch hours, so the gap counts hour boundaries
                // crossed rather than elapsed hours: a message at 10:59 read at 12:01 gives 2 and
                // shows as two hours ago.
                l = l/1000/60/60;
                long now = System.currentTimeMillis();
                now = now/1000/60/60;

                // 超过一年
                if(now - l >365*24){
                    fm.applyLocalizedPattern("yyyy年MM月dd日");
                    time = fm.format(date);
                    // 超过一周
                }else if(now - l >7*24) {
                    fm.applyLocalizedPattern("MM月dd日");
                    time = fm.format(date);
                }else if (now- l>48){
                    time ="星期"+getWeekDay(c);
                }else if(now - l >24) {
                    time = "昨天";
                }else if(now - l >1) {
                    time = (now - l) + "小时前";
                }else {
                    // Within one hour boundary, minutes are truncated the same way; a zero or
                    // negative gap, such as a time slightly in the future, shows the just-now
                    // label.
                    int minutes = (int) (System.currentTimeMillis() / 1000 / 60 - date.getTime() / 1000 / 60);
                    if (minutes > 0) {
                        time = minutes + "分钟前";
                    } else {
                        time = "刚刚";
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return time;
    }

    public static Date getDate(String dateTime){
        java.util.Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Reads only a yyyy-MM-dd date; on a ParseException the trace is printed and null is
            // returned.
            date = format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static List<String> getSchoolImages(String schoolId, String advertImages){
        List<String> schoolAdvertImages = null;

        if(!TextUtils.isEmpty(advertImages)){
            schoolAdvertImages = new ArrayList<>();
            // The bar is escaped because split takes a regex; each id becomes a URL through
            // OssUtil with the school id, so "a|b" yields two URLs in that order.
            String[] imagesId =  advertImages. split("\\|");
            if(CollectionUtils.isNotEmpty(imagesId)){
                for(int i=0; i<imagesId.length; i++){
                    schoolAdvertImages.add(OssUtil.getInstance().getLoginImage(schoolId, imagesId[i]));
                }

                return schoolAdvertImages;
            }else {
                return null;
            }
        }else {
            return null;
        }

    }

    public static String getPostAttendanceDate(long time) {
        Date date = new Date(time);
        // Formats epoch milliseconds as a yyyy-MM-dd day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /*获取某个日期所在的周，以周一为计算基准*/
    public static List<String> getCurrentWeekList(int number){
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//得到所在周的星期一
        // Adding to WEEK_OF_MONTH moves by whole weeks, so number 1 keeps the current week and
        // number 2 gives the previous one; the loop then appends Tuesday to Friday for five dates.
        calendar.add(Calendar.WEEK_OF_MONTH,-(number-1));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());        //取得一周日期
        list.add(format.format(calendar.getTime())); //添加周一日期到list
        for (int i = 1; i < 5; i++) {
            calendar.add(Calendar.DAY_OF_WEEK, 1); //依次添加周二到周五
            list.add(format.format(calendar.getTime()));
        }
        return list;

    }

    public static String[] getWeekParams2(int page, boolean serverStartMethod) {
        if (serverStartMethod) {
            // With serverStartMethod the page is one-based, so page 1 with it and page 0 without
            // it both mean the current week.
            page = page - 1;
        }

        String[] resultDay = new String[5];
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Monday as first day keeps a Sunday in the week that started the Monday before.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Steps back seven days per page from this week's Monday and then collects Monday to
        // Friday: one-based page 2 yields the previous week's five dates.
        calendar.add(Calendar.DAY_OF_WEEK, page * -7);
        for (int i = 0; i < 5; i++) {
            resultDay[i] = (formatter.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        return resultDay;
    }

    public static void startRTSP(Context context, String cameraUser, String cameraPassword, String cameraId){
        // The stream is always RTSPURL; the camera user, password and id travel as separate
        // extras.
        Intent intent = new Intent(context.getApplicationContext(), VideoPlayActivity.class);
        intent.putExtra("rtsp", RTSPURL);
        intent.putExtra("extra_string", cameraUser);
        intent.putExtra("extra_string2", cameraPassword);
        intent.putExtra("extra_string3", cameraId);
        context.startActivity(intent);
    }

    public static String getDurationText(String duration){
        String durationText = null;
        // Takes whole seconds: "125" gives 2 minutes 5 seconds and "45" gives seconds only; empty
        // or non-digit input returns null.
        if(!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration)){
            Integer time = Integer.parseInt(duration);
            int minute = time/60;
            time %= 60;
            if(minute>0){
                durationText = String.format("%1$d分%2$d秒", minute, time);
            }else {
                durationText = String.format("%1$d秒", time);
            }
        }
        return durationText;
    }

}
