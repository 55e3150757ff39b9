/*
 * Wraps a base Context and holds per-page runtime state: the container, the current activity, the
 * page status, and the native and JS component managers. The host activity forwards its lifecycle
 * calls and activity results here, and each call fans out to the registered listeners, the
 * container among them. initWithContainerInstance wires a container in a fixed order: listener
 * registration, view setup, component registration, then the content load. The activity and
 * interceptors are held through weak references.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.manager.JSComponentManager;
import com.tuya.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.tuya.smart.jsbridge.runtime.register.JSComponentRegister;
import com.tuya.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hybrid Context
 * Save a Instance data
 */
public class HybridContext extends ContextWrapper {

    private ContainerInstance mContainerInstance;

    /**
     * Copy-on-write sets drop duplicates and let a listener add or remove listeners while a
     * lifecycle call is iterating, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    //current page status;
    private PageStatus mPageStatus = PageStatus.ON_LOAD;

    private NativeComponentManager mNativeComponentManager;

    private JSComponentManager mJSComponentManager;


    /**
     * Held weakly, so reads may return null once the activity has been collected.
     */
    private WeakReference<Activity> mCurrentActivity;

    private WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;

    private WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;

    public HybridContext(Context base) {
        super(base);
        // Both managers are created once here and stay empty until registerComponent runs.
        mNativeComponentManager = new NativeComponentManager(this);
        mJSComponentManager = new JSComponentManager(this);
    }

    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor handler) {
        mPermissionAwareInterceptor = new WeakReference<PermissionAwareInterceptor>(handler);
    }


    public void onHostResume(Activity activity) {
        // Resume refreshes the activity reference and is the only place that sets ON_SHOW; pause
        // leaves the status unchanged.
        mCurrentActivity = new WeakReference<>(activity);
        mPageStatus = PageStatus.ON_SHOW;

        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }


    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostStop(Activity activity) {
        // ON_HIDE is set before the listeners run, so they already see the new status.
        mPageStatus = PageStatus.ON_HIDE;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        // Cleared only after the listeners run, so they can still reach the activity during
        // destroy.
        mCurrentActivity = null;
    }

    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener eventListener : mActivityEventListeners) {
            eventListener.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void addLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.add(listener);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.remove(listener);
        }
    }

    public void addActivityEventListeners(ActivityEventListener eventListener) {
        if (eventListener != null) {
            mActivityEventListeners.add(eventListener);
        }
    }

    public void removeActivityEventListeners(ActivityEventListener eventListener) {
        if (null != eventListener) {
            mActivityEventListeners.remove(eventListener);
        }
    }

    public Activity getCurrentActivity() {
        // Returns null before onHostCreate, after onHostDestroy, or once the activity has been
        // collected.
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }


    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        return mPermissionAwareInterceptor != null ? mPermissionAwareInterceptor.get() : null;
    }

    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(interceptor);
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        return mActivityLaunchInterceptor != null ? mActivityLaunchInterceptor.get() : null;
    }

    @NonNull
    public NativeComponentManager getComponentManager() {
        return mNativeComponentManager;
    }


    public void initWithContainerInstance(ContainerInstance containerInstance) {
        mContainerInstance = containerInstance;
        // The container is added as a listener first so it receives lifecycle calls. Components
        // are registered before loadContent because the non-login path dispatches through the
        // native component manager.
        addLifecycleEventListener(mContainerInstance);
        mContainerInstance.setupViews();
        registerComponent();
        mContainerInstance.loadContent(this);
    }

    private void registerComponent() {
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();


        // Native components are registered before JS components; the JS components are built with
        // this context.
        for (INativeComponent nativeComponent : nativeComponentRegister.getNativeComponent()) {
            mNativeComponentManager.registryComponent(nativeComponent);
        }
        for (JSComponent jsComponent : jsComponentRegister.getJSComponents(this)) {
            mJSComponentManager.registerJSComponent(jsComponent);
        }
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    /**
     * make sure code is running on Main Loop
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getCurrentActivity();
        // When there is no activity, or it is finishing, the runnable is dropped without running,
        // not queued.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public PageStatus getPageStatus() {
        return mPageStatus;
    }

    /**
     * A tag that callers set; it is null until setPageTag is called.
     */
    private String mPageTag;


    public String getPageTag() {
        return mPageTag;
    }

    public void setPageTag(String pageTag) {
        mPageTag = pageTag;
    }
}
