/*
 * Supplies one row per date string in a list of days, rendering each through DateFormatUtil and
 * highlighting the row whose id equals the selected position. In HD layout mode rows use a
 * separate layout, five-pixel padding and a month-day label; otherwise they show the full display
 * date. Callers move the highlight with setSelectPos or replace the list with setlistItems, and
 * both redraw the rows through notifyDataSetChanged.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.DateFormatUtil;
import unnamed.ViewUtils3;

public class AdapterTvDate extends BaseAdapter{
	Activity mActivity;
	ArrayList<String> mListItem;
	LayoutInflater mInflater = null;
	/**
	 * Starts at 7 and is not wrapped, so with seven or fewer items no row is highlighted until
	 * setSelectPos is called.
	 */
	private int mISelectPos = 7;
	public AdapterTvDate(Activity activity, ArrayList<String> listItem) {
		mActivity = activity;
		mListItem = listItem;
		mInflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getSelectPos(){
		return mISelectPos;
	}
	
	public void setSelectPos(int iSelectPos){
		// Wraps the index into the list, e.g. 10 with 8 dates becomes 2; an empty list makes the
		// modulo throw ArithmeticException.
		mISelectPos = iSelectPos % mListItem.size();
		notifyDataSetChanged();
	}
	
	public void setlistItems(ArrayList<String> listItem) {
		mListItem = listItem;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mListItem.size();
	}

	// Positions wrap around the list
	@Override
	public Object getItem(int arg0) {
		return mListItem.get(arg0 % mListItem.size());
	}

	@Override
	public long getItemId(int arg0) {
		// Ids wrap the same way as getItem, so they stay comparable with the wrapped selection
		// index in getView.
		return arg0 % mListItem.size();
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TvDateViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if(arg1 == null){
            holder = new TvDateViewHolder();
            if (DensityUtil2.isHdLayout(mActivity)) {
            	arg1 = mInflater.inflate(R.layout.tv_category_item_hd,
        				null);
			}else {
				arg1 = mInflater.inflate(R.layout.tv_category_item,
						null);
			}
            
            holder.dayText = (TextView) arg1
    				.findViewById(R.id.txt_day);
            holder.dayLayout = (FrameLayout) arg1
                    .findViewById(R.id.fl_day);
            ViewUtils3.adaptView(holder.dayLayout);
            ViewUtils3.adaptView(holder.dayText);

            arg1.setTag(holder);
        }else {
            holder = (TvDateViewHolder)arg1.getTag();
        }
        
		// Padding is set in pixels on every bind, not only when the row is inflated.
		if (DensityUtil2.isHdLayout(mActivity)) {
			holder.dayLayout.setPadding(5, 0, 5, 0);
			holder.dayText.setPadding(5, 0, 5, 0);
			holder.dayText.setText(DateFormatUtil.getDisplayMonthDay(mActivity,(String)getItem(arg0)));
		}else{
			holder.dayText.setText(DateFormatUtil.getDisplayDate(mActivity,
	                (String) getItem(arg0)));
		}
        
        // Both branches set the state because a recycled view still carries the previous row's
        // selection.
        if(mISelectPos == getItemId(arg0)){
            holder.dayLayout.setSelected(true);
        }else{
        	holder.dayLayout.setSelected(false);
        }
		
		return arg1;
	}
	
	class TvDateViewHolder{
	    TextView dayText;
	    FrameLayout dayLayout;

	    private TvDateViewHolder() {}
	}
}
