/*
 * Abstract LinearLayout base for home-page column views: all three constructors pass straight to
 * LinearLayout, and every subclass must accept a HashMap of query conditions and show a video
 * filter for a given type name.
 */
package com.talletia.iptvclient.android.mobile.vod.ui.columnview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 首页图片栏目界面，通用框架类
 *
 */
public abstract class CommonVideoColumnView
        extends LinearLayout {
    /**
     * Description: 构造方法
     */
    public CommonVideoColumnView(Context context) {
        super(context);
    }

    /**
     * Description: 构造方法
     */

    public CommonVideoColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Description: 构造方法
     */
    public CommonVideoColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setQueryVideoByConditionMap(HashMap<String, String> conditionMap);

    public abstract void showVideoFilter(String typeName);
}
