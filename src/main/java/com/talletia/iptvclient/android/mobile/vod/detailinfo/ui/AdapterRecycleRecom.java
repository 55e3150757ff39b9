/*
 * Shows VideoBean recommendations as cards with a poster, title, short title and rating. Tapping a
 * poster posts a FragmentTarget on the default EventBus, carrying a movie or series detail
 * fragment chosen by the program type. The Context passed in is used to inflate cards and load
 * images, and is cast to Activity while binding. Bound views are cached in RecomViewHolder, which
 * scales them once with ViewUtils3 when created.
 */
package com.talletia.iptvclient.android.mobile.vod.detailinfo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

public class AdapterRecycleRecom extends RecyclerView.Adapter<AdapterRecycleRecom.RecomViewHolder> {
    private String TAG_LOG = "AdapterRecycleRecom";
    private Context mContext;
    /**
     * The list may be null, which getItemCount treats as empty. A null entry is skipped in
     * onBindViewHolder, which leaves that holder showing its previous contents.
     */
    private ArrayList<VideoBean> mLstListVideo;
    private boolean mIsShowBlockTitle = false;

    public AdapterRecycleRecom(Context context, ArrayList<VideoBean> alstListVideo) {
        mContext = context;
        mLstListVideo = alstListVideo;
    }

    @Override
    public RecomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.home_recom_video_item, parent, false);
        RecomViewHolder holder = new RecomViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecomViewHolder holder, final int iPosition) {
        final VideoBean video = mLstListVideo.get(iPosition);
        if (video != null) {
            //加载海报
            String strPosterFileList = video.getPosterImg();
            // DensityUtil2 derives the sized URL from the poster file list. An empty result falls
            // back directly to the placeholder drawable, without going through ImageLoader.
            String strSqlitUrl = DensityUtil2.getSizedImageUrl(3, strPosterFileList);
            if (!TextUtils.isEmpty(strSqlitUrl)) {
                LogEx.b(TAG_LOG, "AdapterVideo show url = " + strSqlitUrl);

                // The cast requires mContext to be an Activity. Any other Context would throw a
                // ClassCastException here.
                if (null != mContext && !((Activity) mContext).isFinishing()) {
                    ImageLoader.withContext(mContext)
                            .load(strSqlitUrl)
                            .placeholder(R.drawable.default_poster_thumb)
                            .error(R.drawable.default_poster_thumb)
                            .override(300)
                            .into(holder.imageView);
                }
            } else {
                holder.imageView.setImageResource(R.drawable.default_poster_thumb);
            }

            // A new listener is set on each bind, replacing the one from the holder's previous
            // row, so a tap always acts on the video captured for this position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FastClickChecker filters out rapid repeated taps, so one burst of taps posts
                    // at most one event.
                    if (!FastClickChecker.isFastClick()) {
                        // Type "1" builds the movie detail fragment through its factory. Type "14"
                        // builds the series detail fragment with "programcode" and "columncode"
                        // arguments. Any other type does nothing.
                        if (TextUtils.equals(video.getProgramType(), "1")) {
                            FragmentTarget event = new FragmentTarget();
                            event.setToFragment(DetailMovieFragment.newInstance(video.getProgramCode(), video.getColumnCode()));
                            EventBus.getDefault().post(event);
                        } else if (TextUtils.equals(video.getProgramType(), "14")) {
                            FragmentTarget event = new FragmentTarget();
                            DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("programcode", video.getProgramCode());
                            bundle.putString("columncode", video.getColumnCode());
                            detailSeriesFragment.setArguments(bundle);
                            event.setToFragment(detailSeriesFragment);
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            });

            //显示影片名称
            if (mIsShowBlockTitle && null != mContext && BlockChecker.isBlocked(video.getBlockCode(), mContext)) {
                // When block titles are enabled and BlockChecker reports the video's block code as
                // blocked, a generic string replaces the real title.
                holder.txtTitle.setText(R.string.common_blocktitle);
            } else {
                holder.txtTitle.setText(video.getTitle());
            }

            // GONE, unlike INVISIBLE, collapses the subtitle's space when there is no short title.
            if (TextUtils.isEmpty(video.getShortTitle())) {
                holder.txtSubTitle.setVisibility(View.GONE);
            } else {
                holder.txtSubTitle.setText(video.getShortTitle());
                holder.txtSubTitle.setVisibility(View.VISIBLE);
            }

            //显示评分
            String strRating = video.getStarLevel();
            // A rating is shown only when the star level parses as a nonzero int. For example, "8"
            // shows "8.0". Zero or unparsable values leave txtRating hidden, and parse failures
            // are only logged.
            holder.txtRating.setVisibility(View.INVISIBLE);
            if (null != strRating) {
                String strRatingDisp = null;
                try {
                    int iRating = Integer.parseInt(strRating);
                    float fFrating = iRating * 1.0f;

                    // Zero is excluded here, but a negative value such as "-3" still shows as
                    // "-3.0".
                    if (Math.abs(fFrating) > 0) {
                        strRatingDisp = String.valueOf(fFrating);
                        if (null != strRatingDisp) {
                            holder.txtRating.setText(strRatingDisp);
                            holder.txtRating.setVisibility(View.VISIBLE);
                        } else {
                            holder.txtRating.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    LogEx.b(TAG_LOG, e.getMessage());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mLstListVideo ? 0 : mLstListVideo.size();
    }

    class RecomViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView txtTitle;

        TextView txtSubTitle;

        TextView txtRating;

        LinearLayout llayItem;

        public RecomViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView)itemView.findViewById (R.id.poster_img);
            txtTitle = (TextView)itemView.findViewById (R.id.title_txt);
            txtSubTitle = (TextView)itemView.findViewById (R.id.short_title);
            txtRating = (TextView)itemView.findViewById (R.id.rating_txt);
            // The cast assumes home_video_item_fl is a LinearLayout in home_recom_video_item.
            llayItem = (LinearLayout)itemView.findViewById (R.id.home_video_item_fl);

            ViewUtils3.adaptView(itemView.findViewById(R.id.home_video_item_fl));
            ViewUtils3.adaptView(itemView.findViewById(R.id.img_rlayout));
            ViewUtils3.adaptView(itemView.findViewById(R.id.rating_rl));
            ViewUtils3.adaptView(txtRating);
            ViewUtils3.adaptView(imageView);
            ViewUtils3.adaptView(txtTitle);
            ViewUtils3.adaptView(txtSubTitle);
        }
    }

}
