package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text can scroll (marquee) when it is too long to show.
 */
public class TextViewEx extends TextView {

    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableMarquee(boolean enable) {
        setEnableMarquee(enable, -1);
    }

    /**
     * @param repeatLimit how often the text scrolls; -1 for ever
     */
    public void setEnableMarquee(boolean enable, int repeatLimit) {
        setSingleLine(true);
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setMarqueeRepeatLimit(repeatLimit);
        setSelected(enable);
    }
}
