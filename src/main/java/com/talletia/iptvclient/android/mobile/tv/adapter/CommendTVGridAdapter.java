/*
 * Supplies channel cells, each holding a channel name and a logo. setmTvList swaps in a new list
 * and redraws. getView builds or reuses a cached holder and derives the logo URL through
 * DensityUtil2.processUrl and the image base URL. It loads the logo only while the hosting
 * activity is not finishing.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.Channel;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class CommendTVGridAdapter extends BaseAdapter {
    private ArrayList<Channel> mTvList;
    private Context mContext;
    private LayoutInflater mInflater;

    public CommendTVGridAdapter(ArrayList<Channel> mTvList, Context mContext) {
        this.mTvList = mTvList;
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference without copying it, so later changes the caller makes to that
     * list appear on the next redraw.
     */
    public void setmTvList(ArrayList<Channel> mTvList) {
        this.mTvList = mTvList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Logs the current size on every call before returning it; a null list counts as empty.
        if (mTvList != null) {
            LogEx.b("CommendTVGridAdapter", mTvList.size() + "");
            return mTvList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return mTvList != null ? mTvList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommendTVGridHolder commendTVGridHolder;
        if (convertView == null) {
            commendTVGridHolder = new CommendTVGridHolder();
            convertView = mInflater.inflate(R.layout.hf_commend_tv_item, null);
            commendTVGridHolder.logo = (ImageView) convertView.findViewById(R.id.tv_logo);
            commendTVGridHolder.name = (TextView) convertView.findViewById(com.tuya.ota.R.id.tv_name);

            ViewUtils3.adaptView(commendTVGridHolder.logo);
            ViewUtils3.adaptView(convertView.findViewById(R.id.rl_img));
            ViewUtils3.adaptView(commendTVGridHolder.name);

            convertView.setTag(commendTVGridHolder);
        } else {
            commendTVGridHolder = (CommendTVGridHolder) convertView.getTag();
        }
        // Rows are read from mTvList directly, so getView expects a non-null list and a position
        // inside it.
        Channel channel = mTvList.get(position);
        commendTVGridHolder.name.setText(channel.getChannelname());


        String url = DensityUtil2.processUrl(channel.getPosterimage());
        // An empty result shows the default thumbnail at once. Otherwise the tail from the first
        // "/image" after index 0 is joined to the base URL, and Math.max turns a miss (-1) into 0
        // so the whole string is appended. Example: "/p/image/c.png" becomes the base plus
        // "/image/c.png".
        if (url == null || TextUtils.isEmpty(url)) {
            commendTVGridHolder.logo.setImageResource(R.drawable.default_video_thumb);
        } else {
            int index = Math.max(0, url.indexOf("/image", 1));
            String path = ServerConfig.getImageBaseUrl();
            url = path + url.substring(index);
        }

        LogEx.b("Tv", "getTvUrl=" + url);

        // The context is cast to Activity, so the adapter must be created with an activity.
        if (mContext != null && !((Activity) mContext).isFinishing())
            ImageLoader.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .override(300)
                    .into(commendTVGridHolder.logo);


        return convertView;
    }

    class CommendTVGridHolder {
        ImageView logo;
        TextView name;
    }
}
