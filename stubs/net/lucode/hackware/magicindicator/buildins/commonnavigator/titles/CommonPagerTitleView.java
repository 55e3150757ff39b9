// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a title made of any layout,
// whose listener is told when its page is selected (onSelected) or deselected (onDeselected); the
// other two are for scrolling between pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * The client implements the scrolling pair under either set of names: onLeave and onEnter, or
     * the shrunk a and b.
     */
    public interface OnPagerTitleChangeListener {
        default void onSelected(int index, int totalCount) {
        }

        default void onDeselected(int index, int totalCount) {
        }

        default void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
            onLeave(index, totalCount, leavePercent, leftToRight);
        }

        default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        default void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
            onEnter(index, totalCount, enterPercent, leftToRight);
        }

        default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }
    }

    private OnPagerTitleChangeListener mListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mListener != null) {
            mListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mListener != null) {
            mListener.onDeselected(index, totalCount);
        }
    }
}
