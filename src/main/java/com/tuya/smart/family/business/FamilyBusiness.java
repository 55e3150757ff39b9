/*
 * Requests room lists from the server. Each method builds ApiParams from an API name and version
 * "1.0" and marks the call as needing a logged-in session. asyncArrayList parses the reply into
 * RoomCheckBean items and passes them to the given listener.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

/**
 * 房间管理
 */
public class FamilyBusiness extends Business {

    public static final String API_GET_DEFAULT_ROOMLIST = "tuya.m.room.default.list";

    public static final String API_RECOMMEND_ROOMLIST = "tuya.m.room.recommend.list";



    /**
     * 获取默认房间列表
     */
    public void getDefaultRoomList(final Business.ResultListener<ArrayList<RoomCheckBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_DEFAULT_ROOMLIST, "1.0");
        apiParams.setSessionRequire(true);
        // Returns at once; the list or the failure arrives later through resultListener.
        asyncArrayList(apiParams, RoomCheckBean.class, resultListener);
    }

    /**
     * 推荐房间列表
     */
    public void getRecommendRoomList(final Business.ResultListener<ArrayList<RoomCheckBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_RECOMMEND_ROOMLIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, resultListener);
    }


}
