/*
 * Process-wide, lazily created holder for the React application context. init stores it behind a
 * weak reference and release drops that reference. getContext returns null before init, after
 * release, or once the context has been garbage-collected.
 */
package com.tuya.fetch;

import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.ref.WeakReference;

public class RNFetchBlobContextHolder {
    /**
     * volatile is what lets the double-checked lock in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RNFetchBlobContextHolder instance;

    private WeakReference<ReactApplicationContext> mContextRef;

    public static RNFetchBlobContextHolder getInstance() {
        if(instance == null) {
            synchronized (RNFetchBlobContextHolder.class) {
                if (instance == null) {
                    instance = new RNFetchBlobContextHolder();
                }
            }
        }
        return instance;
    }

    public void init(ReactApplicationContext context){
        mContextRef = new WeakReference<>(context);
    }

    public void release(){
        mContextRef = null;
    }

    public ReactApplicationContext getContext(){
        return mContextRef == null ? null : mContextRef.get();
    }
}
