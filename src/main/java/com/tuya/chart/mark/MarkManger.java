/*
 * Maps a marker type code to a new MarkView; only MARK_TYPE_ONE is known, built from the
 * marker_view layout, and every other code yields null.
 */
package com.tuya.chart.mark;

import android.content.Context;

import com.tuya.chart.R;

public class MarkManger {
    public static final int MARK_TYPE_ONE = 1;

    public static final MarkView getType(Context context,int type) {
        MarkView markView=null;
        switch (type) {
            case MARK_TYPE_ONE:
                markView= new MarkView(context,R.layout.marker_view);
                break;
            default:
                break;
        }
        return markView;
    }
}
