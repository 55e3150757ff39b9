package com.tuya.smart.deviceconfig.base.busniess;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cloud APIs of adding devices.
 */
public class ConfigBusniess extends Business {
    private static final String API_PRODUCT_INFO = "tuya.m.device.product.info.get";
    private static final String API_DEVICE_CHOOSE_REPORT = "tuya.m.device.choose.report";
    private static final String API_FEEDBACK_ADD = "s.m.feedback.dialog.add";
    private static final String API_DEVICE_TYPE_LIST = "tuya.m.device.type.list";
    private static final String API_NB_BIND = "tuya.m.device.nb.bind";
    private static final String API_DEVICE_TYPE_SEARCH = "tuya.m.device.type.search";
    private static final String API_DEVICE_TYPE_SEARCH_SUPPORT = "tuya.m.device.type.search.support";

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

    /**
     * The user chose the product to add.
     */
    public void addDeviceChooseReport(String pid, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_CHOOSE_REPORT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("pid", pid);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Feedback on a failed setup: the device and its kind, the link mode, the codes of the
     * problems, the feedback's categories, its text and contact, and when it was written.
     */
    public void feedback(String hdId, int hdType, int netMode, List<Integer> questionCodes, int[] fbCategoryIds,
                         String content, String contact, String extra, long ctime, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_FEEDBACK_ADD, "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("hdId", hdId);
        apiParams.putPostData("hdType", hdType);
        apiParams.putPostData("netMode", netMode);
        apiParams.putPostData("questionCodes", questionCodes);
        apiParams.putPostData("fbCategoryIds", fbCategoryIds);
        apiParams.putPostData("content", content);
        apiParams.putPostData("contact", contact);
        apiParams.putPostData("extra", extra);
        apiParams.putPostData("ctime", ctime);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * The device types of a capability, in groups (each a map of lists of types).
     */
    public void getDeviceData(int capability, ResultListener<ArrayList<Map>> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_TYPE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("capability", capability);
        asyncArrayList(apiParams, Map.class, listener);
    }

    /**
     * Binds the NB-IoT device of the pairing token to the home, in the phone's time zone.
     */
    public void startNBConfig(String token, long homeId, String timeZone, ResultListener<DeviceBean> listener) {
        ApiParams apiParams = new ApiParams(API_NB_BIND, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(homeId);
        apiParams.putPostData("token", token);
        apiParams.putPostData("timeZone", timeZone);
        asyncRequest(apiParams, DeviceBean.class, listener);
    }

    /**
     * A page (by number and size) of the device types whose names hold the keyword.
     */
    public void getDeviceType(int pageNo, int pageSize, String keyword, ResultListener<PageDevicesBean> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_TYPE_SEARCH, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("pageNo", pageNo);
        apiParams.putPostData("pageSize", pageSize);
        apiParams.putPostData("keyword", keyword);
        asyncRequest(apiParams, PageDevicesBean.class, listener);
    }

    /**
     * Whether the cloud can search device types by name.
     */
    public void supportSearch(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_TYPE_SEARCH_SUPPORT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }
}
