/*
 * Callbacks given the index of an item when its drag starts and ends.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview;

public interface DragCallback {

	public void onDragStart(int index);

	public void onDragEnd(int index);

}
