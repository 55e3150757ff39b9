/*
 * Holds the options a panel host reads: the UI path used to locate the bundle, a debug flag that
 * turns on developer support in the base host, and whether the integrated host adds the camera
 * package. Setters return this for chaining, and instances are obtained through build().
 */
package com.tuya.smart.panel.reactnative.nativehost;

public class NativeHostBuilder {
    private String mUIPath;
    private boolean mDebug;
    private boolean mNeedCamera;

    /**
     * Package-private, so code outside this package creates instances through build().
     */
    NativeHostBuilder() {

    }

    public NativeHostBuilder setUIPath(String UIPath) {
        this.mUIPath = UIPath;
        return this;
    }

    public NativeHostBuilder setDebug(boolean debug) {
        this.mDebug = debug;
        return this;
    }

    public NativeHostBuilder setNeedCamera(boolean needCamera) {
        this.mNeedCamera = needCamera;
        return this;
    }

    public String getUIPath() {
        return mUIPath;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    public static NativeHostBuilder build() {
        return new NativeHostBuilder();
    }

}
