package unnamed;

import android.app.Application;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.common.CrashHandler;

/**
 * First step of the application's start: hands the application to the SDK and, when the
 * application handles crashes, registers it for the uncaught exceptions.
 */
public class AppInitializer {

    public static void init(Application application) {
        SDKMgr.init(application);
        if (application instanceof CrashHandler.ICrashHandler) {
            CrashHandler.getInstance().init((CrashHandler.ICrashHandler) application);
        }
    }
}
