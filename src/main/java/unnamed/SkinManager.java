package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.talletia.androidsdk.SDKMgr;

/**
 * The client's skin: the colours and drawables the screens show, from the app's own resources
 * while no other skin is loaded (getSkin null).
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private static Resources skin;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * The resources of the loaded skin, or null while the default look is on.
     */
    public static Resources getSkin() {
        return skin;
    }

    /**
     * The resources of a loaded skin; null goes back to the default look.
     */
    public static void setSkin(Resources resources) {
        skin = resources;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(SDKMgr.getContext(), resId);
    }

    public ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(SDKMgr.getContext(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(SDKMgr.getContext(), resId);
    }
}
