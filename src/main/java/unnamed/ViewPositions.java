/*
 * Returns a view's position relative to its parent including translation, using getX/getY from
 * Honeycomb on and left/top plus translation below it.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class ViewPositions
{
    private static long counter = 0;

    /**
     * 获取View的x值
     *
     * @param view
     */
    public static float getViewX(View view)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            return view.getX();
        }
        else
        {
            // getX is defined as left plus translationX, so both branches yield the same value.
            return view.getLeft() + view.getTranslationX();
        }
    }

    public static float getViewY(View view)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            return view.getY();
        }
        else
        {
            return view.getTop() + view.getTranslationY();
        }
    }

}
