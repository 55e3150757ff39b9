/*
 * Stateless static helpers for mesh devices. They split a category string, hand data-point and
 * vendor-id parsing to the SDK's mesh instance, and copy a SearchDeviceBean into a
 * SigMeshSearchDeviceBean.
 */
package com.tuya.smart.bluemesh.util;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Set;

public final class ParseMeshUtils {
    public static final String TAG = "ParseMeshUtils";

    private ParseMeshUtils() {

    }

    /**
     * Returns the part before the first comma, e.g. "a,b" gives "a" and ",b" gives "". Null or
     * empty input gives "".
     */
    public static String getDeviceMainVenderId(String category) {
        L.d(TAG, "getDeviceMainVenderId " + category);
        String result = "";
        if (!TextUtils.isEmpty(category)) {
            result = category.split(",")[0];
        }
        return result;
    }

    public static String getVenderIdFromDp(Set dps, String productCategory) {
        return TuyaHomeSdk.getMeshInstance().parseVenderIdFromDp(dps, productCategory);
    }

    public static DpsParseBean getTuyaMeshParse(String vendorId, String dps) {
        return TuyaHomeSdk.getMeshInstance().getTuyaMeshParseBean(vendorId, dps);
    }

    /**
     * Copies field by field into a new bean. Fields not listed, such as category or mesh beacon,
     * keep the new bean's defaults. The input must not be null.
     */
    public static SigMeshSearchDeviceBean toSigMesh(SearchDeviceBean searchDeviceBean) {
        SigMeshSearchDeviceBean result = new SigMeshSearchDeviceBean();
        result.setScanRecord(searchDeviceBean.getScanRecord());
        result.setDevice(searchDeviceBean.getDevice());
        result.setMacAdress(searchDeviceBean.getMacAdress());
        result.setMeshAddress(searchDeviceBean.getMeshAddress());
        result.setMeshName(searchDeviceBean.getMeshName());
        result.setType(searchDeviceBean.getType());
        result.setProductId(searchDeviceBean.getProductId());
        result.setRssi(searchDeviceBean.getRssi());
        result.setVersion(searchDeviceBean.getVersion());
        result.setSessionKey(searchDeviceBean.getSessionKey());
        result.setStatus(searchDeviceBean.getStatus());
        result.setVendorId(searchDeviceBean.getVendorId());
        return result;
    }
}
