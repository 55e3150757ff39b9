/*
 * A TextViewEx that calls setEnableMarquee(true) in each constructor, so marquee is on by default;
 * setMarqueeEffect lets callers change that and the repeat count afterwards.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.util.AttributeSet;

public class MarqueeTextView extends TextViewEx {

	public MarqueeTextView(Context context) {
		super(context);
    	setEnableMarquee(true);
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
    	setEnableMarquee(true);
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    	setEnableMarquee(true);
	}
	
    /**
     * 功能：设置滚动效果. 
     * @param bMarqueeOrnot: 是否支持滚动效果.
     * @param iMarqueeRepeatLimit: 滚动效果时的重复次数.
     */
    public void setMarqueeEffect(boolean bMarqueeOrnot, int iMarqueeRepeatLimit) {
		setEnableMarquee(bMarqueeOrnot, iMarqueeRepeatLimit);
	}
}
