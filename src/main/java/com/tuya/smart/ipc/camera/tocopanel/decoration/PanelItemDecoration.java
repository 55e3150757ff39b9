/*
 * Decides which divider lines each grid item gets. Every item gets a right-side line, and items in
 * some rows also get top and bottom lines, all one pixel wide and in one resource color. The row
 * is worked out from the item position and the column count passed to the constructor.
 */
package com.tuya.smart.ipc.camera.tocopanel.decoration;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ipc.camera.tocopanel.R;

public class PanelItemDecoration extends Y_DividerItemDecoration {
    /**
     * Items per row, used both as the divisor and the modulus in getDivider. A value of 0 makes
     * getDivider throw ArithmeticException.
     */
    private final int mColumnCount;
    private static final int SWIDTH = 1;

    public PanelItemDecoration(Context context, int lineCount) {
        super(context);
        mColumnCount = lineCount;
    }

    @Override
    @Nullable
    public Y_Divider getDivider(int itemPosition, int itemCount) {

        // This is a 1-based row index. With 3 columns, position 4 gives 4/3+1 = 2, so 2%3 is 2 and
        // the item gets only a right line. Positions 0 to 2 give row 1 and positions 9 to 11 give
        // row 4, and 1%3 and 4%3 are both 1, so those items also get top and bottom lines. With 1
        // column, row%1 is always 0, so no item gets them.
        int column = itemPosition / mColumnCount + 1;
        int sColor = MicroContext.getApplication().getResources().getColor(R.color.whiteThree);
        Y_Divider divider;

        if (column % mColumnCount == 1) {
            divider = new Y_DividerBuilder()
                    .setRightSideLine(true, sColor, SWIDTH, 0, 0)
                    .setTopSideLine(true, sColor, SWIDTH, 0, 0)
                    .setBottomSideLine(true, sColor, SWIDTH, 0, 0)
                    .create();
        } else {
            divider = new Y_DividerBuilder()
                    .setRightSideLine(true, sColor, SWIDTH, 0, 0)
                    .create();
        }
        return divider;


    }

}
