/*
 * Turns text into a size-by-size QR bitmap with ZXing, painting each set module black and each
 * clear one white.
 */
package com.tuya.smart.deviceconfig.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a square QR code.
 */
public class QrCodeUtils {

    /**
     * size is both the width and the height in pixels. Throws WriterException when ZXing cannot
     * encode the text.
     */
    public static Bitmap createQRCode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // Pixels are stored row by row: (x, y) sits at y * size + x, so with size 200 the point
        // (3, 2) is index 403.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
