/*
 * Abstract LinearLayout base for recommend tab views. It passes the three standard view
 * constructors straight to LinearLayout, and subclasses must load their data through queryData,
 * which takes a column id and the index to start querying from.
 */
package com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 推荐栏目基类
 */
public abstract class CommenRecommendTabView extends LinearLayout {
    public CommenRecommendTabView(Context context) {
        super(context);
    }

    public CommenRecommendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommenRecommendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 查询数据
     * columnId 数据id
     * startIndex 当前查询索引
     */
    public abstract void queryData(String columnId, int startIndex);

    /**
     * 监听当前view布局高度变化
     */
    public interface ChangeHeightListener {
    }
}
