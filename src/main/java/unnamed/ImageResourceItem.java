/*
 * Applies a skinned drawable to a view: only an ImageView, with a skin loaded and attrType equal
 * to "drawable", gets its image replaced by SkinManager's drawable for resId. Anything else is
 * left untouched.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public class ImageResourceItem extends ViewAttribute
{
    @Override
    public void applyToView(View renderView)
    {
        if (renderView != null && renderView instanceof ImageView)
        {
            ImageView imgView = (ImageView)renderView;
            if (SkinManager.getSkin() != null && "drawable".equals(attrType))
            {
                imgView.setImageDrawable(SkinManager.getInstance().getDrawable(resId));
            }
        }
    }
}
