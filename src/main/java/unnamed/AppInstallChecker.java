package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 判断app是否安装
 */

public class AppInstallChecker {

    /***
     * Gets whether the application is installed
     *
     * @param context
     * @param packageName:
     *            The name of the application package
     * @return If the installation is installed, the return true, otherwise false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic package info only; the loop reads nothing but each package name.
        List<PackageInfo> list = pm.getInstalledPackages(0); // 获取所有已安装程序的包信息

        for (PackageInfo p : list) {
            // A null packageName never matches, so it returns false after scanning the whole list.
            if (null != packageName && p.packageName.equals(packageName)) {
                hasInstalled = true;
                break;
            }
        }

        return hasInstalled;
    }


}
