package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Lays drawables side by side in one drawable, the given gap between them.
 */
public class DrawableUtils {

    public static Drawable tileDrawables(Drawable[] drawables, int gap) {
        LayerDrawable tiled = new LayerDrawable(drawables);
        int left = 0;
        for (int i = 0; i < drawables.length; i++) {
            int width = Math.max(drawables[i].getIntrinsicWidth(), 0);
            tiled.setLayerInset(i, left, 0, 0, 0);
            tiled.setLayerWidth(i, width);
            left += width + gap;
        }
        return tiled;
    }
}
