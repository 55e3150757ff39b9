/*
 * A ListView that saves the selected row and that row's distance from the top when it loses focus,
 * and restores both when focus returns, so remote-control navigation comes back to the same spot.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewWithTV extends ListView {
	
	private int             lastTop            = 0;	
	private int             lastSelectItem     = 0;
	
	public ListViewWithTV(Context context) {
		super(context);
	}
	
	public ListViewWithTV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListViewWithTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFocusChanged(boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
		
		// 获得焦点时恢复之前的选中项及其位置, 失去焦点时记录下来.
		if (hasFocus) {
	        setSelectionFromTop(lastSelectItem, lastTop);
	    } else {
	        lastSelectItem = getSelectedItemPosition();
	        
	        // Turns the adapter position into a child index: selected 12 with first visible 9
	        // gives child 3. With no selection the index is negative, so lastTop keeps its old
	        // value.
	        int iVisiblePos = lastSelectItem - getFirstVisiblePosition();
	        if (iVisiblePos >= 0 && this.getChildAt(iVisiblePos) != null) {
	        	lastTop = this.getChildAt(iVisiblePos).getTop();
	        }
	    }
	}
}
