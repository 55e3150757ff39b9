/*
 * Loads the hybrid web page only once a token is available. A stored token that is still valid is
 * used at once; otherwise a new one is fetched through BrowserBusiness and saved first. Either way
 * control ends in updatePageByToken, which asks the whitelist component whether its list is
 * current. It then either loads the web view with request headers or asks the whitelist to fetch
 * its list with those headers. The BrowserBusiness instance is created once and released when the
 * host is destroyed.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public class TokenLoader implements LifecycleEventListener{
    private BrowserBusiness mBrowseBusiness;

    public void loadPageWithToken(final HybridContext context) {
        if(TokenUtil.checkTokenValidated()) {
            updatePageByToken(context);
        } else {
            // The business object is created lazily on the first fetch, and the loader registers
            // as a lifecycle listener in the same step, so it is added to the context only once
            // however often this runs.
            if(mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                    // A failed fetch still runs the page update, so the page is loaded even
                    // without a new token.
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                    // A null body on success skips both saving the token and the page update.
                    if(null != jsonObject && null != context) {
                        String token = jsonObject.getString("token");
                        TokenUtil.saveToken(token);
                        updatePageByToken(context);
                    }
                }
            });
        }
    }

    private void updatePageByToken(HybridContext context) {
        Map<String, String> headers = RequestHeaderUtil.generateHeader();
        Object isUpdated = context.getComponentManager().doAction(
                R.id.whitelist_component, R.id.whitelist_update_list_action, null);
        // A null answer from the update-list action means nothing is loaded or requested. True
        // loads the web view with the headers. False passes {true, headers} to the list-request
        // action.
        if (isUpdated != null) {
            if ((Boolean) isUpdated) {
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, headers);
            } else {
                Object[] args = {true, headers};
                context.getComponentManager().doAction(R.id.whitelist_component,
                        R.id.whitelist_request_list_action, args);
            }
        }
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
        // This is non-null only after a token fetch has been started.
        if(mBrowseBusiness != null) {
            mBrowseBusiness.onDestroy();
        }
    }
}
