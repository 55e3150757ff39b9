/*
 * Binds a list of VideoBean items to poster rows in a RecyclerView and turns a tap on a row into a
 * detail screen. Each bind first resets the row to defaults. It then builds the poster URL on the
 * image server base, sets the title, and shows an episode-update line for type "14" items. The
 * click listener is set again on each bind. It passes through a 500 ms throttle shared by all
 * rows, then picks the movie or series detail fragment by program type and posts it on the
 * EventBus inside a FragmentTarget. setListItem swaps the whole list and refreshes every row.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.javabean.models.MovieDetailBundleBean;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.StringUtils2;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

public class RecommendAdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String LOG_TAG = "AdapterVideoColumn";
    /**
     * Backing list read by getItemCount and onBindViewHolder; null counts as zero items, and
     * setListItem replaces the reference held here.
     */
    private ArrayList<VideoBean>  mListVideo;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Time of the last accepted click, shared by every row's listener through operationTimeLimit;
     * starting at 0 lets the first click through.
     */
    private long mLastClickTime = 0;
    /**
     * Image server base, read once at construction and prepended to every poster path in
     * setItemViewFromData.
     */
    private String mImageUrl = "";

    public RecommendAdapterVideo(Context context, ArrayList<VideoBean> listVideo) {
        mListVideo = listVideo;
        mContext = context;
        mImageUrl = ServerConfig.getImageBaseUrl();
        mInflater = LayoutInflater.from(context);
    }

    public void setListItem(ArrayList<VideoBean> listItem) {
        mListVideo = listItem;
        // Full refresh, because the new list may differ in size and order from the old one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new HorizontalViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_horizontal_view_item_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HorizontalViewHolder) holder).setItemViewFromData(mListVideo.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return mListVideo == null ? 0 : mListVideo.size();
    }

    class HorizontalViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imgImageView;
        TextView txtTitle;
        TextView txtUpdateInfo;
        ConstraintLayout rlayoutItem;

        public HorizontalViewHolder(View view)
        {
            super(view);
            imgImageView = (ImageView) view.findViewById(R.id.poster_img);
            txtTitle = (TextView) view.findViewById(R.id.title_txt);
            txtUpdateInfo = (TextView) view.findViewById(R.id.series_lastupdate_txt);
            rlayoutItem = (ConstraintLayout) view.findViewById(R.id.horizonal_item_view);
            ViewUtils3.requireView(rlayoutItem);
            ViewUtils3.requireView(imgImageView);
            ViewUtils3.requireView(txtTitle);
            ViewUtils3.requireView(txtUpdateInfo);
        }

        /**
         * Runs on every bind, including rebinds of recycled holders, so each view is reset for
         * this item; a null item returns early and leaves the previous item's contents on screen.
         */
        private void setItemViewFromData(final VideoBean video)
        {
            if (null == video)
            {
                return;
            }

            // 显示图片
            imgImageView.setImageResource(R.drawable.default_poster_thumb);
            // Passes the poster field to StringUtils2 with ";" and 5, then appends the result to a
            // relative path under ../images/poster/.
            String strPoster = StringUtils2.getSegment(video.getPoster(), ";", 5);
            String url = "../images/poster/"+strPoster;
            // replace the relative prefix before "/image" with the image server address
            if(!TextUtils.isEmpty(url) && url.contains("/image")){
                // The search starts at 1, and the fixed prefix puts "/image" at index 2. A segment
                // "a.jpg" therefore becomes mImageUrl + "/images/poster/a.jpg". With this prefix
                // the branch always runs.
                int offset = url.indexOf("/image", 1);
                url = mImageUrl + url.substring(offset);
                LogEx.b(LOG_TAG, "AdapterVideoFragment image url = " + url);
            }

            // mContext is cast to Activity, so the adapter needs an Activity context; while that
            // Activity is finishing the load is skipped and the default poster stays.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                ImageLoader.with(mContext).load(url).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).setTimeout(300).
                        into(imgImageView);
            }

            //显示标题
            if (!TextUtils.isEmpty(video.getTitle()))
            {
                txtTitle.setText(video.getTitle());
            }
            else
            {
                // Cleared rather than left alone, so a recycled holder does not keep the previous
                // item's title.
                txtTitle.setText("");
            }

            //显示更新集数
            if(!TextUtils.isEmpty(video.getProgramType()) && video.getProgramType().equals("14")){//电视剧集数
                // Only type "14" with a latest episode shows the line; every other case uses
                // INVISIBLE, which keeps the row's height unchanged. Text is only set when
                // mContext is non-null.
                if(!TextUtils.isEmpty(video.getLatestEpisode())){
                    txtUpdateInfo.setVisibility(View.VISIBLE);
                    if(mContext != null){
                        // Compares as strings: latest "20" with total "20" picks
                        // series_updated_all_hint, while latest "12" with total "20" picks
                        // series_update_hint.
                        if(video.getLatestEpisode().equals(video.getTotalEpisode())){
                            txtUpdateInfo.setText(String.format(mContext.getResources().getString(R.string.series_updated_all_hint),video.getLatestEpisode()));
                        }
                        else{
                            txtUpdateInfo.setText(String.format(mContext.getResources().getString(R.string.series_update_hint),video.getLatestEpisode()));
                        }
                    }
                }
                else{
                    txtUpdateInfo.setVisibility(View.INVISIBLE);
                }
            }else{
                txtUpdateInfo.setVisibility(View.INVISIBLE);
            }

            //跳转详情页
            rlayoutItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (operationTimeLimit())
                    {
                        // limit in 500ms
                        return;
                    }

                    if (video == null)
                    {
                        return;
                    }

                    // Type "1" opens the movie detail and "14" the series detail, both with the
                    // item's program and column codes; any other type, null included, does
                    // nothing.
                    String programtype =video.getProgramType();
                    if (TextUtils.equals(programtype, "1"))
                    {
                        skiptoMovieDetilFragment(video.getProgramCode(), video.getColumnCode());
                    }
                    else if (TextUtils.equals(programtype,"14"))
                    {
                        skiptoDetailSeriesFragment(video.getProgramCode(), video.getColumnCode());
                    }

                }
            });

        }
    }

    /**
     * Builds the series detail with arguments under the literal keys "programcode" and
     * "columncode" and with doAnim false. It then posts the fragment as a FragmentTarget with
     * launch mode 1 on the default EventBus rather than showing it here.
     */
    private void skiptoDetailSeriesFragment(String programcode, String ColumnCode)
    {
        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode",ColumnCode);
        bundle.putBoolean("doAnim", false);
        detailSeriesFragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setLaunchMode(1);
        event.setToFragment(detailSeriesFragment);
        EventBus.getDefault().post(event);
    }

    /**
     * Same event flow as skiptoDetailSeriesFragment, but the code keys come from
     * MovieDetailBundleBean constants instead of literals.
     */
    private void skiptoMovieDetilFragment(String programcode, String columnCode)
    {
        FragmentTarget event = new FragmentTarget();
        event.setLaunchMode(1);
        Bundle args = new Bundle();
        args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAMS_PROGRAMCODE, programcode);
        args.putString(MovieDetailBundleBean.MOVIE_BUNDLEPARAM_COLUMNCODE, columnCode);
        args.putBoolean("doAnim", false);
        DetailMovieFragment fragment = new DetailMovieFragment();
        fragment.setArguments(args);

        event.setToFragment(fragment);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns true to reject a click within 500 ms of the last accepted one, and rejected clicks
     * leave mLastClickTime unchanged. For example, after a click accepted at 1000, a click at 1400
     * (difference 400) is rejected and one at 1501 (difference 501) is accepted. The window
     * therefore counts from the last accepted click.
     */
    private boolean operationTimeLimit()
    {
        long lCurOperateTime = System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= 500)
        {
            LogEx.c(LOG_TAG, "Operate limit,less than 500(ms)!");
            return true;
        }

        mLastClickTime = lCurOperateTime;
        return false;
    }
}
