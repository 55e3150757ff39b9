package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Compresses a picture to a JPEG of at most the given size in kilobytes, lowering the quality step
 * by step (down to 10).
 */
public class BitmapCompressor {
    private static final int QUALITY_STEP = 10;

    public static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > QUALITY_STEP) {
            quality -= QUALITY_STEP;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The same as compress: a JPEG of at most maxKb kilobytes. */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        return compress(bitmap, maxKb);
    }
}
