/*
 * Reports whether an installed package, by default the calling app, has the debuggable flag set in
 * its ApplicationInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 判断当前应用程序处于调试模式还是发布模式
 */
public class DebugUtils {

    /**
     * 判断ApplicationInfo.FLAG_DEBUGGABLE 是否开启
     *
     * @return 当前环境是否是Debug模式
     */
    public static boolean isDebuggable(Context context) {
		return isPackageDebuggable(context, context.getPackageName());
	}

    public static boolean isPackageDebuggable(Context context, String packageName) {
        boolean debuggable = false;
        // A null or empty package name returns false without asking the PackageManager.
        if (!TextUtils.isEmpty(packageName))
        {
            try
            {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // An unknown package prints the stack trace and falls through to false.
                e.printStackTrace();
            }
        }
        return debuggable;
    }
}
