/*
 * Forwards login lifecycle events to the login event service registered with the micro-service
 * context, and signs the user out through the home SDK user instance. When no service is
 * registered, onLogout and reLogin only write a local log line. clearLoginState just delegates to
 * onLogout, and logout2 and logout make the same logout call.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

@Deprecated
public class LoginHelper{

    @Deprecated
    public static void onLogout(Context ctx) {
        // The service is looked up by the interface's class name on every call, so nothing is
        // cached here.
        AbsLoginEventService service = (AbsLoginEventService)MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.onLogout(ctx);
        } else {
            L.logInLocal("LoginHelper", "No login event service found");
        }

    }

    @Deprecated
    public static void reLogin(Context context, boolean needLoading) {
        AbsLoginEventService service = (AbsLoginEventService)MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());

        if (service != null) {
            service.reLogin(context, needLoading);
        } else {
            L.logInLocal("LoginHelper", "No login event service found");
        }

    }

    /**
     * Signs the user out of the smart-home cloud.
     */
    public static void logout2(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

    /**
     * After signing out: the host forgets the signed-out user.
     */
    public static void clearLoginState(Context ctx) {
        onLogout(ctx);
    }

    @Deprecated
    public static void logout(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback );

    }
}
