/*
 * Loads the resources of a skin file into SkinManager, or clears them to bring back the app's own
 * look; loadSkin reports through the listener, calling onStart first and then either onFailed or
 * onSuccess.
 */
package unnamed;

import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.feng.skin.manager.listener.ILoaderListener;

import com.talletia.androidsdk.SDKMgr;

import java.io.File;

/**
 * Switches the client's skin: loads the resources of a skin file for SkinManager, or goes back to
 * the app's own look.
 */
public class SkinSwitcher {

    private static final SkinSwitcher INSTANCE = new SkinSwitcher();

    public static SkinSwitcher getInstance() {
        return INSTANCE;
    }

    public void restoreDefault() {
        SkinManager.setSkin(null, null);
    }

    public void loadSkin(String path, ILoaderListener listener) {
        listener.onStart();
        try {
            if (!new File(path).isFile()) {
                throw new IllegalArgumentException("no skin file " + path);
            }
            // Any failure from here on, including getPackageArchiveInfo giving null for a file
            // that is not a package, reaches the catch before setSkin runs, so the previous skin
            // stays in place.
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            Resources app = SDKMgr.getContext().getResources();
            // The app's display metrics and configuration make the skin resolve densities and
            // qualifiers the same way the app does.
            SkinManager.setSkin(new Resources(assets, app.getDisplayMetrics(), app.getConfiguration()),
                    SDKMgr.getContext().getPackageManager().getPackageArchiveInfo(path, 0).packageName);
        } catch (Exception e) {
            listener.onFailed();
            return;
        }
        // This call sits outside the try, so an exception thrown by onSuccess is not turned into
        // onFailed.
        listener.onSuccess();
    }
}
