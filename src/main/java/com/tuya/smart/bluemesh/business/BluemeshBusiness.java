/*
 * Wraps the cloud API calls used by the mesh code for local ids, product data, gateway info and
 * device properties. Each method builds ApiParams from an API name and a version, marks the
 * request as needing a session, adds post fields, and hands it to an inherited asynchronous
 * helper. The helper reports through the caller's listener, typed as a String, a bean or a map.
 * Only the product-info lookup filters its arguments, leaving out empty identifiers; the other
 * methods post whatever they receive.
 */
package com.tuya.smart.bluemesh.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;

import java.util.List;
import java.util.Map;

public class BluemeshBusiness extends Business {

    private static final String API_MESH_GROUP_LOCAL_ID_ALLOC = "tuya.m.device.ble.mesh.local.id.alloc";
    private static final String API_GET_PRODUCT_NAME = "tuya.m.product.name.get";
    private static final String API_GET_PRODUCT_INFO = "s.m.product.map.get";
    private static final String TUYA_DEVICE_PROPERTY_GET = "s.m.dev.property.get";

    /**
     * 分配localId
     */
    public void getMeshGroupLocalId(String meshId, ResultListener<String> listener) {
        // Version 1.0 of the allocation call sends only the mesh id; the overload below calls
        // version 2.0 of the same API with an extra type field.
        ApiParams apiParams = new ApiParams(API_MESH_GROUP_LOCAL_ID_ALLOC, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        asyncRequest(apiParams, String.class, listener);

    }


    /**
     * 分配localId
     */
    public void getMeshGroupLocalId(String meshId, String type, ResultListener<String> listener) {
        // Same API name as the one-argument overload but version 2.0, which also takes the type.
        ApiParams apiParams = new ApiParams(API_MESH_GROUP_LOCAL_ID_ALLOC, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, String.class, listener);

    }

    public void getProductName(String productId, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_NAME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void getGwInfo(List<String> ids, ResultListener<Map<String, GwInfoBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_INFO, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", ids);
        // asyncHashMap decodes the response into a map with GwInfoBean values instead of a single
        // object; the whole id list goes out as one post field.
        asyncHashMap(apiParams, GwInfoBean.class, listener);

    }

    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> listener) {
        // This API name is written inline rather than held in a constant like the others.
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        // Each identifier is posted only when non-empty, so a call with only a mac sends just
        // "mac", and a call with all three empty sends no identifier at all.
        if (!TextUtils.isEmpty(productId)) {
            apiParams.putPostData("productId", productId);
        }
        if (!TextUtils.isEmpty(uuid)) {
            apiParams.putPostData("uuid", uuid);
        }
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("mac", mac);
        }

        asyncRequest(apiParams, ProductInfoBean.class, listener);

    }

    public void getDeviceProperty(String gwId, String devId, ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams(TUYA_DEVICE_PROPERTY_GET, "1.0");
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        // The result is typed as a raw Map, so callers must cast the entries themselves.
        asyncRequest(apiParams, Map.class, listener);
    }
}
