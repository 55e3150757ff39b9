package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.talletia.androidsdk.login.SDKLoginMgr;

import java.util.List;

/**
 * Helpers the screens share under several names: sizes in dp as pixels; the address of one image
 * of a poster list (the paths of a programme's images, separated by ';'); the charge badge of a
 * programme (its keyword or charge type: "f" or "1" free, "p" or "2" pay); the screen's size
 * class and whether the app is in the background.
 */
public class DensityUtil2 {

    /**
     * dp in pixels of this screen.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int convert(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int convertToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dimensionToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int adjustPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int scale(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int scaleSize(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * The address of an image path: a path of the image server gets the server's address in
     * front, a full address stays.
     */
    public static String processUrl(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http")) {
            return path;
        }
        return ServerConfig.getImageServerUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * The address of the image at index of the ';'-separated poster list; "" when there is none.
     */
    public static String getPosterUrl(int index, String posterList) {
        if (!isSizeAvailable(index, posterList)) {
            return "";
        }
        return processUrl(posterList.split(";", -1)[index].trim());
    }

    public static boolean isSizeAvailable(int index, String posterList) {
        if (posterList == null) {
            return false;
        }
        String[] paths = posterList.split(";", -1);
        return index >= 0 && index < paths.length && paths[index].trim().length() > 0;
    }

    public static String buildImageUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String convertImageUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String formatImageUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String formatUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String getImageUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String getSizedImageUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String resizeImageUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    public static String splitUrl(int index, String posterList) {
        return getPosterUrl(index, posterList);
    }

    /**
     * 1 free, 2 pay, 0 unknown.
     */
    public static int getChargeType(String keyword) {
        String key = keyword == null ? "" : keyword.trim();
        if ("f".equalsIgnoreCase(key) || "1".equals(key)) {
            return 1;
        }
        if ("p".equalsIgnoreCase(key) || "2".equals(key)) {
            return 2;
        }
        return 0;
    }

    public static int getCornerType(String keyword) {
        return getChargeType(keyword);
    }

    public static int getPayType(String keyword) {
        return getChargeType(keyword);
    }

    public static int getPayFreeType(String keyword) {
        return getChargeType(keyword);
    }

    public static int parseChargeType(String chargeType) {
        return getChargeType(chargeType);
    }

    /**
     * The signed-in user's token, which the EPG's services take as proof of the sign-in.
     */
    public static String getAuthInfo() {
        return SDKLoginMgr.getInstance().getLoginValue("UserToken");
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether the screen is wide enough for the large (HD) layouts.
     */
    public static boolean isHdLayout(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * Shows the result a screen handed back.
     */
    public static void showResult(Context context, String result) {
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }

    public static void showResultToast(Context context, String result) {
        showResult(context, result);
    }
}
