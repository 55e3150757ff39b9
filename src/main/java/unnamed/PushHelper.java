/*
 * Forwards app-start, error-report and unregister calls to a PushService found through the
 * micro-service manager. Each public method first resolves the service lazily and caches it in a
 * static field. When the lookup yields null, the call is skipped and the lookup is tried again on
 * the next call. The two deprecated tracking methods do nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.PushService;

import java.util.Map;

/**
 * 主要用于Push
 */
public class PushHelper {

    private static PushService pushService;

    public static void notifyAppStart(Context context) {
        ensurePushService();
        if (null != pushService) {
            pushService.onAppStart(context);
        }
    }

    @Deprecated public static void trackEvent(Context context, String identifier) {
    }

    @Deprecated public static void trackEventWithParams(Context context, String name, Map<String, String> map) {
    }

    public static void reportErrorMessage(Context context, String message) {
        ensurePushService();
        if (null != pushService) {
            pushService.reportError(context, message);
        }
    }
    public static void reportException(Context context, Throwable error) {
        ensurePushService();
        if (null != pushService) {
            pushService.reportError(context, error);
        }
    }

    public static void unregisterPush() {
        ensurePushService();
        if (null != pushService) {
            pushService.unRegister();
        }
    }

    private static void ensurePushService() {
        if (null == pushService) {
            // The lookup is by the interface's fully qualified class name, and the result is cast
            // to PushService.
            pushService = (PushService) MicroContext.getServiceManager().findServiceByInterface(com.tuya.smart.push.api.PushService.class.getName());
        }
    }

}
