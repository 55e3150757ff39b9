/*
 * Backs a reorderable channel list whose rows can be swapped, appended or removed, each row
 * showing a channel poster and name. The adapter holds the caller's list by reference, so
 * exchange, addItem and removeItem change that list directly. Each of them then calls
 * notifyDataSetChanged so the view redraws. getView rebuilds every poster URL onto the image base
 * URL and loads it with disk caching turned off.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.iptvclient.android.common.javabean.models.Channel;

import java.util.ArrayList;
import java.util.Collections;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class ChannelSortAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Channel> mDatas;

    public ChannelSortAdapter(Context context, ArrayList<Channel> list) {
        mContext = context;
        mDatas = list;
    }

    /**
     * Only the upper bound is checked; a position past the end gives null.
     */
    private Channel getChannel(int position) {
        if (position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    public boolean isAdded(Channel cell) {
        return mDatas.contains(cell);
    }

    /**
     * 交换两个item*
     */
    public boolean exchange(int dragPostion, int dropPostion) {

        // Positions become channels and then indexes again through indexOf, which matches by
        // equals, so with equal duplicates the first occurrence is the one swapped. The method
        // returns false and leaves the list alone when either channel is not found, for instance
        // for a position past the end. Example: positions 1 and 3 of [A,B,C,D] give [A,D,C,B].
        Channel dragCell = getChannel(dragPostion);
        Channel dropCell = getChannel(dropPostion);

        int dragIndex = mDatas.indexOf(dragCell);
        int dropIndex = mDatas.indexOf(dropCell);
        boolean isChanged = dragIndex != -1 && dropIndex != -1;
        if (isChanged) {
            Collections.swap(mDatas, dragIndex, dropIndex);
        }
        if (isChanged) {
            notifyDataSetChanged();
        }
        return isChanged;
    }

    public void addItem(Channel cell) {
        // Removing first keeps the channel unique, so a channel already present moves to the end
        // instead of appearing twice.
        mDatas.remove(cell);
        mDatas.add(cell);
        notifyDataSetChanged();
    }

    public void removeItem(Channel cell) {
        // Only the first equal element is removed. An absent channel leaves the list unchanged but
        // still triggers a redraw.
        mDatas.remove(cell);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelSortViewHolder holder;

        // The tail from "/image", searched from index 1, is appended to the image base URL; for
        // example "/a/image/x.png" becomes the base plus "/image/x.png".
        String url = mDatas.get(position).getPosterimage();
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("/image", 1);
            String path = ServerConfig.getImageBaseUrl();
            url = path + url.substring(index);
        }

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.channe_sort_listview_item, null);
            holder = new ChannelSortViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.dl_plugin_icon);
            holder.img = (ImageView) convertView.findViewById(R.id.dl_plugin_img);
            holder.txt = (TextView) convertView.findViewById(R.id.dl_plugin_txt);
            ViewUtils3.adaptView(holder.icon);
            ViewUtils3.adaptView(holder.img);
            ViewUtils3.adaptView(holder.txt);
            ViewUtils3.adaptView(convertView.findViewById(R.id.dl_plugin_move));
            convertView.setTag(holder);
        } else {
            holder = (ChannelSortViewHolder) convertView.getTag();
        }

        // DiskCacheStrategy.NONE keeps these posters out of Glide's disk cache.
        if (mContext != null)
            ImageLoader.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(300)
                    .into(holder.icon);

        Channel cell = getChannel(position);
        if (cell != null) {
            holder.txt.setText(cell.getChannelname());
        }

        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Descendant focus is blocked just above, so the row itself takes focus and item clicks
        // rather than its icon or text.
        return convertView;
    }

    /**
     * Caches the row's icon, image and text views. Only icon and txt receive data here; img and
     * the move handle are only scaled.
     */
    class ChannelSortViewHolder {
        public ImageView icon;
        public ImageView img;
        public TextView txt;

        private ChannelSortViewHolder() {
        }
    }
}
