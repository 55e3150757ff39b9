/*
 * Adapter contract for a reorderable grid: move items, veto positions, report columns.
 */
package com.talletia.iptvclient.android.common.customview.viewgroup.gridview.draggridview;

public interface DynamicGridAdapterInterface {

	void reorderItems(int originalPosition, int newPosition);

	boolean canReorder(int position);

	int getColumnCount();

}
