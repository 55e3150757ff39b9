/*
 * Pairs a host id, which also names the host's bundle subdirectory, with its React Native host and
 * a flag marking that its React context has initialized.
 */
package com.tuya.smart.panel.reactnative.runtime;

import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;

public class NativeHostItem {
    final int mId;
    final SplitPanelReactNativeHost mNativeHost;
    /**
     * Volatile because it is set from the React context init listener.
     */
    volatile boolean mContextInit;

    public NativeHostItem(int id, SplitPanelReactNativeHost nativeHost) {
        mId = id;
        mNativeHost = nativeHost;
    }

    public int getId() {
        return mId;
    }

    public SplitPanelReactNativeHost getNativeHost() {
        return mNativeHost;
    }

    public boolean isContextInit() {
        return mContextInit;
    }

    public void setContextInit(boolean contextInit) {
        mContextInit = contextInit;
    }
}
