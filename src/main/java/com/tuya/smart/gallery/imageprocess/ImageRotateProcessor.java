/*
 * A Fresco postprocessor that rotates a decoded image by a fixed angle. It re-reads the original
 * file from disk, sampled down to roughly the size of the bitmap it was given, and rotates that
 * copy. When the angle is zero or negative, the decode fails or anything throws, it returns an
 * unrotated pixel copy of the source. The pipeline caches results under a key built only from the
 * file path, so the angle plays no part in the key.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageRotateProcessor implements Postprocessor {
    /**
     * The file is decoded twice on each rotating call: once for bounds, once for pixels.
     */
    private final String mOriginFilePath;
    /**
     * Angle in degrees. Values of zero or less skip rotation; 270 is turned into -90, and any
     * other positive value goes straight to Matrix.setRotate.
     */
    private final int mOrientation;
    /**
     * Built lazily by getPostprocessorCacheKey and left null when the path is empty.
     */
    private CacheKey mCacheKey;

    public ImageRotateProcessor(String originPath, int orientation) {
        mOriginFilePath = originPath;
        mOrientation = orientation;
    }


    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {

        Bitmap.Config sourceBitmapConfig = sourceBitmap.getConfig();
        // The destination has the source's size and config, using Fresco's fallback config when
        // getConfig() returns null. This reference belongs to the method and is closed in finally,
        // so each return hands the caller a clone.
        CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmapInternal(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmapConfig != null ? sourceBitmapConfig : BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);
        BufferedInputStream bufferedInputStream = null;
        try {
            // No rotation is requested, so the source pixels are copied as they are and the file
            // is never opened.
            if (mOrientation <= 0) {
                Bitmap destBitmap = destBitmapRef.get();
                Bitmaps.copyBitmap(destBitmap, sourceBitmap);
                return CloseableReference.cloneOrNull(destBitmapRef);
            }
            Bitmap bitmap;

            BitmapFactory.Options opt = new BitmapFactory.Options();

            // First pass only reads the original image size
            opt.inJustDecodeBounds = true;

            bufferedInputStream = new BufferedInputStream(new FileInputStream(mOriginFilePath));

            // With inJustDecodeBounds set, only outWidth and outHeight are filled in.
            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, opt);

            if (bitmap != null) {
                bitmap.recycle();
            }

            // The stream has been read past the header, so the pixel decode below opens a new
            // stream at the start of the file.
            bufferedInputStream.close();

            int width = opt.outWidth;
            int height = opt.outHeight;

            int degree = mOrientation;

            // -90 and 270 give the same rotation.
            switch (degree) {
                case 90:
                    degree = 90;
                    break;
                case 180:
                    degree = 180;
                    break;
                case 270:
                    degree = -90;
                    break;
            }
            if (sourceBitmap != null) {

                // The sample factor is the larger ratio of file size to source size, using integer
                // division. A 4000x3000 file with a 1000x750 source gives max(4, 4) = 4. A
                // 1500-wide file with a 1000-wide source gives 1, so the file is decoded at full
                // size.
                opt.inSampleSize = Math.max(width / sourceBitmap.getWidth(), height / sourceBitmap.getHeight());

                opt.outWidth = sourceBitmap.getWidth();
                opt.outHeight = sourceBitmap.getHeight();
            }

            opt.inJustDecodeBounds = false;
            bufferedInputStream = new BufferedInputStream(new FileInputStream(mOriginFilePath));

            bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, opt);

            bufferedInputStream.close();


            // If the pixel decode returns null, the caller gets an unrotated copy instead.
            if (bitmap == null) {
                Bitmap destBitmap = destBitmapRef.get();
                Bitmaps.copyBitmap(destBitmap, sourceBitmap);
                return CloseableReference.cloneOrNull(destBitmapRef);
            }

            Matrix matrix = new Matrix();

            matrix.setRotate(degree);

            // For 90 or -90 the output's width and height are swapped; for example, 1000x750
            // becomes 750x1000.
            Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

            CloseableReference<Bitmap> rotatedBitmapRef = bitmapFactory.createBitmap(dstBitmap);
            // The first destination is released before the variable is reassigned, because finally
            // closes only whatever destBitmapRef holds at that point.
            CloseableReference.closeSafely(destBitmapRef);
            destBitmapRef = rotatedBitmapRef;

            bitmap.recycle();

            bitmap.recycle();


            return CloseableReference.cloneOrNull(destBitmapRef);
        } catch (Exception e) {
            // On any failure, such as a missing file, the caller gets an unrotated copy of the
            // source.
            Bitmaps.copyBitmap(destBitmapRef.get(), sourceBitmap);
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            // This runs after the returned clone is made, so the clone keeps the bitmap alive
            // while the method's own reference is released.
            CloseableReference.closeSafely(destBitmapRef);
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {

                }
            }
        }
    }


    @Override
    public String getName() {
        return "ImageRotate";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key depends only on the path. Two processors for the same file with different angles
        // therefore produce the same key.
        if (mCacheKey == null && !TextUtils.isEmpty(mOriginFilePath)) {
            mCacheKey = new SimpleCacheKey(mOriginFilePath);
        }
        return mCacheKey;
    }

    /**
     * Returns the raw EXIF orientation code (1 to 8), not degrees. It returns 1 for paths that are
     * empty, that don't end in "jpg" (any case) or "jpeg", that point to no existing file, or
     * whose EXIF read throws.
     */
    private int getImageOrientation(String path) {
        int orientation = 1;
        if (!TextUtils.isEmpty(path)) {
            if (path.toLowerCase().endsWith("jpg") || path.endsWith("jpeg")) {
                if (!new File(path).exists()) {
                    return orientation;
                }
                try {
                    ExifInterface exif = new ExifInterface(path);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                } catch (Exception ignored) {
                }
            }
        }
        return orientation;
    }
}
