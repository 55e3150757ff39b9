/*
 * Builds one JSON object from the static snapshots of several collectors under fixed keys, posts
 * it as an HTTP POST body, then resets those collectors. All state is static and shared. It
 * includes a listener map that maps integer ids to PlayIndicator lookups, a Handler, a Runnable
 * report task and the report interval. startReport is the one public way to trigger a report.
 */
package com.talletia.androidsdk.collect;

import android.content.Context;
import android.os.Handler;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AuthStats;
import unnamed.BaseInfo;
import unnamed.CollectReturnListener;
import unnamed.PageRecorder;
import unnamed.PlayIndicator;
import unnamed.PlayIndicatorReporter;
import unnamed.PlayStatsManager;
import unnamed.RequestStats;
import unnamed.ResultHandler;
import unnamed.StatsCollector;

/**
 * 采集主体类
 * 从各个采集类中获取数据并上报
 */
public class CollectAgent
{
    public static Context context;

    /***
     * 日期格式化
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss:SSS");

    /***
     * 上报地址URL
     */
    private static String reportUrl;

    /***
     * 上报间隔
     */
    private static int reportInterval;

    /***
     * 事件通知类
     */
    public static interface IGetPlayIndicatorListener
    {
        /**
         * Returns the play indicator for the given id, letting one collector read another's
         * playback data.
         */
        public PlayIndicator getPlayIndicator(int id);
    }

    /***
     * playIndicatorListeners
     */
    private static HashMap<Integer, IGetPlayIndicatorListener> playIndicatorListeners = new HashMap<Integer, IGetPlayIndicatorListener>();

    /***
     * 消息转发
     */
    private static Handler handler = new ResultHandler();

    /***
     上报数据的线程
     */
    private static Runnable reportTask = new PlayIndicatorReporter();

    /***
     * 获取上报间隔
     */
    public static int getReportInterval()
    {
        return reportInterval;
    }

    /***
     * 获取SDK 采集体间通知listener 集合
     */
    public static HashMap getPlayIndicatorListeners()
    {
        // Returns the live static map itself under a raw type, so callers add or remove listeners
        // directly in the shared map.
        return playIndicatorListeners;
    }

    /***
     * 开始上报业务数据
     */
    public static void startReport()
    {
        reportCollectedInfo();
    }

    /***
     * 采集事件转发
     * @return Handler
     */
    public static Handler getHandler()
    {
        return handler;
    }

    /***
     * 上报采集数据
     */
    private static void reportCollectedInfo()
    {
        LogEx.debug("CollectAgent", "start reportCollectedInfo");

        JSONObject dataToReport = new JSONObject();
        // Each key is put in order, so a JSONException stops the remaining puts. The exception is
        // only printed, and the partly filled object is still sent below.
        try
        {
            dataToReport.put("public", BaseInfo.toJson());// 上报基础信息
            dataToReport.put("deviceinfo", StatsCollector.toJson());//设备信息
            dataToReport.put("epginfo", RequestStats.toJsonString());//epg信息
            dataToReport.put("authinfo", AuthStats.toJsonString());//权限信息
            dataToReport.put("useraction", PageRecorder.toJson());//用户动作信息
            dataToReport.put("playrecord", PlayStatsManager.toJson());//播放信息
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The body is the JSON text of all sections, for example {"public":...,"deviceinfo":...},
        // sent as UTF-8 to reportUrl. The reply goes to CollectReturnListener.
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.setHeader("charset", "utf-8");
        request.setBody(dataToReport.toString());

        LogEx.debug("CollectAgent", "request body:" + dataToReport.toString());

        request.send(reportUrl,"POST", new CollectReturnListener());

        // Collectors are reset once send returns, whatever the reply. Each report therefore covers
        // only what was gathered since the previous call.
        PageRecorder.clear();
        PlayStatsManager.clear();
        RequestStats.resetAll();
        AuthStats.resetAuthCounters();
    }
}
