/*
 * Decides when to show a guide prompt from one JSON record in MMKV under guide_score_json, holding
 * a start count, the last start time and the last guide time. addEnterAppMessage counts app
 * entries: the count rises by one on the first entry of a day that follows a day with an entry,
 * and resets to 1 when a day is skipped. checkNeedGuide reads the same record and returns true
 * once the guide time is at least 90 days old (or still zero on the named version) and the count
 * is 3 or more. resetGuideTime stamps the guide time with now.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.MmkvUtils;

public final class GuideScoreUtil {

    /**
     * Minimum whole days between guides that checkNeedGuide requires once a guide time is stored.
     */
    private static final int limitDaycount = 90;

    public static final String TAG = "GuideScoreUtil";

    private GuideScoreUtil() {
    }

    /**
     * 判断是否需要引导弹框
     */
    public static boolean checkNeedGuide(Context context) {
        String json = MmkvUtils.getString("guide_score_json");
        // Without a saved record there is no start count, so no guide is due.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        GuideScoreBean guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        L.e(TAG, "GuideScoreBean：" + guideScoreBean);
        if (guideScoreBean == null) {
            return false;
        }
        long lastGuideTime = guideScoreBean.getLastGuideScore();
        long nowTime = System.currentTimeMillis();
        // Whole days since the last guide, truncated toward zero: a guide 10.5 days ago gives 10,
        // which is under 90 and so returns false below.
        int day = ((int) (nowTime / 1000) - (int) (lastGuideTime / 1000))  / 3600/24;
        String appVersion = CommonUtil.getAppVersionName(context);

        L.d(TAG, "day：" + day + "  appVersion：" + appVersion);
        // With no guide time stored, the first check on any other version saves now as the guide
        // time and declines, so the 90-day wait starts there; on the named version a zero time
        // skips the wait.
        if (lastGuideTime == 0 && !appVersion.equals("2.7.1")) {
            guideScoreBean.setLastGuideScore(nowTime);
            MmkvUtils.putString("guide_score_json", JSONObject.toJSONString(guideScoreBean));
            L.d(TAG, "no 2.7.1  reset time");
            return false;
        }

        // A stored guide time under 90 days old blocks the guide whatever the count.
        if (day < limitDaycount && lastGuideTime != 0)
            return false;
        L.d(TAG, "3m no show");
        // The count comes from addEnterAppMessage, so true needs entries on at least three
        // consecutive days.
        return guideScoreBean.getStartCount() >= 3;
    }

    /**
     * 计数是否进入app
     */
    public static void addEnterAppMessage() {
        L.d(TAG, "addEnterAppMessage");

        GuideScoreBean guideScoreBean;
        String json = MmkvUtils.getString("guide_score_json");
        if (TextUtils.isEmpty(json)) {
            guideScoreBean = new GuideScoreBean();
        } else {
            guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
        }

        if (guideScoreBean == null) {
            guideScoreBean = new GuideScoreBean();
        }
        long currentTime = System.currentTimeMillis();
        // A new or zero-count record starts at 1 with this entry's time.
        if (guideScoreBean.getStartCount() == 0) {
            L.d(TAG, "guideScoreBean count 0");
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(currentTime);
        } else if (isYesterday(guideScoreBean.getLastStartTime())) {
            int count = guideScoreBean.getStartCount();
            L.d(TAG, "guideScoreBean isYesterday " + count);
            count++;
            guideScoreBean.setStartCount(count);
            guideScoreBean.setLastStartTime(currentTime);
        } else if (isToday(guideScoreBean.getLastStartTime())) {
            //当天登录过 不做计数。
            L.d(TAG, "guideScoreBean isToday ");
        } else {
            //不是昨天，也不是今天
            L.d(TAG, "guideScoreBean startTime Reset ");
            // Any other start time, such as two days ago, restarts the count at 1.
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(currentTime);
        }

        // Saved in every branch, including the unchanged same-day case.
        MmkvUtils.putString("guide_score_json", JSONObject.toJSONString(guideScoreBean));
    }

    /**
     * 重置引导市场的时间
     */
    public static void resetGuideTime() {
        String json = MmkvUtils.getString("guide_score_json");
        // Only an existing record is updated; with none, nothing is written.
        if (!TextUtils.isEmpty(json)) {
            GuideScoreBean guideScoreBean = JSONObject.parseObject(json, GuideScoreBean.class);
            guideScoreBean.setLastGuideScore(System.currentTimeMillis());
            MmkvUtils.putString("guide_score_json", JSONObject.toJSONString(guideScoreBean));
        }
    }

    private static boolean isYesterday(long msTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(new Date());
            // Formatting then parsing today's date drops the time of day, giving local midnight;
            // the window is the 24 hours before it, both ends excluded.
            Date todayDate = format.parse(date);
            return msTime < todayDate.getTime() && msTime > (todayDate.getTime() - 24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isToday(long msTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(new Date());
            Date todayDate = format.parse(date);
            // Open window from today's local midnight to the next one; a time exactly at midnight
            // matches neither this nor isYesterday.
            return msTime > todayDate.getTime() && msTime < (todayDate.getTime() + 24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
