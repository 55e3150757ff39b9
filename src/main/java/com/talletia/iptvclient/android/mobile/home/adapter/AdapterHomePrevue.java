/*
 * Fills a horizontal list of today's preview entries using BaseAdapter view recycling. Each row
 * shows the channel name, the program name, a channel icon and a start–end time range. getView
 * inflates and skins a row once, then reuses it through the tag holder. The icon URL is built from
 * ServerConfig's IP and port. The UTC times are converted to local HH:mm by convertTimeFormat.
 */
package com.talletia.iptvclient.android.mobile.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.TodayWatchPrevueBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;

/**
 * 首页今日预告列表Adapter
 */
public class AdapterHomePrevue extends BaseAdapter
{
    private static final String LOG_TAG = "AdapterHomePrevue";
    private Context mContext;
    private LayoutInflater mInflater = null;
    private ArrayList<TodayWatchPrevueBean> mLstListItem;
    private final String STR_IS_SHOW_BLOCKTITLE = "IsShowBlockTitle";

    public AdapterHomePrevue(Context context, ArrayList<TodayWatchPrevueBean> alstListItem)
    {
        super();
        mContext = context;
        mLstListItem = alstListItem;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mLstListItem.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return mLstListItem.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2)
    {
        PrevueViewHolder holder = null;
        if (arg1 == null)
        {
            holder = new PrevueViewHolder();
            arg1 = mInflater.inflate(R.layout.home_prevue_hlistview_item, null);
            holder.channelName = (TextView) arg1.findViewById(R.id.prevue_channel_name);
            holder.timeText = (TextView) arg1.findViewById(R.id.prevue_time);
            holder.channelIcon = (ImageView) arg1.findViewById(R.id.img_channel_icon);
            holder.programName = (TextView) arg1.findViewById(R.id.prevue_program_name);
            ViewUtils3.applySkin(arg1.findViewById(R.id.ll_layout_item));
            ViewUtils3.applySkin(arg1.findViewById(R.id.ll_prevue_layout));
            ViewUtils3.applySkin(arg1.findViewById(R.id.item_point));
            ViewUtils3.applySkin(holder.channelName);
            ViewUtils3.applySkin(holder.timeText);
            ViewUtils3.applySkin(holder.channelIcon);
            ViewUtils3.applySkin(holder.programName);
            // The holder is stored in the view's tag, so recycled rows skip the findViewById and
            // applySkin work.
            arg1.setTag(holder);
        }
        else
        {
            holder = (PrevueViewHolder) arg1.getTag();
        }
        // Rows past the end of the list are returned without new data.
        if (mLstListItem != null && mLstListItem.size() > arg0)
        {
            holder.channelName.setText(mLstListItem.get(arg0).getChannelName());
            holder.programName.setText(mLstListItem.get(arg0).getPrevueName());

            String strUrl = mLstListItem.get(arg0).getFileName();
            if (! TextUtils.isEmpty(strUrl))
            {
                strUrl = "http://" + ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort()
                	+ "/iptvepg/" + "/images/markurl/" + strUrl;
                LogEx.d("USee", "HomrePreuve image url = "+strUrl);
            }

            // The icon is loaded only when the context is an Activity that is not finishing. With
            // any other context the icon view keeps whatever it showed before.
            if ((mContext instanceof Activity) && ! ((Activity) mContext).isFinishing())
            {
                ImageLoader.with(mContext).load(strUrl).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_tv_logo).override(300)
                    .into(holder.channelIcon);
            }
            // Each end is converted separately. A time that fails to parse becomes an empty
            // string, so the row can show " - " with missing sides.
            holder.timeText.setText(convertTimeFormat(mLstListItem.get(arg0).getUtcStartTime()) + " - "
                + convertTimeFormat(mLstListItem.get(arg0).getUtcEndTime()));
        }
        return arg1;
    }
    
    /**
     * Null observers are ignored instead of being passed on. DataSetObservable.unregisterObserver
     * throws IllegalArgumentException for null.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    	//add check code
    	if(observer != null){
    		super.unregisterDataSetObserver(observer);
    	}
    }

    static class PrevueViewHolder
    {
        TextView channelName;
        TextView timeText;
        ImageView channelIcon;
        TextView programName;

    }

    // 转换时间格式
    private String convertTimeFormat(String orgTime)
    {
        // The input is read as yyyyMMddHHmmss in GMT and printed as HH:mm in the device's default
        // zone. For example, a time part of 120000 becomes "20:00" on a device set to UTC+8. On a
        // ParseException the stack trace is printed and "" is returned.
        DateFormat d1 = new SimpleDateFormat("yyyyMMddHHmmss");
        d1.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        DateFormat d2 = new SimpleDateFormat("HH:mm");
        d2.setTimeZone(TimeZone.getDefault());
        String dateNowStr = "";
        try
        {
            dateNowStr = d2.format(d1.parse(orgTime));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateNowStr;
    }

}
