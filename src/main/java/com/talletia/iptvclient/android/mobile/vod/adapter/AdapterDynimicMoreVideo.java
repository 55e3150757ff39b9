/*
 * Shows a list of video posters, each with a title and a free or pay corner badge. A constructor
 * flag picks a horizontal item layout or a vertical poster layout for every item. Both holder
 * types bind a VideoBean the same way; they differ only in the layout, the first argument to
 * DensityUtil2.buildImageUrl and the placeholder image. A tap on an item passes a 500 ms debounce
 * shared by the adapter. Then, depending on the program type, it posts a FragmentTarget event
 * carrying a movie or series detail fragment on the default EventBus, and the subscriber does the
 * navigation. setListItem swaps the list and refreshes every row.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

public class AdapterDynimicMoreVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String LOG_TAG = "AdapterVideoNew";
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<VideoBean> mLstListVideo;
    private String strImageUrl = "";
    private long mLastClickTime = 0;
    /**
     * Written by each holder's constructor from configuration and read during binding. All holders
     * share this one value.
     */
    private boolean mIsShowBlockTitle = false;
    /**
     * Set only by the constructor, so it stays fixed for the adapter's lifetime and picks the
     * holder type and layout.
     */
    private boolean mIsHorizontalViewShow = false;

    public AdapterDynimicMoreVideo(Context context, ArrayList<VideoBean> lstListVideo) {
        mLstListVideo = lstListVideo;
        mContext = context;
        strImageUrl = ServerConfig.getImageUrl();
        mInflater = LayoutInflater.from(context);
    }

    public AdapterDynimicMoreVideo(Context context, boolean isHorizotal, ArrayList<VideoBean> lstListVideo) {
        mLstListVideo = lstListVideo;
        mContext = context;
        mIsHorizontalViewShow = isHorizotal;
        strImageUrl = ServerConfig.getImageUrl();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list by reference and rebinds every row.
     */
    public void setListItem(ArrayList<VideoBean> lstListVideo) {
        mLstListVideo = lstListVideo;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Every item gets the same holder type, so getItemViewType is not overridden and the casts
        // in onBindViewHolder always match the holders created here.
        if (mIsHorizontalViewShow) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.common_horizontal_view_item_layout, null);
            holder = new HorizontalViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.home_video_more_item, null);
            holder = new VerTicalViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mIsHorizontalViewShow) {
            ((HorizontalViewHolder)holder).setVideoItemView(mLstListVideo.get(position));
        }else{
            ((VerTicalViewHolder)holder).setVideoItemView(mLstListVideo.get(position));
        }
    }

    @Override
    public long getItemId(int iPosition) {
        // The id is simply the position, so an item's id changes when items shift.
        return iPosition;
    }

    @Override
    public int getItemCount() {
        return (null != mLstListVideo) ? mLstListVideo.size() : 0;
    }

    /**
     * Inclusive 500 ms window shared by all items, and only accepted taps move the timestamp. For
     * example, after an accepted tap at t=1000, a tap at 1300 is ignored and one at 1600 opens a
     * page.
     */
    private boolean operationTimeLimit() {
        boolean isFastClick = false;
        long lCurOperateTime= System.currentTimeMillis();
        if (lCurOperateTime - mLastClickTime <= 500) {
            LogEx.i(LOG_TAG, "Operate limit,less than 500(ms)!");
            isFastClick = true;
        } else {
            mLastClickTime = lCurOperateTime;
            isFastClick = false;
        }
        return isFastClick;
    }

    /**
     * Vertical poster cell. Its binding logic is duplicated in HorizontalViewHolder, so changes to
     * one usually need the same change in the other.
     */
    class VerTicalViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView txtvewTitle;
        ConstraintLayout rlayoutItem;
        ImageView imgvewCorner;
        TextView txtvewTitleShort;

        public VerTicalViewHolder(View convertView) {
            super(convertView);
            this.imageView = (ImageView) convertView.findViewById(R.id.poster_img);
            this.txtvewTitle = (TextView) convertView.findViewById(R.id.title_txt);
            this.rlayoutItem = (ConstraintLayout) convertView.findViewById(R.id.horizonal_item_view);
            this.imgvewCorner = (ImageView) convertView.findViewById(R.id.img_pay_free);
            this.txtvewTitleShort = (TextView) convertView.findViewById(R.id.short_title);

            ViewUtils3.adjustView(rlayoutItem);
            ViewUtils3.adjustView(imageView);
            ViewUtils3.adjustView(txtvewTitle);
            ViewUtils3.adjustView(imgvewCorner);
            ViewUtils3.adjustView(txtvewTitleShort);

            // "1".equals also handles a missing value: null or any value other than "1" turns
            // title masking off.
            mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        }

        public void setVideoItemView(final VideoBean video) {
            if (null != video) {
                String urlPoster = video.getPosterUrl();

                String strUrl = DensityUtil2.buildImageUrl(3, urlPoster);
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context. The image load is skipped when that activity is finishing.
                if (mContext!= null &&
                        !((Activity) mContext).isFinishing()) {
                    // 图片加载
                    ImageLoader.with(mContext)
                            .load(strUrl)
                            .placeholder(R.drawable.default_poster_thumb)
                            .error(R.drawable.default_poster_thumb)
                            .setTimeout(300)
                            .into(imageView);
                }
                // Masking needs both the config flag and BlockChecker reporting the block code as
                // blocked. In that case a generic blocked title replaces the real one.
                if (mIsShowBlockTitle && BlockChecker.isBlocked(video.getBlockCode(), mContext)) {
                    txtvewTitle.setText(R.string.common_blocktitle);
                }else{
                    txtvewTitle.setText(video.getTitle());
                }

                // The short title is hidden on every bind, whatever the data.
                txtvewTitleShort.setVisibility(View.GONE);

                // Result 1 shows the free badge, 2 shows the pay badge, and anything else hides
                // the badge. Each branch sets visibility because a recycled holder keeps the
                // previous row's state.
                int iResult = DensityUtil2.parseChargeType(video.getChargeType());
                if (iResult == 1) {
                    imgvewCorner.setVisibility(View.VISIBLE);
                    imgvewCorner.setImageResource(R.drawable.free);
                }else if(iResult == 2){
                    imgvewCorner.setVisibility(View.VISIBLE);
                    imgvewCorner.setImageResource(R.drawable.pay);
                }else{
                    imgvewCorner.setVisibility(View.GONE);
                }

                // 详情页面跳转
                rlayoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 防止用户多次点击打开多个详情页面
                        if (!operationTimeLimit()) {
                            // Type "1" opens the movie detail and "14" opens the series detail
                            // with its column code. Any other or null type does nothing, yet the
                            // tap still starts a new debounce window.
                            String programtype = video.getProgramType();
                            if (null != programtype ) {
                                if (programtype.equals("1")) {
                                    // 跳转到影片详情页面
                                    toDetilVideoNew(video.getId());
                                } else if (programtype.equals("14")) {
                                    // 跳转到电视剧详情页
                                    toDetailSeriesFragment(video.getId(), video.getColumnCode());
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Horizontal cell. It differs from VerTicalViewHolder only in the image-size argument and the
     * placeholder drawable.
     */
    class HorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView txtvewTitle;
        ConstraintLayout rlayoutItem;
        ImageView imgvewCorner;
        TextView txtvewTitleShort;

        public HorizontalViewHolder(View convertView) {
            super(convertView);
            this.imageView = (ImageView) convertView.findViewById(R.id.poster_img);
            this.txtvewTitle = (TextView) convertView.findViewById(R.id.title_txt);
            this.rlayoutItem = (ConstraintLayout) convertView.findViewById(R.id.horizonal_item_view);
            this.imgvewCorner = (ImageView) convertView.findViewById(R.id.img_pay_free);
            this.txtvewTitleShort = (TextView) convertView.findViewById(R.id.short_title);

            ViewUtils3.adjustView(rlayoutItem);
            ViewUtils3.adjustView(imageView);
            ViewUtils3.adjustView(txtvewTitle);
            ViewUtils3.adjustView(imgvewCorner);
            ViewUtils3.adjustView(txtvewTitleShort);

            mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        }

        public void setVideoItemView(final VideoBean video) {
            if (null != video) {
                String urlPoster = video.getPosterUrl();

                // Uses 5 here where the vertical holder uses 3. The horizontal layout also falls
                // back to default_video_thumb instead of the poster thumbnail.
                String strUrl = DensityUtil2.buildImageUrl(5, urlPoster);
                if (mContext != null &&
                        !((Activity) mContext).isFinishing()) {
                    // 图片加载
                    ImageLoader.with(mContext)
                            .load(strUrl)
                            .placeholder(R.drawable.default_video_thumb)
                            .error(R.drawable.default_video_thumb)
                            .setTimeout(300)
                            .into(imageView);
                }
                if (mIsShowBlockTitle && BlockChecker.isBlocked(video.getBlockCode(), mContext)) {
                    txtvewTitle.setText(R.string.common_blocktitle);
                }else{
                    txtvewTitle.setText(video.getTitle());
                }

                txtvewTitleShort.setVisibility(View.GONE);

                int iResult = DensityUtil2.parseChargeType(video.getChargeType());
                if (iResult == 1) {
                    imgvewCorner.setVisibility(View.VISIBLE);
                    imgvewCorner.setImageResource(R.drawable.free);
                } else if (iResult == 2) {
                    imgvewCorner.setVisibility(View.VISIBLE);
                    imgvewCorner.setImageResource(R.drawable.pay);
                } else {
                    imgvewCorner.setVisibility(View.GONE);
                }

                // 详情页面跳转
                rlayoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 防止用户多次点击打开多个详情页面
                        if (!operationTimeLimit()) {
                            String programtype = video.getProgramType();
                            if (null != programtype) {
                                if (programtype.equals("1")) {
                                    // 跳转到影片详情页面
                                    toDetilVideoNew(video.getId());
                                } else if (programtype.equals("14")) {
                                    // 跳转到电视剧详情页
                                    toDetailSeriesFragment(video.getId(), video.getColumnCode());
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 跳转到电视剧详情页
     */
    private void toDetailSeriesFragment(String strTvCode, String strColumnCode) {
        // The series fragment receives both the program code and the column code as string
        // arguments.
        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("programcode", strTvCode);
        args.putString("columncode", strColumnCode);
        detilSeriesFragment.setArguments(args);

        // 页面跳转事件，跳转到新的Fragment
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        // This only posts an event. The page change happens in whichever component subscribes to
        // FragmentTarget, and nothing happens if no subscriber is registered.
        EventBus.getDefault().post(event);
    }

    /**
     * 跳转到视频详情页
     */
    private void toDetilVideoNew(String strVideoCode) {
        // 页面跳转事件，跳转到新的Fragment
        FragmentTarget event = new FragmentTarget();
        // The movie page gets only the video code; the column code used for series is not passed.
        event.setToFragment(DetailMovieFragment.newInstance(strVideoCode));
        EventBus.getDefault().post(event);
    }
}
