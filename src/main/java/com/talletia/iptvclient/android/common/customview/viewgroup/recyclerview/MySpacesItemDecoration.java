package com.talletia.iptvclient.android.common.customview.viewgroup.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same space (in pixels) around every item of a RecyclerView.
 */
public class MySpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public MySpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
    }
}
