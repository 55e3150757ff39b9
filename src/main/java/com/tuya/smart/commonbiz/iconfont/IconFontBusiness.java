/*
 * Makes two asynchronous network requests that require a session: one fetches the icon font
 * version as a String, the other fetches CSS/TTF data for a given type as a CssTtfBean. Each
 * result or failure goes to the ResultListener supplied with the call.
 */
package com.tuya.smart.commonbiz.iconfont;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.CssTtfBean;

public class IconFontBusiness extends Business {

    public static final String API_ICONFONT_VERSION_GET = "tuya.m.iconfont.version.get";
    public static final String API_TTF_GET = "tuya.m.cssttf.get";

    public void getIconfontVersion(ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_ICONFONT_VERSION_GET, "1.0");
        apiParams.setSessionRequire(true);
        this.asyncRequest(apiParams, String.class, "version", listener);
    }

    public void getTTF(String type, ResultListener<CssTtfBean> listener) {
        ApiParams apiParams = new ApiParams(API_TTF_GET, "1.0");
        apiParams.setSessionRequire(true);
        // The caller's type is the only post parameter, and it is sent as given without any check.
        apiParams.putPostData("type", type);
        this.asyncRequest(apiParams, CssTtfBean.class, listener);
    }
}
