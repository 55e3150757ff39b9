/*
 * Static helpers that read the application context, main-thread id and main-thread handler from
 * the BaseApplication singleton. They build on these to run code on the main thread, show toasts
 * and convert dp to pixels. showToast shows the toast directly when called on the main thread and
 * otherwise posts it through the main handler.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * <p/>
 * 此类用于从BaseApplication实例获取各种实例，以及常用方法
 */
public class AppUtils2 {
    public static Context getApplicationContext() {
        return BaseApplication.Instance().getApplication();
    }

    public static long getMainThreadId2() {
        return BaseApplication.Instance().getMainThreadId();
    }

    public static Handler getMainThreadHandler2() {
        return BaseApplication.Instance().getMainThreadHandler();
    }


    public static boolean post2(Runnable r) {
        return getMainThreadHandler2().post(r);
    }

    @SuppressWarnings("deprecation")
    public static boolean isMainThread() {
        // Compares the caller's kernel thread id with the stored main-thread id, so the result is
        // correct only if the stored value is also a tid.
        return android.os.Process.myTid() == getMainThreadId2();
    }

    public static Resources getResources2() {
        return getApplicationContext().getResources();
    }

    public static void showToast(final CharSequence content) {
        if (isMainThread()) {
            showToastNow(content);
        } else {
            post2(new Runnable() {
                public void run() {
                    showToastNow(content);
                }
            });
        }
    }

    private static void showToastNow(CharSequence content) {
        // Toasts are dropped while the app is not in the foreground, and null or empty text is
        // ignored.
        if (BaseApplication.Instance().getZlActivityLifecycleCallbacks().isForeground()) {
            if (!TextUtils.isEmpty(content)) {
                Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
            }
        }
    }


    public static int dpToPx(final float dpValue) {
        final float scale = AppUtils2.getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }


}
