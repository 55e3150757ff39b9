/*
 * Loads an image file into a Bitmap and turns it upright from a rotation angle in degrees. It
 * returns null when the file can't be read or decoded. The angle is first mapped to a signed
 * rotation. The stream is then decoded at full size with default options, and a rotated copy
 * replaces the decoded bitmap when a turn is needed.
 */
package com.tuya.smart.gallery.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {

    @Nullable
    public static Bitmap getPortraitImage(String path, int interval) {
        int degree = 0;
        // Only 0, 90, 180, 270 and 360 are recognized; any other value, such as 45, leaves degree
        // at 0, so the image comes back unrotated. 270 becomes -90, a quarter turn
        // counter-clockwise.
        switch (interval) {
            case 0:
            case 360:
                degree = 0;
                break;
            case 90:
                degree = 90;
                break;
            case 270:
                degree = -90;
                break;
            case 180:
                degree = 180;
                break;
        }
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(path));
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            if (bitmap == null) {
                return null;
            }
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // The source is recycled only after createBitmap has produced the rotated copy, so
                // the caller holds just the returned bitmap.
                bitmap.recycle();
                return result;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
