/*
 * Channel list adapter in which each row shows a logo, the channel name, and a programme start
 * time and name, with one row highlighted as selected. setDate refills the list in place. getView
 * binds a row through a cached holder and replaces empty or literal "null" text with blanks.
 * setSelectItem only records the index that getView reads when it picks a row background.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.models.Channel;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * TV频道适配器
 */
public class AdapterTvChannel extends BaseAdapter {
    private Context mContext;
    /**
     * Refilled in place by setDate, so the list given to the constructor is cleared and refilled
     * along with it.
     */
    private ArrayList<Channel> mListChannel;
    private LayoutInflater mInflater;
    private int selectItem = 0;

    public AdapterTvChannel(Context context, ArrayList<Channel> list) {
        mContext = context;
        mListChannel = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears and refills rather than replacing the reference, and a null field is first replaced
     * with a new list. Example: stored [A,B] and new [C] leave [C].
     */
    public void setDate(ArrayList<Channel> list) {
        if (mListChannel == null) {
            mListChannel = new ArrayList<>();
        } else {
            mListChannel.clear();
        }
        mListChannel.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListChannel == null ? 0 : mListChannel.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the stored channel at that position, or null only when no list is set.
        return mListChannel == null ? null : mListChannel.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int arg0, View arg1, ViewGroup arg2) {
        TvChannelHolder holder;
        // A new row is inflated and its views cached in a holder kept as the tag; recycled rows
        // read that holder back.
        if (arg1 == null) {
            holder = new TvChannelHolder();
            arg1 = mInflater.inflate(R.layout.tv_channel_list_item, null);
            holder.logo = (ImageView) arg1.findViewById(R.id.infImgTvItem);
            holder.channelName = (TextView) arg1.findViewById(R.id.channel_name);
            holder.programmeTime = (TextView) arg1.findViewById(R.id.programme_time);
            holder.programmeName = (TextView) arg1.findViewById(R.id.programme_name);

            ViewUtils3.adaptView(arg1);
            ViewUtils3.adaptView(holder.logo);
            ViewUtils3.adaptView(holder.channelName);
            ViewUtils3.adaptView(holder.programmeTime);
            ViewUtils3.adaptView(holder.programmeName);

            arg1.setTag(holder);
        } else {
            holder = (TvChannelHolder) arg1.getTag();
        }
        String posterImage = mListChannel.get(arg0).getPosterimage();
        // The logo is reset to the default before loading, so a recycled row does not show the
        // previous channel's logo in the meantime.
        holder.logo.setImageResource(R.drawable.default_video_thumb);
        if(!TextUtils.isEmpty(posterImage)){
            // The image base URL is joined with the tail from the first "/image" after the first
            // character onward, or with the whole poster when there is none.
            int index = Math.max(0, posterImage.indexOf("/image", 1));
            String path = ServerConfig.getImageBaseUrl();
            posterImage = path + posterImage.substring(index);

        }
        if (mContext != null) {
            ImageLoader.with(mContext)
                    .load(posterImage)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .override(300)
                    .into(holder.logo);
        }
        // The text "null" is treated like an empty name and cleared, so a recycled row never keeps
        // an earlier name.
        if (!TextUtils.isEmpty(mListChannel.get(arg0).getChannelname()) && !mListChannel.get(arg0).getChannelname().equals("null")) {
            holder.channelName.setText(mListChannel.get(arg0).getChannelname());
        } else {
            holder.channelName.setText("");
        }
        // Time and programme name appear only when both are present and not "null". If either is
        // missing, both are cleared; for example a begin time with an empty programme name shows
        // neither.
        if(!TextUtils.isEmpty(mListChannel.get(arg0).getbegintime()) && !mListChannel.get(arg0).getbegintime().equals("null") && !TextUtils.isEmpty(mListChannel.get(arg0).getPrevuename()) && !mListChannel.get(arg0).getPrevuename().equals("null")){
            holder.programmeTime.setText(mListChannel.get(arg0).getbegintime());
            holder.programmeName.setText(mListChannel.get(arg0).getPrevuename());
        }else{
            holder.programmeTime.setText("");
            holder.programmeName.setText("");
        }

        // The selected row gets the click background and every other row gets the selector, which
        // also resets recycled rows.
        if (selectItem == arg0){
            arg1.setBackgroundResource(R.drawable.tv_play_list_click_bg);
        }else{
            arg1.setBackgroundResource(R.drawable.tv_channel_list_selector);
        }
        return arg1;
    }


    /**
     * Stores the index only; the highlight moves the next time rows are drawn, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int iSelectItem){
        selectItem = iSelectItem;
    }

    public int getSelectItem(){
        return selectItem;
    }

    static class TvChannelHolder {
        ImageView logo;
        TextView channelName;
        TextView programmeTime;
        TextView programmeName;
    }
}
