/*
 * Binds on-demand video items to grid cells that show a poster, a title, a release date and a
 * booked or not-booked label. The video list comes from an OnlineVodBean that setOnlineData can
 * replace, and a list of booked video ids decides each cell's label. Both are read on every
 * getView call, so callers refresh the grid with notifyDataSetChanged after changing either. Row
 * views are recycled through a ViewHolder kept in the view tag. Posters are loaded through
 * ImageLoader only while the hosting Activity is not finishing.
 */
package com.talletia.iptvclient.android.mobile.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DateUtil;
import unnamed.DensityUtil2;
import unnamed.ImageLoader;
import unnamed.OnlineVodBean;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

public class AdapterVodSubscribeGrid extends BaseAdapter
{
    private String TAG_LOG = "AdapterVodSubscribeGrid";
    
    private Context mContext;
    
    /**
     * Booked video ids, held by reference, so changes the caller makes to this list appear the
     * next time a cell is bound.
     */
    private ArrayList<String> mListSubscribe;
    
    private OnlineVodBean mOnlineVod;
    
    /**
     * Set from the IsShowBlockTitle config key each time a ViewHolder is built. It stays false
     * until the first cell is inflated, and it becomes true only when the value is exactly "1".
     */
    private boolean mIsShowBlockTitle = false;
    
    private LayoutInflater mInflater;
    
    /**
     * Parses release times in yyyyMMdd form and is shared by every switchReleaseTime call on this
     * adapter.
     */
    private SimpleDateFormat mSimpleDateFormat;
    
    public AdapterVodSubscribeGrid(Context context, OnlineVodBean onlineVod,
            ArrayList<String> listSubscribe)
    {
        mContext = context;
        mListSubscribe = listSubscribe;
        mOnlineVod = onlineVod;
        mInflater = LayoutInflater.from(context);
        mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    }
    
    /**
     * Replaces the data source without redrawing; getCount and getView see the new bean only once
     * the grid is asked to refresh.
     */
    public void setOnlineData(OnlineVodBean onlineVod)
    {
        mOnlineVod = onlineVod;
    }
    
