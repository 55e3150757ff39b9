package com.tuya.chart.mark;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A mark shown over a chart's point: the layout it is made with.
 */
public class MarkView extends RelativeLayout {

    public MarkView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }
}
