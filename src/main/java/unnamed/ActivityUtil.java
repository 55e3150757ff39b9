/*
 * Reports whether the app's own package declares an activity with the given class name, by
 * resolving an explicit intent against the package manager and checking for any match.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ActivityUtil {
    public static boolean isActivityExist(Activity activity,String activityName){
        boolean is;
        Intent intent = new Intent();
        intent.setClassName(activity.getApplicationContext().getPackageName(), activityName);
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        // activityName goes in as the full class name within the app's package; an empty result
        // means nothing resolved.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list.size() == 0) {
            is=false;
        }else {
            is=true;
        }
        return is;
    }
}
