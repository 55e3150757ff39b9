/*
 * Wraps two LinkBusiness calls, one reading and one saving the link info for a pair of ids, and
 * turns each callback into a handler message coded 1 to 4. onDestroy cancels any pending requests.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.business.LinkBusiness;

public class SettingLinkModel extends BaseModel {

    public static final int FAILURE_GET_INFO = 1;
    public static final int SUCCESS_GET_INFO = 2;
    public static final int FAILURE_SAVE_INFO = 3;
    public static final int SUCCESS_SAVE_INFO = 4;
    private LinkBusiness mBusiness;

    public SettingLinkModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        mBusiness = new LinkBusiness();
    }

    /**
     * Failure passes the error code and then the message to resultError under FAILURE_GET_INFO.
     * Success passes the LinkInfoBean as the result object under SUCCESS_GET_INFO.
     */
    public void getDate(String mainId, String id) {

        mBusiness.queryLinkInfo(mainId, id, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LinkInfoBean linkInfoBean, String s) {
                resultError(FAILURE_GET_INFO, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LinkInfoBean linkInfoBean, String s) {
                resultSuccess(SUCCESS_GET_INFO, linkInfoBean);
            }
        });
    }

    public void save(String mainId, String id, String data) {
        mBusiness.saveLinkInfo(mainId, id, data, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                resultError(FAILURE_SAVE_INFO, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                // Success goes out as an empty message, so a handler for SUCCESS_SAVE_INFO finds
                // no Result in msg.obj, and the returned Boolean is dropped.
                mHandler.sendEmptyMessage(SUCCESS_SAVE_INFO);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.cancelAll();
    }
}
