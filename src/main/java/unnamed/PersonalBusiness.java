/*
 * Wraps three cloud API calls. Each is built as version "1.0", marked as needing a logged-in
 * session and passed to the base class's async request methods, so results arrive through the
 * listener rather than a return value.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.UserExBean;
import com.tuyasmart.stencil.bean.push.PushStatusBean;

/**
 * The cloud calls of the personal centre: this phone's push switch and the user's profile.
 */
public class PersonalBusiness extends Business {
    private static final String API_PUSH_STATUS_GET = "tuya.m.push.status.get";
    private static final String API_PUSH_STATUS_SET = "tuya.m.push.status.set";
    private static final String API_USER_INFO = "tuya.m.user.info.get";

    public void requestPushStatus(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams apiParams = new ApiParams(API_PUSH_STATUS_GET, "1.0");
        apiParams.setSessionRequire(true);
        // The push switch is kept per phone, so both push calls send the device id under the same
        // post key.
        apiParams.putPostData("deviceId", deviceId);
        asyncRequest(apiParams, PushStatusBean.class, listener);
    }

    /**
     * status: 1 pushes to this phone, 0 stops.
     */
    public void switchPush(String deviceId, int status, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_PUSH_STATUS_SET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        // Sent as the int itself, not as a boolean; the reply is read as a Boolean.
        apiParams.putPostData("isPushEnable", status);
        asyncRequestBoolean(apiParams, listener);
    }

    public void requestUserInfo(ResultListener<UserExBean> listener) {
        ApiParams apiParams = new ApiParams(API_USER_INFO, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, UserExBean.class, listener);
    }
}
