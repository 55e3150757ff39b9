/*
 * Keeps a pool of React Native hosts, each with the base bundle linked into its own directory.
 * createBaseReactContext, on one background queue, gives each host an id and a directory under the
 * storage base path, links the base bundle into it, queues the host and starts its context on the
 * UI thread. linkCurrentPanel then links a panel's files into the directory of the host at the
 * queue head, and attachNativeHost takes that host out. Ids passed to detachNativeHostById are
 * reused before new ones, and checkEnableRunSpiltServer reports when a host is queued.
 */
package com.tuya.smart.panel.reactnative.runtime;

import android.support.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler;
import com.facebook.react.split.SymlinkManager;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class SplitBundleRuntimeManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SplitBundleRuntimeManager sInstance;
    /**
     * Result code given to SymlinkCallback when there is no symlink manager or no queued host.
     */
    private static int SYMLINK_MANAGER_FAIL = -666;
    /**
     * Single queue that runs directory, symlink and host setup work in submission order.
     */
    private MessageQueueThread mBackgroundThread;
    private SymlinkManager mSymlinkManager;
    private ConcurrentLinkedQueue<NativeHostItem> mNativeHostQueue;
    /**
     * Ids handed back by detachNativeHostById, used before mIndex is advanced.
     */
    private ConcurrentLinkedQueue<Integer> mHostIdQueue;
    private AtomicInteger mIndex;
    private String mBasePath;
    private EnableSplitCallback mEnableSplitCallback;
    /**
     * Set only when the base bundle copy succeeds, so a failed copy is retried on the next host
     * creation.
     */
    private boolean mIsBaseDirChecked;

    private SplitBundleRuntimeManager() {
        super();
        mBackgroundThread = MessageQueueThreadImpl.create(MessageQueueThreadSpec.newBackgroundThreadSpec("BaseBundleThread"),
                new QueueThreadExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                    }
                });
        mNativeHostQueue = new ConcurrentLinkedQueue<>();
        mHostIdQueue = new ConcurrentLinkedQueue<>();
        mIndex = new AtomicInteger();
        mBasePath = SplitBundleFileUtil.storageBasePath();
        // If SoLoader or SymlinkManager setup throws, mSymlinkManager stays null and every later
        // link or prepare step reports failure.
        try {
            SoLoader.init(MicroContext.getApplication(), false);
            mSymlinkManager = new SymlinkManager(mBasePath);
        } catch (Exception e) {
        }
    }

    public static SplitBundleRuntimeManager getInstance() {
        if (sInstance == null) {
            synchronized (SplitBundleRuntimeManager.class) {
                if (sInstance == null) {
                    sInstance = new SplitBundleRuntimeManager();
                }
            }
        }
        return sInstance;
    }

    @NonNull
    public NativeHostItem attachNativeHost() {
        // Removes the queue head, the host whose directory linkCurrentPanel links into, since that
        // method only peeks.
        return mNativeHostQueue.poll();
    }

    public void linkCurrentPanel(final String panelPath, final SymlinkCallback callback) {
        mBackgroundThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                final NativeHostItem hostItem = mNativeHostQueue.peek();
                // Links the panel's files into the directory named by the head host's id; nothing
                // is linked when the manager or host is missing.
                final int ret = (null == mSymlinkManager || null == hostItem) ? SYMLINK_MANAGER_FAIL
                        : mSymlinkManager.symlinkFilesInsideDir(panelPath, "" + hostItem.mId);
                // The callback runs on the UI thread; a zero result means success, and any other
                // code, such as -666, goes to onFailed.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            if (0 == ret) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed(ret);
                            }
                        }
                    }
                });
            }
        });
    }

    public void detachNativeHostById(int id) {
        // The id is only queued for reuse. Example: after ids 0 and 1 are issued and 0 is
        // detached, the next two hosts get 0 and then 2.
        mHostIdQueue.add(id);
    }

    private void checkBaseDir() {
        if (!mIsBaseDirChecked) {
            SplitBundleFileUtil.createStorageBasePathIfNeed();
            mIsBaseDirChecked = SplitBundleFileUtil.copyBaseBundleIfNeed();
        }
    }

    /**
     * Resets the id's bundle directory: creates it if absent, removes existing links for the id,
     * then links the current version's base bundle; true only if both symlink calls return 0.
     */
    private boolean prepareReactContext(String basePath, int id) {
        boolean isSuccess = false;
        if (null != mSymlinkManager) {
            File file = new File(basePath);
            if (!file.exists()) {
                file.mkdir();
            }

            // 首先解开所有的link
            int clear = mSymlinkManager.unlinkFiles("" + id);
            // 然后创建base bundle的link
            int baselink = mSymlinkManager.createSymlink(SplitBundleFileUtil.currentVersionBaseBundlePath(), "" + id);

            isSuccess = (0 == clear && 0 == baselink);
        }
        return isSuccess;
    }

    // work on queue
    public void createBaseReactContext() {
        // The check runs on the caller's thread, before queued work adds the item.
        if (mNativeHostQueue.size() > 0) {
            return;
        }
        mBackgroundThread.runOnQueue(new Runnable() {
            @Override
            public void run() {
                checkBaseDir();
                final int id = genHostId();
                String currentRuntimeBundlePath = mBasePath + File.separator + id;
                // On failure no host is built and no callback fires.
                if (!prepareReactContext(currentRuntimeBundlePath, id)) {
                    return;
                }
                final SplitPanelReactNativeHost nativeHost = new SplitPanelReactNativeHost(
                        MicroContext.getApplication(),
                        NativeHostBuilder.build().setUIPath(
                                "" + id
                        )
                );

                final NativeHostItem nativeHostItem = new NativeHostItem(id, nativeHost);
                // Queued before its context starts, so a taken host may still be loading;
                // isContextInit tells them apart.
                mNativeHostQueue.add(nativeHostItem);
                // Registered before context creation is posted, so the init event is not missed; a
                // waiting EnableSplitCallback fires once and is cleared.
                nativeHost.getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext reactContext) {
                        nativeHostItem.setContextInit(true);
                        if (null != mEnableSplitCallback) {
                            mEnableSplitCallback.onSuccess();
                            mEnableSplitCallback = null;
                        }
                    }
                });
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeHost.getReactInstanceManager().createReactContextInBackground();
                    }
                });
            }
        });
    }

    public void checkEnableRunSpiltServer(EnableSplitCallback callback) {
        // A queued host counts as ready even before its context initializes; otherwise only the
        // latest callback is kept for the next context init.
        if (mNativeHostQueue.size() > 0) {
            callback.onSuccess();
        } else {
            mEnableSplitCallback = callback;
        }
    }

    // 复用已释放的ID
    private int genHostId() {
        // Freed ids first, otherwise the next counter value.
        return mHostIdQueue.isEmpty() ? mIndex.getAndIncrement() : mHostIdQueue.poll();
    }
}
