package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

/**
 * The cloud API of binding a GPRS device (by the uuid printed on it) to the user.
 */
public class GprsBusiness extends Business {
    private static final String API_GPRS_BIND = "tuya.m.device.gprs.bind";

    public void bind(String uuid, String devId, String timeZone, ResultListener<CommonDeviceBean> listener) {
        ApiParams apiParams = new ApiParams(API_GPRS_BIND, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", uuid);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZone", timeZone);
        asyncRequest(apiParams, CommonDeviceBean.class, listener);
    }
}
