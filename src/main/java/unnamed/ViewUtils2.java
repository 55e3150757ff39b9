/*
 * Provides static helpers that reorder a list and measure half of a view's size.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ViewUtils2 {
    /**
     * The target index applies after the removal: moving from 0 to 2 in [a, b, c] gives [b, c, a].
     */
    public static void moveItem(List list, int from, int to) {
        Object item = list.remove(from);
        list.add(to, item);
    }

    public static float getHalfWidth(View view) {
        // Halves with integer division, so a width of 5 gives 2.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    public static float getHalfHeight(View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }
}
