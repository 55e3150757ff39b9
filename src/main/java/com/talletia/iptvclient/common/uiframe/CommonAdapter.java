/*
 * Base list adapter that keeps an untyped data list and a LayoutInflater for subclasses, which
 * must supply getView. Count, item and id are all derived from the list by position, and
 * refreshData only replaces the list reference, leaving any view refresh to the caller.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter extends BaseAdapter {
    protected List<?> mCommonList; // 数据列表
    protected LayoutInflater mInflater; // 由系统维护的布局管理器

    public CommonAdapter(Context context) {
        super();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 初始化此adapter的列表bean对象
    public CommonAdapter(Context context, List<?> commlist) {
        super();
        mCommonList = commlist;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 刷新数据列表
    public void refreshData(List<?> commlist) {
        mCommonList = commlist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the one-argument constructor gives zero rows until
        // refreshData supplies a list.
        return mCommonList == null ? 0 : mCommonList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, there is no null check here, so the list must be set and the position
        // must be in range.
        return mCommonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    // 设置ListView子选项的背景色
    public boolean setListViewItemBackground(int iPosition, int[] listBKResId, View view) {
        boolean bCorrectData = false;
        if (iPosition < 0 || listBKResId.length <= 0 || null == view) {
            return bCorrectData;
        }
        // Background resources repeat by position: with three ids, position 4 uses index 1. The
        // length check above keeps the modulo from dividing by zero, and listBKResId must not be
        // null.
        int iResId = iPosition % listBKResId.length;
        view.setBackgroundResource(listBKResId[iResId]);
        bCorrectData = true;
        return bCorrectData;
    }
}
