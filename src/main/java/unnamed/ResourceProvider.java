/*
 * Gives static access to a shared Resources object. getDrawable returns null both when no
 * Resources is held and when the id is not found, so callers must check for null.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceProvider
{
    private static Resources resources = null;
    
    public static Resources getResources()
    {
        return resources;
    }
    
    public static Drawable getDrawable(int iResId)
    {
        Drawable drawable = null;
        if (null != resources)
        {
            try
            {
                drawable = resources.getDrawable(iResId);
            }
            catch (Resources.NotFoundException e)
            {
                return null;
            }
        }
        return drawable;
    }
    
}
