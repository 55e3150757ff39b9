/*
 * Sets a view's background to the skin manager's color for value, but only when type is "color".
 */
package unnamed;

import android.view.View;

public class ColorViewAttribute extends ViewAttribute {
    @Override
    public void apply(View view) {
        if ("color".equals(type)) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(value));
        }
    }
}
