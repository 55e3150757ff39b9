package unnamed;

import android.view.ViewGroup;

/**
 * How the windows of a split screen are laid out: which position a point falls in, where each
 * child goes, and the swapping and removing of positions. positions[i] is the position of child i.
 */
public abstract class LayoutStrategy {

    protected static int[] positions;

    public abstract int resolvePosition(int cX, int cY, int w, int h);

    public abstract void layoutChildren(ViewGroup viewGroup, int w, int h);

    public abstract void swapPosition(int index, int newPosition);

    public abstract void removePosition(int index);
}
