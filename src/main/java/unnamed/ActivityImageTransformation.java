/*
 * Glide transformation that scales a picture to fill the requested size and crops whatever spills
 * over, keeping the middle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Shows a picture cut to the size of its view, from its middle.
 */
public class ActivityImageTransformation extends ImageTransformation {

    public ActivityImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Takes a bitmap of the output size from Glide's pool to reuse it, and centerCrop draws
        // the scaled, centred source into it.
        return TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform,
                outWidth, outHeight);
    }
}
