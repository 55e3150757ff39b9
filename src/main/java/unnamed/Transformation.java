package unnamed;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A change the ImageLoader makes to an image before it is shown; its id names the kind.
 */
public abstract class Transformation extends BitmapTransformation {

    public Transformation(Context context) {
        super(context);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
