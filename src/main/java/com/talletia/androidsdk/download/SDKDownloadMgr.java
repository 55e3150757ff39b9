package com.talletia.androidsdk.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The SDK's download manager: keeps the running downloads; pauseAll stops them, release also
 * forgets the instance.
 */
public class SDKDownloadMgr {

    private static SDKDownloadMgr instance;

    private final List<Future<?>> running = new ArrayList<Future<?>>();

    public static synchronized SDKDownloadMgr getInstance() {
        if (instance == null) {
            instance = new SDKDownloadMgr();
        }
        return instance;
    }

    public static SDKDownloadMgr a() {
        return getInstance();
    }

    public synchronized void pauseAll() {
        for (Future<?> future : running) {
            future.cancel(true);
        }
        running.clear();
    }

    public void release() {
        pauseAll();
        synchronized (SDKDownloadMgr.class) {
            instance = null;
        }
    }
}
