/*
 * Converts between seconds and hour/minute/second arrays and between 12-hour and 24-hour "HH:mm"
 * strings. It labels an end time as the same day or the next day, and formats a time zone's raw
 * offset as "(GMT±hh:mm)". The day check and the 12-hour conversions compare strings
 * lexicographically, so they rely on zero-padded "HH:mm" input. The AM/PM labels come from the
 * application's resources through MicroContext.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.R;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {

    public static int[] sToHms(int s){
        // 3725 seconds gives {1, 2, 5}. The remainders keep minutes and seconds in 0–59.
        int h = s/3600;
        int m = s/60 % 60;
        int l = s % 60;
        int[] hms = new int[] {h,m,l};
        return hms;
    }

    public static int hmsToS(int[] hms){
        int s = 60 * 60 *hms[0] + 60 * hms[1] + hms[2];
        return s;
    }

    public static String judgeDay(Context mContext, String startTime, String endTime){
        String end_s = endTime;
        String start_s = startTime;
        // String comparison matches time order only for zero-padded "HH:mm". An end earlier than
        // the start means the next day, and equal times count as today.
        int j = end_s.compareTo(start_s);
        if (j<0){
            return mContext.getResources().getString(R.string.scene_next_day);
        }else {
            return mContext.getResources().getString(R.string.scene_today);
        }
    }

    public static String judgeDay(Context mContext,boolean is12Hour, int rType ,int fType ,String startTime,String endTime){
        String result = "";
        if (is12Hour){
            startTime = twelevTo24(rType,startTime);
            endTime = twelevTo24(fType,endTime);
            result = judgeDay(mContext,startTime, endTime);
        }else{
            result = judgeDay(mContext,startTime, endTime);
        }
        return result;
    }

    /**
     * type is added as a multiple of 12. Hour "12" with type 0 or 1 is first set to 0, so "12:15"
     * gives "00:15" with type 0 and "12:15" with type 1, and "03:40" with type 1 gives "15:40".
     * Empty input gives "00:00", and a missing minute part becomes "00".
     */
    public static String twelevTo24(int type,String time){
        String result = "00:00";
        if (!TextUtils.isEmpty(time)){
            String[] split = time.split(":");
            String format1;
            int format = Integer.valueOf(split[0]);
            if ((type==0||type==1)&&TextUtils.equals(split[0],"12")){
                format =  0;
            }
            String format2 = "00";
            if (split.length==2){
                format2 = split[1] ;
            }
            format += type*12;

            format1 = String.format(Locale.US, "%02d",format);
            result = format1 + ":" + format2;
        }
        return result;
    }

    /**
     * not am/pm for 12:00
     *
     * @param time
     * @return
     */
    public static String twentyfourTo12OnlyTime(String time) {
        String[] split = time.split(":");
        String format = split[0];
        String result = "";
        // Only "00:00" and "24:00" map to "12:00". Afternoon hours lose the leading zero, so
        // "13:05" gives "1:05" and "12:30" gives "12:30".
        if (time.compareTo("12:00") < 0) {
            if(TextUtils.equals(time,"00:00")){
                result = "12:00";
            } else {
                result = time;
            }
        } else {
            //13:11
            if(TextUtils.equals(time,"24:00")){ // special value
                result = "12:00";
            } else {
                Integer integer = Integer.valueOf(format);
                int v = integer > 12 ? integer - 12 : integer;
                result = v + ":" + split[1];
            }
        }
        return result;
    }

    public static String twentyfourTo12(String time){
        String[] split = time.split(":");
        String format = split[0];
        String result = "";
        // Times before "12:00" are AM, with "00:00" shown as 12:00. From "12:00" on they are PM,
        // and hours above 12 drop by 12, so "13:05" gives PM "1:05".
        if (time.compareTo("12:00")<0){
            if(TextUtils.equals(time,"00:00")){
                result = MicroContext.getApplication().getString(R.string.timer_am) + " " + "12:00";
            } else {
                result = MicroContext.getApplication().getString(R.string.timer_am) + " " + time;
            }
        }else{
            //13:11
            if(TextUtils.equals(time,"24:00")){ // special value
                result = MicroContext.getApplication().getString(R.string.timer_pm) + " " + "12:00";
            } else {
                Integer integer = Integer.valueOf(format);
                int v = integer > 12 ? integer - 12 : integer;
                result = MicroContext.getApplication().getString(R.string.timer_pm) + " " + v + ":" + split[1];
            }
        }
        return result;
    }

    public static String displayTimeZone(String tz) {
        TimeZone timeZone = TimeZone.getTimeZone(tz);
        // Uses the raw offset, so daylight saving time is not included. An unknown ID falls back
        // to GMT, giving "(GMT+00:00)".
        long hours = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset())
                - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);

        String result = "";
        if (hours >= 0) {
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            // %03d counts the minus sign in its width, so -4 prints as "-04", giving
            // "(GMT-04:30)".
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }

        return result;
    }
}