    @Override
    public int getCount()
    {
        // A missing bean and a missing video list both give an empty grid.
        if (mOnlineVod == null || mOnlineVod.getVodList() == null)
        {
            return 0;
        }
        else
        {
            return mOnlineVod.getVodList().size();
        }
    }
    
    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.new_vod_subscribe_grid_item, null);
            holder.posterImage = (ImageView) convertView.findViewById(R.id.poster_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.title_txt);
            holder.subscribeText = (TextView) convertView.findViewById(R.id.txt_subscribe);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            
            // Scaling is applied only when a cell is first inflated; a recycled cell keeps the
            // sizes it already has.
            ViewUtils3.scaleView(convertView.findViewById(R.id.rl_time));
            ViewUtils3.scaleView(convertView.findViewById(R.id.rl_img));
            ViewUtils3.scaleView(holder.titleText);
            ViewUtils3.scaleView(holder.subscribeText);
            ViewUtils3.scaleView(holder.posterImage);
            ViewUtils3.scaleView(holder.timeText);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell still shows the previous item's poster, so it is reset to the
            // default thumb before the new image arrives.
            holder.posterImage.setImageResource(R.drawable.default_poster_thumb);
        }
        
        if (mOnlineVod != null && mOnlineVod.getVodList().get(position) != null)
        {
            OnlineVodBean.VodItem video = mOnlineVod.getVodList().get(position);
            
            String posterFileList = video.getPosterUrl();
            // When this helper yields an empty string, the else branch falls back to rewriting the
            // raw poster URL.
            String sqlitUrl = DensityUtil2.getPosterUrl(3, posterFileList);
            
            if (!TextUtils.isEmpty(sqlitUrl))
            {
                
                LogEx.debug(TAG_LOG, "AdapterVideo show url = " + sqlitUrl);
                if (mContext != null)
                {
                    // mContext must be an Activity here, or the cast throws. While the Activity is
                    // finishing the load is skipped, and the cell keeps the default thumb.
                    if (!((Activity) mContext).isFinishing())
                    {
                        ImageLoader.with(mContext)
                                .load(sqlitUrl)
                                .placeholder(
                                        R.drawable.default_poster_thumb).error(
                                        R.drawable.default_poster_thumb).crossFade(300)
                                .into(holder.posterImage);
                    }}
            }
            else
            {
                String url = video.getPosterUrl();
                if (!TextUtils.isEmpty(url))
                {
                    int offset = url.indexOf("/image", 1);
                    if (offset > -1)
                    {
                        url = ServerConfig.getImageServerUrl() + url.substring(offset);
                        LogEx.debug(TAG_LOG, "AdapterVideo image url = " + url);
                    }
                }
                if (mContext != null)
                {
                    if (!((Activity) mContext).isFinishing())
                    {
                        ImageLoader.with(mContext)
                                .load(url)
                                .placeholder(
                                        R.drawable.default_poster_thumb)
                                .error(
                                        R.drawable.default_poster_thumb).crossFade(300)
                                .into(holder.posterImage);
                    }
                }
            }
            // An empty release time, or one that does not parse as yyyyMMdd, shows the
            // waite_release string instead of a date.
            if (!TextUtils.isEmpty(video.getReleaseTime()))
            {
                if (!TextUtils.isEmpty(switchReleaseTime(video.getReleaseTime())))
                {
                    holder.timeText.setText(switchReleaseTime(video.getReleaseTime()));
                }
                else
                {
                    if (mContext != null)
                    {
                        holder.timeText.setText(mContext.getResources().getString(R.string.waite_release));
                    }
                }
            }
            else
            {
                if (mContext != null)
                {
                    holder.timeText.setText(mContext.getResources().getString(R.string.waite_release));
                }
            }
            // 隐藏屏蔽标题
            if (mIsShowBlockTitle && BlockChecker.isBlocked(video.getRatingId(), mContext))
            {
                holder.titleText.setText(R.string.common_blocktitle);
            }
            else
            {
                holder.titleText.setText(video.getName());
            }
            if (mContext != null)
            {
                // The booked label and its background depend on whether the item's vod id is in
                // the booked list. With a null context neither is touched, so a recycled cell
                // keeps its previous label.
                if (mListSubscribe.contains(video.getVodId()))
                {
                    holder.subscribeText.setText(mContext.getString(R.string.tv_reminder_booked));
                    holder.subscribeText.setBackgroundResource(R.drawable.online_has_order_bg);
                }
                else
                {
                    holder.subscribeText.setText(mContext.getString(R.string.tv_reminder_booking));
                    holder.subscribeText.setBackgroundResource(R.drawable.online_order_bg);
                }
            }
        }
        return convertView;
    }
    
    class ViewHolder
    {
        ImageView posterImage;
        
        TextView titleText;
        
        TextView subscribeText;
        
        TextView timeText;
        
        public ViewHolder()
        {
            mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        }
        
    }
    
    @Override
    public Object getItem(int position)
    {
        if (mOnlineVod == null)
        {
            return null;
        }
        else
        {
            return (Object) mOnlineVod.getVodList().get(position);
        }
    }
    
    /**
     * Turns a yyyyMMdd string into its month and day joined by a dot (MM.dd). Any parse or format
     * failure is logged and yields an empty string, which getView shows as the waite_release text.
     */
    private String switchReleaseTime(String strDate)
    {
        String strTime = "";
        try
        {
            LogEx.debug(TAG_LOG, "releaseTime=" + strDate);
            Date date = mSimpleDateFormat.parse(strDate);
            strTime = DateUtil.formatDate(date, "MM.dd");
            LogEx.debug(TAG_LOG, "switchReleaseTime=" + strTime);
        }
        catch (Exception e)
        {
            LogEx.error(TAG_LOG, "switchReleaseTime getException =" + e.getMessage());
        }
        return strTime;
    }
}
