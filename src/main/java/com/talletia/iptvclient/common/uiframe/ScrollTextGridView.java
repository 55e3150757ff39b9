/*
 * A GridView that sends touch MOVE events straight to the child under the finger instead of
 * scrolling the grid; every other action takes the normal dispatch path.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class ScrollTextGridView extends GridView{
    public ScrollTextGridView(Context context) {
        super(context);
    }

    public ScrollTextGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	
    	boolean bRet = false;
    	
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            View curChild = null;
            // Checks every child and keeps the last one whose rect, mapped into grid coordinates,
            // contains the touch point.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Rect rect = new Rect();
                if (child != null) {
                    child.getDrawingRect(rect);
                    this.offsetDescendantRectToMyCoords(child, rect);
                    if (rect.contains((int) event.getX(), (int) event.getY())) {
                        curChild = child;
                    }
                }
            }
            if (curChild != null) {
                // Shifts the event into the child's coordinates: a child at left 200 with scrollX
                // 0 gives offsetX -200, so x 250 becomes 50. The shift is undone afterwards
                // because the event still belongs to the caller.
                float offsetX = getScrollX() - curChild.getLeft();
                float offsetY = getScrollY() - curChild.getTop();
                event.offsetLocation(offsetX, offsetY);
                curChild.dispatchTouchEvent(event);
                event.offsetLocation(-offsetX, -offsetY);
            }
            // MOVE always counts as consumed, even when no child was hit.
            bRet = true;
        } else {
        	bRet = super.dispatchTouchEvent(event);
        }
        
        return  bRet;
    }
}
