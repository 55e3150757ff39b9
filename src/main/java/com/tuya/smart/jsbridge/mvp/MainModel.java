/*
 * Model behind the web page presenter: fetches a token and the domain whitelist through
 * BrowserBusiness and reports each outcome to the presenter's handler as a message whose what code
 * is one of the four constants. A fetched whitelist is stored in the "whiteList" preferences and
 * applied before the success message is sent, so the presenter's later updateWhiteList calls see
 * the newest list.
 */
package com.tuya.smart.jsbridge.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MainModel extends BaseModel {
    /**
     * Message codes read by MainPresenter.handleMessage; success messages carry their payload in
     * Result.obj.
     */
    public static final int WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS = 1;
    public static final int WHAT_MSG_TO_LOAD_WHITELIST_FIALED = 2;

    public static final int WHAT_MSG_GET_TOKEN_SUCCESS = 3;
    public static final int WHAT_MSG_GET_TOKEN_FIALED = 4;
    private BrowserBusiness browserBusiness;

    public MainModel(Context context, SafeHandler handler) {
        super(context, handler);
        browserBusiness = new BrowserBusiness();
    }

    public void requestWhiteList(final boolean needRefresh) {
        browserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, JSONObject result, String errorMessage) {
                resultError(WHAT_MSG_TO_LOAD_WHITELIST_FIALED, bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse busiFeResponse, JSONObject result, String apiName) {
                // The stored list is written only when absent or different, then applied through
                // updateWhiteList.
                if (result.containsKey("domainWhiteList")) {
                    String domainWhiteList = result.getString("domainWhiteList");
                    if (!TextUtils.isEmpty(domainWhiteList)) {
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, "whiteList");
                        String localDomainWhiteList = sharedPreferencesUtil.getStringValue("domainWhiteList", "");
                        if (localDomainWhiteList.isEmpty()) {
                            sharedPreferencesUtil.putStringValue("domainWhiteList", domainWhiteList);
                        } else if (!localDomainWhiteList.equals(domainWhiteList)) {//说明两次白名单数据不一致 需要更新
                            sharedPreferencesUtil.putStringValue("domainWhiteList", domainWhiteList);
                        }
                        /** 更新白名单*/
                        updateWhiteList();
                    }
                }
                // Sent even when the reply lacks the domainWhiteList key, carrying needRefresh so
                // the presenter knows whether to load the page now.
                resultSuccess(WHAT_MSG_TO_LOAD_WHITELIST_SUCCESS, needRefresh);
            }
        });

    }

    public void requestToken() {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, JSONObject result, String errorMessage) {
                // The toast shows the listener's message, while the error posted to the presenter
                // takes its code and text from the response object.
                ToastUtil.shortToast(mContext, errorMessage);
                resultError(WHAT_MSG_GET_TOKEN_FIALED, bussinessResponse.getErrorCode(), bussinessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(final BusinessResponse busiFeResponse, JSONObject result, String apiName) {
                // A null reply posts nothing, so the presenter gets neither token message and does
                // not load the page from this request.
                if (result == null) return;
                Map<String, String> headers = new HashMap<>();
                String token = result.getString("token");
                String domain = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
                String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                // Builds the page-load headers: the language under two names, the user's region
                // code, phone code and the token.
                headers.put("Accept-Language", TyCommonUtil.getLang(mContext));
                headers.put("tuya-area-code", domain);
                headers.put("tuya-country-code", phoneCode);
                headers.put("tuya-lang", TyCommonUtil.getLang(mContext));
                headers.put("tuya-token", token);
                resultSuccess(WHAT_MSG_GET_TOKEN_SUCCESS, headers);
            }
        });
    }


    
    public boolean updateWhiteList() {
        // Uses the same preferences file and key written above and returns
        // Constants.updateWhiteList's result, which the presenter uses to decide when to load.
        return Constants.updateWhiteList(mContext,
                "whiteList", "domainWhiteList");
    }

    @Override
    public void onDestroy() {

    }
}
