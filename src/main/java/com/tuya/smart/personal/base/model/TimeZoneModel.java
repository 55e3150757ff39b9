/*
 * Loads the selectable timezones through TimeZoneBusiness and changes the user's timezone through
 * the SDK user instance. A successful load replaces the stored list and posts GET_TIMEZONE_SUCC; a
 * successful update records the new id here and on the cached SDK user, then posts
 * UPDATE_TIMEZONE_SUCC. Failures post the matching failure code with the error code and message.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {

    public final static int GET_TIMEZONE_SUCC = 2;
    public final static int UPDATE_TIMEZONE_SUCC = 4;
    public final static int GET_TIMEZONE_FAILED = 1;
    public final static int UPDATE_TIMEZONE_FAILED = 3;

    /**
     * Replaced by whatever list the success callback delivers, which may be null; getTimeZoneList
     * returns a new empty list in that case.
     */
    private List<TimezoneeBean> list = new ArrayList<>();

    /**
     * Holds only the id from the last successful updateTimeZone call; it stays "" until then and
     * is not loaded from the server.
     */
    private String timezoneId = "";

    private TimeZoneBusiness mTimeZoneBusiness = new TimeZoneBusiness();

    public TimeZoneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    @Override
    public void requestTimeZoneData() {
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                // Error details come from the response itself rather than from the callback's
                // string argument.
                resultError(GET_TIMEZONE_FAILED,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                list = timeZoneBeans;
                resultSuccess(GET_TIMEZONE_SUCC,null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimeZoneList() {
        return list != null ? list : new ArrayList<TimezoneeBean>();
    }

    @Override
    public void updateTimeZone(final String timezoneId) {
        // A null or empty id is ignored: no request is made and no message is sent.
        if (!TextUtils.isEmpty(timezoneId)) {
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    resultError(UPDATE_TIMEZONE_FAILED,s,s1);
                }

                @Override
                public void onSuccess() {
                    setTimezone(timezoneId);
                    // Also updates the SDK's cached user, so other screens reading it see the new
                    // timezone without refetching.
                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(UPDATE_TIMEZONE_SUCC,null);
                }
            });
        }

    }

    private void setTimezone(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public String getTimezone() {
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        mTimeZoneBusiness.onDestroy();
    }

}
