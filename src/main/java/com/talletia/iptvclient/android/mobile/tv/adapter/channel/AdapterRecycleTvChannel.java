/*
 * Binds channel rows in a RecyclerView, drawing each row's logo, divider, left marker line and
 * selection overlay in a light or a dark theme. The selected position, the theme and the channel
 * list are set from outside. Each of those three setters triggers a full rebind, but the
 * multi-screen setter does not. A tap posts a RemoteBackBean and then a PositionInfoBean on the
 * default EventBus. The PositionInfoBean carries the row position and the two mode flags, so
 * subscribers learn of the tap through the bus rather than through a callback on the adapter.
 */
package com.talletia.iptvclient.android.mobile.tv.adapter.channel;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.javabean.models.Channel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.RemoteBackBean;
import unnamed.PositionInfoBean;
import unnamed.ServerConfig;
import unnamed.ViewUtils3;
import unnamed.SkinManager;
import unnamed.ImageLoader;

public class AdapterRecycleTvChannel extends RecyclerView.Adapter<AdapterRecycleTvChannel.AdapterRecycleTvChannelViewHolder> {

    private static String TAG = AdapterRecycleTvChannel.class.getSimpleName();

    /**
     * Must be a SupportActivity, since onBindViewHolder casts it to register recoloured views.
     */
    private Activity mActivity;
    private ArrayList<Channel> mListChannels;
    private int miThemeType = 0; //当前默认主题为白色背景主题0，黑色主题为1
    /**
     * Index of the row drawn with the tinted overlay and a visible left line; the first row is
     * highlighted until this changes.
     */
    private int selectItem = 0;//当前选择的频道位置
    private boolean isInMultiScreenMode = false;//点击频道时，是否要显示多屏模式的播放器
    private boolean isFromTvFragment = false;//点击频道时，是否来自tvfragment

    public AdapterRecycleTvChannel(Activity activity, ArrayList<Channel> listChannel, int iThemType,boolean isFromFrag) {
        mActivity = activity;
        mListChannels = listChannel;
        miThemeType = iThemType;
        isFromTvFragment = isFromFrag;
    }

    /**
     * Rebinds every row, so the old row loses its highlight and the new one gains it.
     */
    public void setSelectItem(int iSelect) {
        this.selectItem = iSelect;
        notifyDataSetChanged();
    }

    /**
     * No rebind is needed, because the click listener reads this field at tap time and the new
     * value applies to the next tap on any row.
     */
    public void setInMultiScreenMode(boolean InMultiScreenMode) {
        isInMultiScreenMode = InMultiScreenMode;
    }

    public void setThemeType(int iThemType) {
        miThemeType = iThemType;
        notifyDataSetChanged();
    }

    public void setChannelList(ArrayList<Channel> listChannel) {
        mListChannels = listChannel;
        notifyDataSetChanged();
    }

