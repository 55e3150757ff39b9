package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Looks up the views that a ViewBinding binds, through ButterKnife's own lookups.
 */
public class ViewFinder {

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
