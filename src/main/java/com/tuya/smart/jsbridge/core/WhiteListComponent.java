/*
 * Native bridge component that fetches the server's domain whitelist, stores it in the "whiteList"
 * preferences, and answers whether the container's current page host may be loaded. doAction
 * routes two action ids. The request action starts the fetch, and the container's web view may
 * load once the reply or failure arrives. The update action checks the host. The static flag is
 * set by a fetch whose reply holds the list key; it is shared by every instance and lets later
 * checks call updateWhiteList.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;

import java.util.Map;

public class WhiteListComponent implements LifecycleEventListener, INativeComponent {
    /**
     * 是否已获取到服务器的域名白名单数据
     */
    public static boolean sIsUpdateWhiteList;

    @Override
    public Object doAction(final HybridContext context, int actionID, Object data) {
        Object result = null;
        if (actionID == R.id.whitelist_request_list_action) {
           if (data != null) {
               // The request action expects an Object[] of exactly two entries, a Boolean
               // needFresh then a header map; any other length returns null, and a valid call also
               // returns null because the fetch is asynchronous.
               Object[] datas = (Object[])data;
               if (datas.length != 2) return null;
               boolean needFresh = (boolean)datas[0];
               Map<String, String> header = (Map<String, String>) datas[1];
               requestWhitList(context, needFresh, header);
           }
        } else if (actionID == R.id.whitelist_update_list_action) {
            // Returns a Boolean: true at once if the host passes Constants.containsWhiteList,
            // otherwise updateWhiteList's result, but only after a server list has arrived; before
            // that it is false.
            Uri uri = Uri.parse(context.getContainerInstance().getUrl());
            String host = uri.getHost();
            boolean needLoad = false;
            if (Constants.containsWhiteList(host)) {
                needLoad = true;
            } else if (sIsUpdateWhiteList) {
                needLoad = updateWhiteList(context);
            }
            result = needLoad;
        }
        return result;
    }

    /**
     * Created lazily on the first request, which is also when this component registers for
     * lifecycle events, so the listener is added once.
     */
    BrowserBusiness mBrowserBusiness;

    /**
     * 请求域名白名单
     */
    public void requestWhitList(final HybridContext context, final boolean needFresh, final Map<String, String> header) {
        if (mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            context.addLifecycleEventListener(this);
        }
        mBrowserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bussinessResponse, JSONObject result, String errorMessage) {
                // A failed fetch still loads the page with the given headers when needFresh is
                // set.
                if (needFresh) {
                    context.getContainerInstance().webViewLoad(header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse busiFeResponse, JSONObject result, String apiName) {
                if (result.containsKey("domainWhiteList")) {
                    String domainWhiteList = result.getString("domainWhiteList");
                    if (!TextUtils.isEmpty(domainWhiteList)) {
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, "whiteList");
                        String localDomainWhiteList = sharedPreferencesUtil.getStringValue("domainWhiteList", "");
                        // The stored list is written when none is stored or it differs from the
                        // server's; an equal list is left as it is.
                        if (localDomainWhiteList.isEmpty()) {
                            sharedPreferencesUtil.putStringValue("domainWhiteList", domainWhiteList);
                        } else if (!localDomainWhiteList.equals(domainWhiteList)) {//说明两次白名单数据不一致 需要更新
                            sharedPreferencesUtil.putStringValue("domainWhiteList", domainWhiteList);
                        }
                        /** 更新白名单*/
                        updateWhiteList(context);
                    }
                    sIsUpdateWhiteList = true;
                }
                // Loading comes after the list is stored and applied, so the page is checked
                // against the newest list.
                if (needFresh) {
                    context.getContainerInstance().webViewLoad(header);
                }
            }
        });
    }

    
    public boolean updateWhiteList(HybridContext context) {
        // Uses the same preferences file and key that onSuccess writes and returns
        // Constants.updateWhiteList's result unchanged.
        return Constants.updateWhiteList(context, "whiteList",
                "domainWhiteList");
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if (mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }
    }
}
