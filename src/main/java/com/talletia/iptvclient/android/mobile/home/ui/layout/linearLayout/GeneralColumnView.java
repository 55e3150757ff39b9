/*
 * Abstract LinearLayout base for general column views. It hands the standard view constructors to
 * LinearLayout, and subclasses must load their column data through getCommendColumnData.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 通用栏目基类
 */
public abstract class GeneralColumnView extends LinearLayout {
    public GeneralColumnView(Context context) {
        super(context);
    }

    public GeneralColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * 获取栏目数据
     */
    public abstract void getCommendColumnData();

    public interface OnLayoutClickListener {
    }
}
