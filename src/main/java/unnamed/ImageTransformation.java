package unnamed;

import android.content.Context;

/**
 * A Transformation of a picture the user takes or picks.
 */
public abstract class ImageTransformation extends Transformation {

    public ImageTransformation(Context context) {
        super(context);
    }
}
