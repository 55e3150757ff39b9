package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;

/**
 * Opens the camera screens.
 */
public class UrlRouterUtils {

    /**
     * Shows a photo or plays a video; scheme is "file" for what the app saved, "https" for the cloud.
     */
    public static void gotoVideoPanel(Context context, String url, MediaType mediaType, String scheme) {
        context.startActivity(CameraPhotoActivity.getVideoActivity(url, mediaType, scheme, context, null, false));
    }

    /**
     * The photos and videos saved from a camera.
     */
    public static void gotoLocalVideoPhoto(Context context, String devId, int themeId) {
        Intent intent = new Intent(context, LocalPhotoOrVideoActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        context.startActivity(intent);
    }
}
