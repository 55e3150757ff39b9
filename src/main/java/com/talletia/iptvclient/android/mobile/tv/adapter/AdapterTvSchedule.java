/*
 * Binds a channel's schedule of PrevueBean entries into program rows, each with a title, a
 * duration and a status area. The status is chosen by comparing the server clock with the entry's
 * begin and end times. Airing entries get a now-playing label and finished entries get a play icon
 * when their status is "1". Upcoming entries, only inside a TvLiveFragment, get a reminder icon
 * whose state comes from TvReminderManager (bit 1 of SupportOrderReminderType) or from the
 * reminder list given to the four-argument constructor (bit 4).
 */
package com.talletia.iptvclient.android.mobile.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.common.reminder.TvReminderManager;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvLiveFragment;

import java.util.ArrayList;
import java.util.Date;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.ChannelBean;
import unnamed.DateFormatUtil;
import unnamed.ServerClock;
import unnamed.ViewUtils3;

public class AdapterTvSchedule extends BaseAdapter
{
    private ArrayList<PrevueBean> mListItem;

    private LayoutInflater mInflater = null;

    private Activity mActivity;

    private Fragment mFragment;

    /**
     * Set only by the four-argument constructor. The other constructor leaves it null, and then no
     * entry counts as reminded in the bit-4 case.
     */
    private ArrayList<ChannelBean> mListReminders;
    
    /**
     * Config key, read on every bind. A value of "1" makes blocked entries show the generic block
     * title, and a config change applies to the next rows drawn.
     */
    private final String STR_ISSHOWBLOCKTITLE = "IsShowBlockTitle";

    /**
     * Caches a row's views. playIconDefault keeps the layout's original play drawable so a
     * recycled row that showed a reminder icon can be switched back to the play icon.
     */
    static class ProgramHolder
    {
        TextView titleText, durationText;

        ImageView playIcon;

        Drawable playIconDefault;

        RelativeLayout nowPlayingLayout;

        TextView nowPlayingText;
    }

