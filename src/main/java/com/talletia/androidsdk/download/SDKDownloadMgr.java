package com.talletia.androidsdk.download;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.download.Linstener.DownloadListReturnListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import unnamed.DownloadConfig;
import unnamed.DownloadTask;
import unnamed.StorageUtils;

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

    /**
     * The downloaded programmes (the files of the download folder of the place the settings chose;
     * none on the phone for the set-top box), of the code seriesProgramCode or all when it is empty.
     *
     * @param status "0" the downloaded ones
     * @param type 1 programmes
     */
    public void getDownloadList(String status, int type, String seriesProgramCode, DownloadListReturnListener listener) {
        ArrayList<DownloadTask> found = new ArrayList<DownloadTask>();
        int place = DownloadConfig.getInstance().getStoragePathType();
        File[] files = place == 3 ? null : new File(StorageUtils.getStoragePath(SDKMgr.getContext(), place)).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            DownloadTask task = new DownloadTask(files[i]);
            if (files[i].isFile() && (seriesProgramCode == null || seriesProgramCode.isEmpty()
                    || seriesProgramCode.equals(task.getProgramCode()))) {
                found.add(task);
            }
        }
        listener.onDownloadListReturn("0", 0, "", found);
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
