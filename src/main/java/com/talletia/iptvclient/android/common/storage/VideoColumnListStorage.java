package com.talletia.iptvclient.android.common.storage;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DynamicColumnBean;
import unnamed.LoginInfoHelper;
import unnamed.ServerConfig;

/**
 * The VOD tab's columns: the sub-columns of the VOD column that the login names ("video_column"),
 * as the EPG lists them (getcolumn.jsp). They are kept once fetched; a query replaces them and
 * then calls back. The home page shows the same columns as its dynamic columns, so a query from
 * either page fills both lists.
 */
public class VideoColumnListStorage {

    private static final String LOG_TAG = "VideoColumnListStorage";

    public interface IVideoColumnListBack {
        void onDataBack();
    }

    /** The home page's callback; its two pages name the method differently. */
    public interface IHomeVideoColumnListBack {
        default void onColumnListBack() {
        }

        default void onVideoColumnListBack() {
        }
    }

    private static final VideoColumnListStorage INSTANCE = new VideoColumnListStorage();

    private ArrayList<ColumnBean> mVideoColumnList = new ArrayList<ColumnBean>();

    private ArrayList<DynamicColumnBean> mDynamicColumnList = new ArrayList<DynamicColumnBean>();

    public static VideoColumnListStorage getInstance() {
        return INSTANCE;
    }

    public ArrayList<ColumnBean> getVideoColumnList() {
        return mVideoColumnList;
    }

    public void queryVideoColumnList(final IVideoColumnListBack callback) {
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.addParam("pageno", "1");
        request.addParam("numperpage", "500");
        request.addParam("columncode", LoginInfoHelper.getLoginExtraStatic("video_column"));
        String url = String.format("http://%s:%s/iptvepg/datasource/getcolumn.jsp", ServerConfig.getHost(), ServerConfig.getPort());
        request.sendRequest(url, "Get", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String data) {
                ArrayList<ColumnBean> columns = new ArrayList<ColumnBean>();
                ArrayList<DynamicColumnBean> dynamicColumns = new ArrayList<DynamicColumnBean>();
                try {
                    JSONArray array = new JSONObject(data).optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        columns.add(ColumnBean.fromJson(array.getJSONObject(i)));
                        dynamicColumns.add(DynamicColumnBean.fromJson(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    LogEx.error(LOG_TAG, "column list: " + e.getMessage());
                }
                mVideoColumnList = columns;
                mDynamicColumnList = dynamicColumns;
                callback.onDataBack();
            }

            @Override
            public void onFailReturn(int errorCode, String message) {
                LogEx.error(LOG_TAG, "column list failed: " + errorCode + " " + message);
                callback.onDataBack();
            }
        });
    }

    /** The columns when the VOD tab shows PCT pages: the same columns, each page then from PCT. */
    public void queryPCTVideoColumnList(IVideoColumnListBack callback) {
        queryVideoColumnList(callback);
    }

    /** The home page's dynamic columns (the VOD tab's columns). */
    public ArrayList<DynamicColumnBean> getDynamicColumnList() {
        return mDynamicColumnList;
    }

    public ArrayList<DynamicColumnBean> getHomeDynamicColumnList() {
        return mDynamicColumnList;
    }

    /** Queries the columns for the home page, then calls it back. */
    public void requestColumnList(final IHomeVideoColumnListBack callback) {
        queryVideoColumnList(new IVideoColumnListBack() {
            @Override
            public void onDataBack() {
                callback.onColumnListBack();
                callback.onVideoColumnListBack();
            }
        });
    }

    public void queryHomeVideoColumnList(IHomeVideoColumnListBack callback) {
        requestColumnList(callback);
    }
}
