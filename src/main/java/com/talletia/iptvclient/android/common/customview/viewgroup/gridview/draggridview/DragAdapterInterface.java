/*
 * Contract for an adapter that moves one item to another index.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview;

public interface DragAdapterInterface {
	public void reOrder(int indexFrom, int indexTo);
}
