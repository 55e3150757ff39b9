package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import com.talletia.androidsdk.SDKMgr;

/**
 * The client's skin: the colours and drawables the screens show, from the app's own resources
 * while no other skin is loaded (getSkin null).
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private static Resources skin;

    private static String skinPackage;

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
     * The resources of a loaded skin and its package; null goes back to the default look.
     */
    public static void setSkin(Resources resources, String packageName) {
        skin = resources;
        skinPackage = packageName;
    }

    /**
     * The skin's resource of the same type and name as the app's resId (a skin is a package of its
     * own, with its own ids), or 0 where the skin has none.
     */
    private static int skinId(int resId) {
        if (skin == null) {
            return 0;
        }
        Resources app = SDKMgr.getContext().getResources();
        return skin.getIdentifier(app.getResourceEntryName(resId), app.getResourceTypeName(resId), skinPackage);
    }

    public int getColor(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            return ResourcesCompat.getColor(skin, id, null);
        }
        return ContextCompat.getColor(SDKMgr.getContext(), resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            return ResourcesCompat.getColorStateList(skin, id, null);
        }
        return ContextCompat.getColorStateList(SDKMgr.getContext(), resId);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            return ResourcesCompat.getDrawable(skin, id, null);
        }
        return ContextCompat.getDrawable(SDKMgr.getContext(), resId);
    }
}
