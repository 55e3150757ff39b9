package unnamed;

import android.view.View;

/**
 * ViewUtils3 under the name some screens call it by, and hiding a view.
 */
public class ViewUtils extends ViewUtils3 {

    /** Takes the view out of the layout (gone); a null view is left alone. */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
