/*
 * Adds the same top inset, the spacing value given to the constructor, above every item in a
 * RecyclerView, without setting the other sides.
 */
package com.unicom.zworeader.coremodule.video.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;

    }
}