    /**
     * This constructor leaves mListReminders null.
     */
    public AdapterTvSchedule(Activity activity, ArrayList<PrevueBean> listItem, Fragment fragment)
    {
        mActivity = activity;
        mListItem = listItem;
        this.mFragment = fragment;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public AdapterTvSchedule(Activity activity, ArrayList<PrevueBean> listItem,
            ArrayList<ChannelBean> listReminders, Fragment fragment)
    {
        mActivity = activity;
        mListItem = listItem;
        this.mFragment = fragment;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListReminders = listReminders;
    }

    @Override
    public int getCount()
    {
        return mListItem.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mListItem.get(position);
    }

    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Every status path resets visibility, icon and colors, because a recycled convertView still
     * shows the previous entry's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProgramHolder mProgramHolder;
        View mRoot = convertView;
        if (mRoot == null)
        {

            mProgramHolder = new ProgramHolder();

            mRoot = mInflater.inflate(R.layout.tv_one_channel_program_item, null);
            mProgramHolder.titleText = (TextView) mRoot.findViewById(R.id.txt_program_title);
            mProgramHolder.durationText = (TextView) mRoot.findViewById(R.id.txt_program_duration);
            mProgramHolder.playIcon = (ImageView) mRoot.findViewById(R.id.img_play);
            mProgramHolder.playIconDefault = mProgramHolder.playIcon.getDrawable();
            mProgramHolder.nowPlayingLayout = (RelativeLayout) mRoot
                    .findViewById(R.id.rl_txt_program_nowplaying);
            mProgramHolder.nowPlayingText = (TextView) mRoot
                    .findViewById(R.id.txt_program_nowplaying);

            ViewUtils3.adaptView(mProgramHolder.titleText);
            ViewUtils3.adaptView(mProgramHolder.durationText);
            ViewUtils3.adaptView(mProgramHolder.playIcon);
            ViewUtils3.adaptView(mProgramHolder.nowPlayingLayout);
            ViewUtils3.adaptView(mProgramHolder.nowPlayingText);
            ViewUtils3.adaptView(mRoot.findViewById(R.id.ll_program_item));
            ViewUtils3.adaptView(mRoot.findViewById(R.id.ll_program_describ));
            mRoot.setTag(mProgramHolder);
        }
        else
        {
            mProgramHolder = (ProgramHolder) mRoot.getTag();
        }
        // titleText
        if (mListItem != null && mListItem.size() > position)
        {
            // Reached only for a non-null list that holds this position. For any other position
            // the row is returned without being rebound.
            PrevueBean item = mListItem.get(position);
            // An entry is blocked when its channel code is blocked or its rating is blocked for
            // this activity.
            if ("1".equals(ConfigMgr.getConfigValue(STR_ISSHOWBLOCKTITLE)))
            {
                if (!BlockChecker.isBlocked(item.getChannelcode())
                        && !BlockChecker.isRatingBlocked(item.getRatingid(), mActivity))
                {
                    mProgramHolder.titleText.setText(item.getPrevuename());
                }
                else
                {
                    mProgramHolder.titleText.setText(R.string.common_blocktitle);
                }
            }
            else
            {
                mProgramHolder.titleText.setText(item.getPrevuename());
            }
            mProgramHolder.durationText.setText(item.getDuration());

            // Begin and end times are parsed with the dot date format. The comparisons below are
            // strict, so a clock reading exactly equal to beginTime or endTime matches none of the
            // three branches and leaves the status views as they were.
            Date beginTime = DateFormatUtil.parseDotDate(item.getBegintime());
            Date endTime = DateFormatUtil.parseDotDate(item.getEndtime());

            // 1. 已经播完且可以回看的节目，显示回看图标
            // 2. 系统的开播时间在当前时间的后面(没开始播的节目)，则有预约图标

            Date currentDate = ServerClock.getCurrentDate();
            // 正在播放
            if (currentDate.after(beginTime) && currentDate.before(endTime))
            {
                mProgramHolder.playIcon.setVisibility(View.GONE);
                mProgramHolder.nowPlayingLayout.setVisibility(View.VISIBLE);
                mProgramHolder.nowPlayingLayout
                        .setBackgroundResource(R.drawable.transparent_old);

                mProgramHolder.nowPlayingText.setVisibility(View.VISIBLE);
                mProgramHolder.nowPlayingText.setText(mActivity.getResources().getString(
                        R.string.tv_program_nowplaying));

                // The setting is a decimal bit set, and bit 1 or bit 4 gives the airing row the
                // theme color. For example, "5" (binary 101) and "4" take the theme color, while
                // "2" or an empty value take grey. A non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                String orderType = ConfigMgr.getConfigValue("SupportOrderReminderType");

                if (!TextUtils.isEmpty(orderType))
                {
                    int orderNum = Integer.valueOf(orderType);
                    if ((orderNum & 1) > 0 || (orderNum & 4) > 0)
                    {
                        mProgramHolder.titleText.setTextColor(mActivity.getResources().getColor(
                                R.color.anhui_mobile_theme));
                        mProgramHolder.durationText.setTextColor(mActivity.getResources().getColor(
                                R.color.anhui_mobile_theme));
                        mProgramHolder.nowPlayingText.setTextColor(mActivity.getResources().getColor(
                                R.color.anhui_mobile_theme));
                    }
                    else
                    {
                        mProgramHolder.titleText.setTextColor(mActivity.getResources().getColor(
                                R.color.text_grey_new3));
                        mProgramHolder.durationText.setTextColor(mActivity.getResources().getColor(
                                R.color.text_grey_new3));
                        mProgramHolder.nowPlayingText.setTextColor(mActivity.getResources().getColor(
                                R.color.text_grey_new3));
                    }
                }
                else
                {
                    mProgramHolder.titleText.setTextColor(mActivity.getResources().getColor(
                            R.color.text_grey_new3));
                    mProgramHolder.durationText.setTextColor(mActivity.getResources().getColor(
                            R.color.text_grey_new3));
                    mProgramHolder.nowPlayingText.setTextColor(mActivity.getResources().getColor(
                            R.color.text_grey_new3));
                }
            }
            // 可以回看  - 已经播完
            else if (currentDate.after(endTime))
            {
                // Status "1" marks a finished entry that can be replayed. The saved default
                // drawable is restored because a recycled row may still show a reminder icon.
                if (TextUtils.equals(item.getStatus(), "1"))
                {
                    mProgramHolder.playIcon.setImageDrawable(mProgramHolder.playIconDefault);
                    mProgramHolder.playIcon.setVisibility(View.VISIBLE);
                    mProgramHolder.nowPlayingText.setVisibility(View.GONE);
                    mProgramHolder.nowPlayingLayout
                            .setBackgroundResource(R.drawable.transparent_old);

                    mProgramHolder.titleText.setTextColor(mActivity.getResources().getColor(
                            R.color.account_text_color));
                    mProgramHolder.durationText.setTextColor(mActivity.getResources().getColor(
                            R.color.account_text_color));
                }
                /* 不可以回看 */
                else
                {
                    // A finished entry without status "1" shows no icon or label and is greyed
                    // out.
                    mProgramHolder.playIcon.setVisibility(View.GONE);
                    mProgramHolder.nowPlayingLayout
                            .setBackgroundResource(R.drawable.transparent_old);
                    mProgramHolder.nowPlayingLayout.setVisibility(View.GONE);
                    mProgramHolder.nowPlayingText.setVisibility(View.GONE);
                    
                    mProgramHolder.titleText.setTextColor(mActivity.getResources().getColor(
                            R.color.text_grey_new3));
                    mProgramHolder.durationText.setTextColor(mActivity.getResources().getColor(
                            R.color.text_grey_new3));
                }
            }
            // 未开始播放
            else if (currentDate.before(beginTime))
            {
                mProgramHolder.playIcon.setVisibility(View.GONE);
                mProgramHolder.nowPlayingLayout
                        .setBackgroundResource(R.drawable.transparent_old);
                mProgramHolder.nowPlayingLayout.setVisibility(View.GONE);
                mProgramHolder.nowPlayingText.setVisibility(View.GONE);

                // Reminder icons appear only when the owning fragment is a TvLiveFragment. Any
                // other fragment gets a bare, greyed upcoming row.
                if (mFragment instanceof TvLiveFragment)
                {
                    String orderType = ConfigMgr.getConfigValue("SupportOrderReminderType");
                    if (!TextUtils.isEmpty(orderType))
                    {
                        int orderNum = Integer.valueOf(orderType);
                        // Bit 1 is tested first, so a value with both bits set, such as "5", uses
                        // TvReminderManager keyed by the program code and never consults the local
                        // list.
                        if ((orderNum & 1) > 0)
                        {
                            mProgramHolder.playIcon.setVisibility(View.VISIBLE);
                            if (TvReminderManager.hasReminder(mListItem.get(position)
                                    .getPrevuecode()))
                            {
                                mProgramHolder.playIcon.setImageResource(R.drawable.reminder_press);
                            }
                            else
                            {
                                mProgramHolder.playIcon
                                        .setImageResource(R.drawable.reminder_normal);
                            }
                        }
                        else if ((orderNum & 4) > 0)
                        {
                            mProgramHolder.playIcon.setVisibility(View.VISIBLE);
                            // Builds the lookup key from the entry's channel code and program code
                            // for isTvReminderListContains.
                            ChannelBean videoSchedule = new ChannelBean();
                            videoSchedule.setChannelCode(mListItem.get(position).getChannelcode());
                            videoSchedule.setContentCode(mListItem.get(position).getPrevuecode());
                            if (isTvReminderListContains(videoSchedule))
                            {
                               
                                mProgramHolder.playIcon.setImageResource(R.drawable.reminder_press);
                                
                            }
                            else
                            {
                                mProgramHolder.playIcon.setImageResource(R.drawable.reminder_normal);
                                
                            }
                        }
                        else
                        {
                            mProgramHolder.nowPlayingLayout.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        mProgramHolder.nowPlayingLayout.setVisibility(View.GONE);
                    }
                }

                // Upcoming rows are greyed whatever the reminder setting.
                mProgramHolder.titleText.setTextColor(mActivity.getResources().getColor(
                        R.color.text_grey_new3));
                mProgramHolder.durationText.setTextColor(mActivity.getResources().getColor(
                        R.color.text_grey_new3));
            }
        }

        return mRoot;
    }

    /**
     * A null observer is ignored, because the underlying Android Observable throws
     * IllegalArgumentException when asked to unregister null.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
    {
        if (dataSetObserver != null)
        {
            super.unregisterDataSetObserver(dataSetObserver);
        }

    }

    /**
     * Scans the list from the start, and an entry matches only when both its channel code and its
     * content code are equal to the key's. A null or empty list returns false, which is always the
     * case after the three-argument constructor.
     */
    private boolean isTvReminderListContains(ChannelBean videoSchedule)
    {

        if (mListReminders == null || mListReminders.size() == 0)
        {
            return false;
        }
        for (int index = 0; index < mListReminders.size(); index++)
        {
            if (mListReminders.get(index).getChannelCode().equals(videoSchedule.getChannelCode())
                    && mListReminders.get(index).getContentCode()
                            .equals(videoSchedule.getContentCode()))
            {
                return true;
            }
        }
        return false;
    }
}
