/*
 * Builds newest-first lists of the snapshots and recordings saved for a device, from the folders
 * IPCCameraUtils names for it, and deletes the files behind a list of MediaBean. No method returns
 * its result: each one reports to the single AlbumCallback instead. setCallback must be called
 * before any find or remove call, or mCallback is null and the report throws a
 * NullPointerException. All work runs on the caller's thread.
 */
package com.tuya.smart.ipc.localphotovideo.utils;

import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the snapshots and recordings the app saved for a camera (newest first) and deletes them.
 * A recording's picture is the .jpg of its name beside it.
 */
public class AlbumTools {

    public interface AlbumCallback {
        void onPhotoFinish(List<MediaBean> list);

        void onVideoFinish(List<MediaBean> list);

        void onDeleteFinish();
    }

    private AlbumCallback mCallback;

    public void setCallback(AlbumCallback callback) {
        mCallback = callback;
    }

    public void findAllPhotos(String devId) {
        List<MediaBean> photos = new ArrayList<>();
        // Every entry of the snapshot folder is taken, with no extension check, and a photo's own
        // file serves as its picture, so path and iconPath are equal.
        for (File file : newestFirst(IPCCameraUtils.recordSnapshotPath(devId))) {
            photos.add(new MediaBean(file.getAbsolutePath(), file.getAbsolutePath()));
        }
        mCallback.onPhotoFinish(photos);
    }

    public void findAllVideo(String devId) {
        List<MediaBean> videos = new ArrayList<>();
        for (File file : newestFirst(IPCCameraUtils.recordPath(devId))) {
            if (file.getName().endsWith(".mp4")) {
                // The regex is anchored at the end, so only the final extension changes:
                // /a/rec.mp4 gives /a/rec.jpg.
                videos.add(new MediaBean(file.getAbsolutePath(), file.getAbsolutePath().replaceAll("\\.mp4$", ".jpg")));
            }
        }
        mCallback.onVideoFinish(videos);
    }

    public void removeFiles(List<MediaBean> mediaBeans) {
        for (MediaBean mediaBean : mediaBeans) {
            new File(mediaBean.getPath()).delete();
            // For a photo the icon is the same file, so this second delete finds nothing; for a
            // video it removes the .jpg beside it. Results of delete() are not checked.
            new File(mediaBean.getIconPath()).delete();
        }
        // Fires even for an empty list.
        mCallback.onDeleteFinish();
    }

    private static List<File> newestFirst(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles gives null when the folder is missing or not a directory; the empty list then
        // reaches the callback as an empty result.
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are reversed so the larger timestamp sorts first: a file modified at
                // 2000 comes before one at 1000.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }
}
