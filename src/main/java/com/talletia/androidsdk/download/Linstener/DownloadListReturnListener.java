package com.talletia.androidsdk.download.Linstener;

import java.util.ArrayList;

import unnamed.DownloadTask;

/**
 * Told the download tasks asked for.
 */
public interface DownloadListReturnListener {
    void onDownloadListReturn(String returncode, int errorcode, String errormsg, ArrayList<DownloadTask> downloadTasks);
}
