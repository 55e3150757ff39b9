/*
 * Feeds an adapter view with at most ten rows from a list of PrevueBean, each row showing a poster
 * and the bean's getPrevuename text. getView inflates a row once and caches its views in a holder
 * kept as the view's tag. It then rewrites a poster path containing "/image" onto the configured
 * server address and hands it to ImageLoader, but only while the hosting activity is not
 * finishing.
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
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterTvShowItem extends BaseAdapter {

    private Context mContext;
    private ArrayList<PrevueBean> mListTvShowItem;
    private LayoutInflater mInflater;

    /**
     * Row cap read by getCount; longer lists show only their first ten entries.
     */
    private int DEAUTIFUL_NUMBER = 10;

    public AdapterTvShowItem(Context context, ArrayList<PrevueBean> list) {
        mContext = context;
        mListTvShowItem = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: a null list gives 0, four items give 4, fifteen items give 10.
        if (mListTvShowItem == null) {
            return 0;
        } else if (mListTvShowItem.size() > DEAUTIFUL_NUMBER) {
            return DEAUTIFUL_NUMBER;
        } else {
            return mListTvShowItem.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the list size give null, which getView takes as nothing to bind.
        return mListTvShowItem != null && mListTvShowItem.size() > position ? mListTvShowItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvShowItemHolder holder;
        // A new row is inflated and its holder stored as the tag. A recycled row reuses that
        // holder and first resets the poster to the default thumbnail, so an old image is not
        // shown while the new one loads.
        if (convertView == null) {
            holder = new TvShowItemHolder();
            convertView = mInflater.inflate(R.layout.home_tvod_item, null);
            holder.posterImg = (ImageView) convertView.findViewById(R.id.poster_img);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.title_txt);

            ViewUtils3.adaptView(convertView.findViewById(R.id.home_video_item_fl));
            ViewUtils3.adaptView(convertView.findViewById(R.id.img_rlayout));
            ViewUtils3.adaptView(holder.posterImg);
            ViewUtils3.adaptView(holder.titleTxt);
            convertView.setTag(holder);
        } else {
            holder = (TvShowItemHolder) convertView.getTag();
            holder.posterImg.setImageResource(R.drawable.default_poster_thumb);
        }

        PrevueBean bean = (PrevueBean) getItem(position);
        if (bean != null) {
            String url = bean.getPosterimage();

            if (!TextUtils.isEmpty(url)) {
                // The search starts at index 1, so a "/image" at the very start is skipped. For
                // "/v/image/a.jpg" the index is 2, and the tail "/image/a.jpg" is appended after
                // "/iptvepg/" and the configured path. Without a match the URL is used as given.
                int index = url.indexOf("/image", 1);
                if (index > -1) {
                    url = "http://" + ServerConfig.getIp() + ":" + ServerConfig.getPort() + "/iptvepg/" + ServerConfig.getPath() + url.substring(index);
                    LogEx.b("HomeFragment", "AdapterTVOD image url = " + url);
                }
            }

            // The context is cast to Activity here, so the adapter must be built with an activity;
            // loading is skipped once that activity is finishing.
            if (mContext != null && !((Activity) mContext).isFinishing())
                ImageLoader.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.default_video_thumb)
                        .error(R.drawable.default_video_thumb)
                        .override(300)
                        .into(holder.posterImg);

            holder.titleTxt.setText(bean.getPrevuename());
        }

        return convertView;
    }


    class TvShowItemHolder {
        ImageView posterImg;
        TextView titleTxt;
    }

}
