/*
 * Sends member API calls through the Business base class. Each call builds ApiParams from an API
 * name with its own version and requires a session. The reply is parsed as an ArrayList of
 * RoomCheckBean and handed to the listener.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

public class MemberBusiness extends Business {
    //添加成员
    public static final String API_ADD_MEMBER = "tuya.m.group.member.add";

    //修改成员
    public static final String API_UPDATE_MEMBER = "tuya.m.group.member.update";

    //获取成员
    public static final String API_GET_MEMBER = "tuya.m.group.member.get";





    /**
     * 修改成员
     */
    public void updateMember(final Business.ResultListener<ArrayList<RoomCheckBean>> resultListener) {
        // The version string is specific to each API: update is sent as "3.1", get as "2.0".
        ApiParams apiParams = new ApiParams(API_UPDATE_MEMBER, "3.1");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, resultListener);
    }

    /**
     * 获取成员
     */
    public void getMember(final Business.ResultListener<ArrayList<RoomCheckBean>> resultListener) {
        // No member or home id is added to the params; the request carries only the API name and
        // version.
        ApiParams apiParams = new ApiParams(API_GET_MEMBER, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, resultListener);
    }


}
