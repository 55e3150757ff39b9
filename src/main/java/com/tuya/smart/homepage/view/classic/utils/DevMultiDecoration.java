/*
 * Sets spacing around each item of a device list in a RecyclerView. Items of view type 1, 2 or 3
 * get no offsets. Every other item gets half the horizontal gap on each side, a full vertical gap
 * on top and nothing below.
 */
package com.tuya.smart.homepage.view.classic.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.homepage.view.classic.R;

public class DevMultiDecoration extends RecyclerView.ItemDecoration {

    private static final int SPAN_COUNT = 2;
    private int sharePosition = Integer.MAX_VALUE;
    private int horizontal;
    private int vertical;

    public DevMultiDecoration(int vertical, int horizontal) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // The view type is read at the item's layout position, and that type alone decides whether
        // any spacing applies.
        int position = parent.getChildLayoutPosition(view);
        int type = parent.getAdapter().getItemViewType(position);

        switch (type) {
            case 1:
            case 2:
            case 3:
                // do nothing;
                break;

            default:
                // Each side takes half, so two neighbouring items together leave one full gap: a
                // horizontal of 20 gives 10 + 10 between them.
                outRect.left = horizontal / 2;
                outRect.right = horizontal / 2;
                if (position == 0 || position == 1) {
                    outRect.top = vertical;
                } else {
                    //因为边框的关系文字和图片之间并不总是等距 这里还是再调一次
                    outRect.top = vertical - view.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_3);
                    outRect.top = vertical;
                }
                outRect.bottom = 0;
                break;
        }
    }
}
