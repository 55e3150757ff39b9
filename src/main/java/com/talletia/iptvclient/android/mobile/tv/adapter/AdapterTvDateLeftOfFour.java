/*
 * Shows date strings as rows using the standard category item layout and full display date, and
 * highlights the row whose position equals the selected index. Positions are not wrapped: ids
 * equal positions, the selection starts at 0, and setSelectPos stores its argument unchanged, so a
 * value outside the list highlights nothing. A null list yields zero rows.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.DateFormatUtil;
import unnamed.ViewUtils3;

public class AdapterTvDateLeftOfFour extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<String> mListItem;
    private LayoutInflater mInflater = null;
    private int mSelectPos = 0;

    public AdapterTvDateLeftOfFour(Activity activity, ArrayList<String> listItem) {
        mActivity = activity;
        mListItem = listItem;
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getSelectPos() {
        return mSelectPos;
    }

    public void setSelectPos(int iSelectPos) {
        mSelectPos = iSelectPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning zero for a null list means getView is never called with that list.
        return mListItem != null ? mListItem.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListItem != null ? mListItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvDateLeftOfFourViewHolder holder;
        if (convertView == null) {
            holder = new TvDateLeftOfFourViewHolder();
            // This adapter always inflates the standard layout and has no HD branch.
            convertView = mInflater.inflate(R.layout.tv_category_item, null);
            holder.dayText = (TextView) convertView.findViewById(R.id.txt_day);
            holder.dayLayout = (FrameLayout) convertView.findViewById(R.id.fl_day);
            ViewUtils3.adaptView(holder.dayText);
            ViewUtils3.adaptView(holder.dayLayout);
            convertView.setTag(holder);
        } else {
            holder = (TvDateLeftOfFourViewHolder) convertView.getTag();
        }
        
        // If the position is past the end or the string is empty, the text is not set, so a
        // recycled row keeps the label it showed before.
        String dateStr = "";
        if (position < mListItem.size()) {
            dateStr = mListItem.get(position);
        }
        if(!TextUtils.isEmpty(dateStr)) {
            holder.dayText.setText(DateFormatUtil.getDisplayDate(mActivity, dateStr));
        }
        
        // Both states are set explicitly because recycled rows carry the previous selection.
        if (mSelectPos == getItemId(position)) {
            holder.dayLayout.setSelected(true);
        } else {
            holder.dayLayout.setSelected(false);
        }
        
        return convertView;
    }

    class TvDateLeftOfFourViewHolder {
        TextView dayText;
        FrameLayout dayLayout;

        private TvDateLeftOfFourViewHolder() {}
    }

}