    @Override
    public AdapterRecycleTvChannelViewHolder onCreateViewHolder(ViewGroup parent, int iViewType) {
        // Inflating against the parent with attachToRoot false gives the row RecyclerView layout
        // params while leaving the attaching to the RecyclerView.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.livetv_channel_item, parent, false);
        AdapterRecycleTvChannelViewHolder vh = new AdapterRecycleTvChannelViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(AdapterRecycleTvChannelViewHolder holder, final int position) {
        // The image base URL is joined with the tail from the first "/image" after the first
        // character onward, or with the whole poster when there is none.
        String strImageUrl = mListChannels.get(position).getPosterimage();
        if (!TextUtils.isEmpty(strImageUrl)) {
            int index = Math.max(0, strImageUrl.indexOf("/image", 1));
            String path = ServerConfig.getImageBaseUrl();
            strImageUrl = path + strImageUrl.substring(index);
        }

        // Any value other than 0 selects the dark styling. Both themes set the overlay colour, its
        // alpha and the left line's visibility for selected and unselected rows alike, so a
        // recycled row never keeps a stale highlight.
        if (miThemeType == 0) {
            // In the light theme the divider is shown. The colour applied through SkinManager is
            // also registered with the activity under the "backgroundColor" attribute together
            // with its colour resource.
            holder.dividerLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.multiplayer_theme_dividerline_light));
            ((SupportActivity)mActivity).dynamicAddSkinEnableView(holder.dividerLine, "backgroundColor", R.color.multiplayer_theme_dividerline_light);
            holder.dividerLine.setVisibility(View.VISIBLE);

            holder.leftLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.multiplayer_channel_leftline_light));
            ((SupportActivity)mActivity).dynamicAddSkinEnableView(holder.leftLine, "backgroundColor", R.color.multiplayer_channel_leftline_light);

            if (selectItem == position) {
                final int color = ContextCompat.getColor(mActivity, R.color.multiplayer_channel_selected_light);
                holder.foreground.setBackgroundColor(color);
                // An alpha of 80 out of 255 tints the selected row at about 31 percent; the other
                // rows use alpha 0, a fully transparent overlay.
                holder.foreground.getBackground().setAlpha(80);
                holder.leftLine.setVisibility(View.VISIBLE);
            } else {
                final int color = ContextCompat.getColor(mActivity, R.color.multiplayer_theme_bg_light);
                holder.foreground.setBackgroundColor(color);
                holder.foreground.getBackground().setAlpha(0);
                holder.leftLine.setVisibility(View.INVISIBLE);
            }
        } else {
            // In the dark theme the logo takes the light background colour, the left line the dark
            // colour, and the divider is hidden.
            holder.imgTvLogo.setBackgroundColor(SkinManager.getInstance().getColor(R.color.multiplayer_theme_bg_light));
            ((SupportActivity)mActivity).dynamicAddSkinEnableView(holder.imgTvLogo, "backgroundColor", R.color.multiplayer_theme_bg_light);

            holder.leftLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.multiplayer_channel_leftline_dark));
            ((SupportActivity)mActivity).dynamicAddSkinEnableView(holder.leftLine, "backgroundColor", R.color.multiplayer_channel_leftline_dark);

            if (selectItem == position) {
                final int color = ContextCompat.getColor(mActivity, R.color.multiplayer_channel_selected_dark);
                holder.foreground.setBackgroundColor(color);
                holder.foreground.getBackground().setAlpha(80);
                holder.leftLine.setVisibility(View.VISIBLE);
            } else {
                final int color = ContextCompat.getColor(mActivity, R.color.multiplayer_theme_bg_dark);
                holder.foreground.setBackgroundColor(color);
                holder.foreground.getBackground().setAlpha(0);
                holder.leftLine.setVisibility(View.INVISIBLE);
            }
            holder.dividerLine.setVisibility(View.GONE);
        }

        // The listener captures the position passed to this bind. RemoteBackBean is posted before
        // PositionInfoBean.
        holder.llChannelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new RemoteBackBean());
                EventBus.getDefault().post(new PositionInfoBean(position,isInMultiScreenMode,isFromTvFragment));
            }
        });

        // Skipped while the activity is finishing. DiskCacheStrategy.NONE keeps these logos out of
        // the disk cache.
        if (mActivity != null && !mActivity.isFinishing())
            ImageLoader.with(mActivity)
                    .load(strImageUrl)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(300)
                    .into(holder.imgTvLogo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListChannels == null ? 0 : mListChannels.size();
    }

    /**
     * Looks up the row's views once per holder and runs ViewUtils3.adaptView on the row and its
     * layout parts, so binding never repeats those lookups.
     */
    public static class AdapterRecycleTvChannelViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llChannelItem;
        RelativeLayout rlChannel;
        View leftLine;
        ImageView imgTvLogo;
        ImageView foreground;
        View dividerLine;

        public AdapterRecycleTvChannelViewHolder(View itemView) {
            super(itemView);
            llChannelItem = (LinearLayout) itemView.findViewById(R.id.ll_channel_item);
            rlChannel = (RelativeLayout) itemView.findViewById(R.id.rl_channel);
            leftLine = itemView.findViewById(R.id.channel_left_line);
            imgTvLogo = (ImageView) itemView.findViewById(R.id.infImgTvItem);
            foreground = (ImageView) itemView.findViewById(R.id.foreground);
            dividerLine = itemView.findViewById(R.id.divider_line);

            ViewUtils3.adaptView(itemView);
            ViewUtils3.adaptView(itemView.findViewById(R.id.h_ll_channel));
            ViewUtils3.adaptView(itemView.findViewById(R.id.rl_channel));
            ViewUtils3.adaptView(itemView.findViewById(R.id.channel_left_line));
            ViewUtils3.adaptView(imgTvLogo);
            ViewUtils3.adaptView(itemView.findViewById(R.id.divider_line));
        }
    }
}
