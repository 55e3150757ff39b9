/*
 * Supplies poster-and-title cells for a list or grid adapter from a list of VideoBean items. The
 * constructor reads the image server base URL and works out item sizes from the screen density and
 * width, once. getView inflates or reuses a cell, casts the item at that position to Video, moves
 * its poster path onto the image server base and passes it to ImageLoader. setListItem swaps the
 * list and triggers a redraw; getCount and getItem treat a null list as empty.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.Video;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

public class AdapterVideoNew extends BaseAdapter {
    private String LOG_TAG = "AdapterVideoNew";

    private LayoutInflater mInflater;
    private ArrayList<VideoBean> mListVideo;
    private String mImageUrl;
    private Context mContext;

    /**
     * Filled in once by calculateItemAttriValue; any field not reached before an
     * IllegalStateException keeps its default of 0.
     */
    private float mScale;
    private float mRootViewPadding;
    private float mRootViewWidth;
    private float mItemWidth;
    private float mItemHeight;
    private int mItemMargin;
    private int mItemTitleHeight;

    class ViewHolder {
        ImageView imgPoster;
        TextView txtTitle;
        LinearLayout llImgLayout;
        LinearLayout llItemLayout;
    }

    public AdapterVideoNew(Context context, ArrayList<VideoBean> listVideo) {
        mImageUrl = "";
        mListVideo = listVideo;
        mContext = context;
        // The base URL is read only here, so every poster URL uses it for the life of the adapter.
        mImageUrl = ServerConfig.getImageUrl();
        mInflater = LayoutInflater.from(mContext);
        calculateItemAttriValue();
    }

    /**
     * Takes the screen width minus 8dp padding on each side and splits it into six columns. It
     * subtracts a 10dp margin on both sides, keeps a 3:4 poster ratio and adds a 40dp title strip.
     * Example at density 2.0 and 1080px width: padding 16, root width 1048, margin 20, item width
     * 1048/6 - 40 ≈ 134.7, poster height ≈ 179.6, plus title 80 gives ≈ 259.6.
     */
    private void calculateItemAttriValue() {
        try {
            mScale = mContext.getResources().getDisplayMetrics().density;
            mRootViewPadding = (int) (8 * mScale);
            mRootViewWidth = mContext.getResources().getDisplayMetrics().widthPixels - 2 * mRootViewPadding;
            mItemMargin = (int) (10 * mScale);
            mItemWidth = (mRootViewWidth / 6) - mItemMargin * 2;
            mItemHeight = (mItemWidth * 4) / 3;
            mItemTitleHeight = (int) (40 * mScale);
            mItemHeight = mItemHeight + mItemTitleHeight;
        } catch (IllegalStateException e) {
            LogEx.d(LOG_TAG, "calculateItemAttriValue() : " + e.getMessage());
        }
        LogEx.info(LOG_TAG, "mScale = " + mScale + " mRootViewPadding = " + mRootViewPadding + " mRootViewWidth = " + mRootViewWidth + " mItemWidth = "
                + mItemWidth + " mItemHeight = " + mItemHeight + " mItemMargin = " + mItemMargin);


    }


    /**
     * Replaces the list reference and calls notifyDataSetChanged so the view asks again for counts
     * and cells; a null list shows nothing.
     */
    public void setListItem(ArrayList<VideoBean> listVideo) {
        this.mListVideo = listVideo;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mListVideo == null) {
            return 0;
        } else {
            return mListVideo.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.video_item_hd, null);
            holder.imgPoster = (ImageView) convertView.findViewById(R.id.poster_img);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title_txt);
            holder.llImgLayout = (LinearLayout)convertView.findViewById(R.id.img_rlayout);
            holder.llItemLayout = (LinearLayout)convertView.findViewById(R.id.ll_vod_item_layout);
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams((int) (mItemWidth), (int) (mItemHeight));
            frameLayoutParams.setMargins(mItemMargin, mItemMargin, mItemMargin, mItemMargin);

            ViewUtils3.fitView(holder.llItemLayout);
            ViewUtils3.fitView(holder.llImgLayout);
            ViewUtils3.fitView(holder.imgPoster);
            ViewUtils3.fitView(holder.txtTitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused cell still shows the previous item's poster, so it is reset to the
            // placeholder before the new image loads.
            holder.imgPoster.setImageResource(R.drawable.default_poster_thumb);
        }

        Video mVideo = (Video) getItem(position);
        if (mVideo != null) {
            String url = mVideo.getPosterImg();
            if (!TextUtils.isEmpty(url))
            {
                // The search starts at index 1, so a leading "/image" is not matched. Example:
                // "../images/poster/a.jpg" finds "/image" at 2 and becomes the image base plus
                // "/images/poster/a.jpg"; a path with no match is passed on unchanged.
                int iIndex = url.indexOf("/image",1);
                if (iIndex >= 0) {
                    url = mImageUrl + url.substring(iIndex);
                }
                LogEx.info(LOG_TAG, "AdapterTVOD image url = " + url);
            }
            // The context is cast to Activity, so the adapter has to be built with an Activity; no
            // load starts once it is finishing.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                ImageLoader.with(mContext).load(url).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).timeout(300).into(holder.imgPoster);
            }

            holder.txtTitle.setText(mVideo.getTitle());
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or past its size.
        return (mListVideo != null && mListVideo.size() > position) ? mListVideo.get(position) : null;
    }

    /**
     * Returns the default display's width in pixels through Display.getWidth, independent of any
     * adapter state.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int width = display.getWidth();
        return width;
    }

}
