package unnamed;

import android.view.View;

/**
 * One skinned attribute of a view: its kind ("color", "drawable", ...) and the resource it takes,
 * under the two pairs of names the attribute classes use (type and value, attrType and resId).
 * apply shows it on a view; a subclass does that in apply or in applyToView.
 */
public abstract class ViewAttribute {

    protected String type;
    protected int value;
    protected String attrType;
    protected int resId;

    public void apply(View view) {
        applyToView(view);
    }

    public void applyToView(View view) {
    }
}
