/*
 * Lists column entries in a RecyclerView, with one VideoThirdColumnViewHolder per VideoColumnBean,
 * followed by a single footer row at the end. A null list still yields the footer, so getItemCount
 * is at least 1. The footer's visibility can be changed directly through setFooterViewVisible once
 * the footer holder exists.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.iptvclient.android.mobile.vod.ui.columnview.VideoThirdColumnViewHolder;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.VideoColumnBean;

/**
 * 多级栏目列表类
 */

public class AdapterVideoColumnLayout extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int ITEM_VIEW_TYPE_ITEM = 1;
    private final static int ITEM_VIEW_TYPE_FOOTER = 2;

    private static String LOG_TAG = "AdapterVideoColumnLayout";
    /**
     * Passed to every column holder when it is created.
     */
    private Context mContext;
    /**
     * Keeps the latest footer holder so that setFooterViewVisible can reach its view.
     */
    private FooterViewHolder mFooterViewHolder;
    private ArrayList<VideoColumnBean> mList;

    public AdapterVideoColumnLayout(Context context, ArrayList<VideoColumnBean> menuItems) {
        mContext = context;
        mList = menuItems;
    }

    public boolean isFooter(int position) {
        // For example, 4 columns give 5 rows, and position 4 is the footer.
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        int vtype = ITEM_VIEW_TYPE_ITEM;
        if (isFooter(position)) {
            vtype = ITEM_VIEW_TYPE_FOOTER;
        }
        return vtype;
    }

    /**
     * Changes the view directly without a rebind, and does nothing before the footer holder is
     * created.
     */
    public void setFooterViewVisible(boolean isvisible) {
        if (null != mFooterViewHolder) {
            mFooterViewHolder.getItemView().setVisibility(isvisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            mFooterViewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_content_layout, null));
            // Overrides the GONE set in the footer's constructor, so a newly created footer is
            // visible whatever was requested earlier.
            mFooterViewHolder.getItemView().setVisibility(View.VISIBLE);
            viewHolder = mFooterViewHolder;
        } else {
            // Inflated against the parent with attachToRoot false, so the item keeps its layout
            // params and RecyclerView attaches it.
            viewHolder = new VideoThirdColumnViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_video_third_column_view_layout, parent, false), mContext);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data, so binding returns early; other positions index mList directly,
        // because there is no header row.
        if (isFooter(position)) {
            return;
        }
        ((VideoThirdColumnViewHolder) holder).setItemViewFromData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list still reports one row, so only the footer is shown.
        if (mList == null) {
            return 1;
        }
        return mList.size() + 1;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public FooterViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            view.setVisibility(View.GONE);
        }

        public View getItemView() {
            return view;
        }
    }
}
