package com.tuya.smart.deviceconfig.camera.view;

import android.graphics.Bitmap;

/**
 * The page with the QR code a camera reads to join the Wi-Fi.
 */
public interface ICameraView {
    void showQRCode(Bitmap bitmap);
}
