/*
 * Holds the application context and main-thread handles that init captures, and exposes the most
 * recently constructed instance through a static accessor. The constructor sets that static
 * reference, and init must then run on the main thread, because it records the calling thread, its
 * thread id and a Handler bound to that thread's looper. init also creates a foreground tracker
 * and registers it for activity lifecycle callbacks when the application context is an
 * Application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unicom.zworeader.android.application.AppForegroundTracker;

/**
 * 基类Application
 */
public class BaseApplication {
    protected Context mContext;
    protected Handler mMainThreadHandler;
    protected Looper mMainThreadLooper;
    protected Thread mMainThread;
    protected int mMainThreadId;
    // App进入后台监测
    private AppForegroundTracker mZlActivityLifecycleCallbacks;

    // 最近创建的实例
    private static BaseApplication ourImplementation;
    /**
     * Returns null until a subclass constructor has run; each later construction replaces the
     * reference.
     */
    public static BaseApplication Instance() {
        return ourImplementation;
    }

    protected BaseApplication() {
        ourImplementation = this;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // A Handler created without arguments binds to the calling thread's Looper, so calling
        // init on a thread without a Looper throws.
        mMainThreadHandler = new Handler();
        mMainThreadLooper = mContext.getMainLooper();
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();

        // 全局监测当前App的Activity可见状态
        mZlActivityLifecycleCallbacks = new AppForegroundTracker();
        // When the context is not an Application, the tracker is still created and returned by its
        // getter, but it never receives callbacks.
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(mZlActivityLifecycleCallbacks);
        }
    }

    public Context getApplication() {
        return mContext;
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }
    public Looper getMainThreadLooper() {
        return mMainThreadLooper;
    }
    public Thread getMainThread() {
        return mMainThread;
    }
    public int getMainThreadId() {
        return mMainThreadId;
    }

    public AppForegroundTracker getZlActivityLifecycleCallbacks() {
        return mZlActivityLifecycleCallbacks;
    }

}
