/*
 * Binds MediaEntity items to rows for a Google Cast queue, each showing a name, a poster, a
 * formatted duration and a play-state label. The item that is playing now is read from the
 * GoogleCastManager singleton at construction and can be replaced through updateCurrentQueueItem.
 * getView compares each entity's item id with that item: the matching row is shown in red with the
 * play-now label, and every other row is grey with the label hidden. formatMillis turns the
 * duration into clock text for the time column.
 */
package com.talletia.iptvclient.android.common.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaQueueItem;
import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;
import java.util.Locale;

import uni.jdxt.app.R;

import unnamed.GoogleCastManager;
import unnamed.MediaEntity;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class MediaQueueAdpater extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<MediaEntity> mMenuItemList;
    /* 当前正在播放的媒资 */
    private MediaQueueItem mCurrentPlay;
    private static final String LOG_TAG = "MediaQueueAdpater";

    public MediaQueueAdpater(Context context, ArrayList<MediaEntity> mediaItems) {
        this.mContext = context;
        this.mMenuItemList = mediaItems;
        this.mInflater = LayoutInflater.from(context);
        // The starting item may be null, in which case getView paints every row grey.
        this.mCurrentPlay = GoogleCastManager.getInstance().getCurrentQueueItem();
    }

    /**
     * Only stores the item; rows are not redrawn until the caller triggers notifyDataSetChanged.
     */
    public void updateCurrentQueueItem(MediaQueueItem mediaQueueItem) {
        this.mCurrentPlay = mediaQueueItem;
    }

    @Override
    public int getCount() {
        // There is no null check, so a null list makes this throw.
        return mMenuItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueueItemHolder holder;
        if (convertView == null) {
            // Without an inflater the row gets a null view.
            if (mInflater == null) {
                LogEx.b(LOG_TAG, "inflater is null");
                return null;
            }
            LayoutInflater inflater = mInflater;
            convertView = inflater.inflate(R.layout.media_queue_item_layout, null);
            holder = new QueueItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_media_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_media_time);
            holder.stateText = (TextView) convertView.findViewById(R.id.txt_media_play_state);
            holder.posterImage = (ImageView) convertView.findViewById(R.id.meida_img);
            ViewUtils3.adjustView(convertView.findViewById(R.id.rl_media_queue_item));
            ViewUtils3.adjustView(convertView.findViewById(R.id.ifo_meida_llayout));
            ViewUtils3.adjustView(holder.nameText);
            ViewUtils3.adjustView(holder.timeText);
            ViewUtils3.adjustView(holder.stateText);
            ViewUtils3.adjustView(holder.posterImage);

            convertView.setTag(holder);
        } else {
            holder = (QueueItemHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled row keeps whatever it showed before.
        if (null != mMenuItemList.get(position)) {
            if (!TextUtils.isEmpty(mMenuItemList.get(position).getName())) {
                holder.nameText.setText(mMenuItemList.get(position).getName());
            } else {
                // Cleared explicitly so that a recycled row does not keep the previous item's
                // name.
                holder.nameText.setText("");
            }
            // The cast requires mContext to be an Activity; the poster load is skipped once that
            // activity is finishing.
            if ((null != mContext) && (! ((Activity) mContext).isFinishing())) {
                ImageLoader.with(mContext)
                        .load(mMenuItemList.get(position).getPosterUrl())
                        .placeholder(R.drawable.default_poster_thumb)
                        .error(R.drawable.default_poster_thumb)
                        .crossFade(300)
                        .into(holder.posterImage);
            }
            // The duration is narrowed to int before formatting.
            holder.timeText.setText(formatMillis((int) mMenuItemList.get(position).getDuration()));
            LogEx.b(LOG_TAG, "getPlayURL=" + mMenuItemList.get(position).getPlayUrl());
            if (mCurrentPlay != null) {
                LogEx.b(LOG_TAG, "mMenuItemList ItemId=" + mMenuItemList.get(position).getItemId() + ", currentPlayItemid="
                        + mMenuItemList.get(position).getItemId());
                // Rows are matched by queue item id, and only the matching row turns red.
                if ((mContext != null) && (mMenuItemList.get(position).getItemId() == mCurrentPlay.getItemId())) {
                    //设置播放状态为可见
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateText.setText(mContext.getResources().getString(R.string.cast_play_now));
                    holder.stateText.setTextColor(mContext.getResources().getColor(com.tuya.ota.R.color.red));
                    holder.timeText.setTextColor(mContext.getResources().getColor(com.tuya.ota.R.color.red));
                    holder.nameText.setTextColor(mContext.getResources().getColor(com.tuya.ota.R.color.red));
                } else if (mContext != null) {
                    holder.stateText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(mContext.getResources().getColor(R.color.text_grey_old));
                    holder.timeText.setTextColor(mContext.getResources().getColor(R.color.text_grey_old));
                }
            } else if (mContext != null) {
                holder.stateText.setVisibility(View.GONE);
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.text_grey_old));
                holder.timeText.setTextColor(mContext.getResources().getColor(R.color.text_grey_old));
            }
        }
        return convertView;
    }

    public class QueueItemHolder {
        /** 媒资名称显示 */
        TextView nameText;
        /** 媒资时间显示 */
        TextView timeText;
        /** 播放状态显示 */
        TextView stateText;
        /** 媒资海报显示 */
        ImageView posterImage;
    }

    /**
     * Divides the value by 3600 for hours, then splits the remainder by 60 into minutes and
     * seconds; hours appear only when non-zero. For example, 3725 gives hours 1, left 125, minutes
     * 2 and seconds 5, so "1:02:05", while 125 gives "2:05". Locale.ROOT keeps ASCII digits
     * whatever the device locale is.
     */
    public static String formatMillis(int ms) {
        String text;

        int totalSeconds = ms;
        int left = totalSeconds % 3600;
        int seconds = left % 60;
        int minutes = left / 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            text = String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
        }

        return text;
    }
}
