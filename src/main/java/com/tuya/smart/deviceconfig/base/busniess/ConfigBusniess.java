package com.tuya.smart.deviceconfig.base.busniess;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;

/**
 * The cloud APIs of adding devices.
 */
public class ConfigBusniess extends Business {
    private static final String API_PRODUCT_INFO = "tuya.m.device.product.info.get";

    /**
     * The name and icon of a product (by product id, or the uuid and mac of a device of it).
     */
    public void getProductInfo(String productId, String uuid, String mac, ResultListener<ProductInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_PRODUCT_INFO, "1.0");
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("mac", mac);
        asyncRequest(apiParams, ProductInfoBean.class, listener);
    }
}
