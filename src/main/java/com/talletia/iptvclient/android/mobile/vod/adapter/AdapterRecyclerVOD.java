/*
 * Binds a list of VideoBean entries to poster cards in a RecyclerView, one card per entry, with no
 * header or footer. Each VODViewHolder fills its card in setVideoItemView with the poster, a title
 * (or a block title), the short title, a series update line and a charge badge. Tapping a card
 * chooses a detail fragment from the program type and posts it inside a FragmentTarget on the
 * default EventBus, so the subscriber that receives it does the navigation. The adapter and its
 * holders share the host Activity, which they use for image loading and string resources, and
 * which they finish after a tap when it is a MultiPlayActivity.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.iptvclient.android.common.player.multiplay.activity.MultiPlayActivity;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.VideoBean;
import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.FastClickChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class AdapterRecyclerVOD extends RecyclerView.Adapter<AdapterRecyclerVOD.VODViewHolder> {
    /**
     * Holds the caller's list by reference, so later changes to that list show only after the
     * caller notifies the adapter.
     */
    private ArrayList<VideoBean> mListVideoBean;
    /**
     * Used for image loading and resource strings; a null or finishing activity skips the poster
     * load and the update text.
     */
    private Activity mActivity;
    private static final String TAG = AdapterRecyclerVOD.class.getSimpleName();

    public AdapterRecyclerVOD(Activity activity, ArrayList<VideoBean> listVideoBean) {
        this.mActivity = activity;
        this.mListVideoBean = listVideoBean;
    }

    @Override
    public AdapterRecyclerVOD.VODViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterRecyclerVOD.VODViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_poster_item, null));
    }

    @Override
    public void onBindViewHolder(AdapterRecyclerVOD.VODViewHolder holder, int position) {
        // Item positions map one to one onto list indices, because there are no header or footer
        // rows.
        holder.setVideoItemView(mListVideoBean.get(position));
    }

    @Override
    public int getItemCount() {
        return mListVideoBean.size();
    }

    /**
     * Holds the views of one poster card and rebinds them to a new VideoBean each time
     * RecyclerView reuses the holder.
     */
    public class VODViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llPoster;
        private RelativeLayout llItem;
        private ImageView imgImageView;
        private TextView txtTitle;
        private TextView txtUpdateInfo;
        private TextView txtShortTitle;
        private ImageView m_imgPayOrFree;
        /**
         * Read once when the holder is built; only the exact config value "1" enables it, and a
         * missing value gives false because the literal is the receiver of equals.
         */
        private boolean isShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));
        public VODViewHolder(View convertView) {
            super(convertView);
            llPoster = convertView.findViewById(R.id.ll_poster);
            llItem = convertView.findViewById(R.id.img_rlayout);
            imgImageView = convertView.findViewById(R.id.poster_img);
            txtTitle =  convertView.findViewById(R.id.title_txt);
            txtUpdateInfo =  convertView.findViewById(R.id.series_lastupdate_txt);
            m_imgPayOrFree = convertView.findViewById(R.id.img_pay_free);
            txtShortTitle = convertView.findViewById(R.id.short_title);


            // Each looked-up child is passed to ViewUtils3.applyStyle once, at creation, so the
            // call does not repeat on every bind.
            ViewUtils3.applyStyle(llPoster);
            ViewUtils3.applyStyle(llItem);
            ViewUtils3.applyStyle(imgImageView);
            ViewUtils3.applyStyle(txtTitle);
            ViewUtils3.applyStyle(txtUpdateInfo);
            ViewUtils3.applyStyle(m_imgPayOrFree);
            ViewUtils3.applyStyle(txtShortTitle);
        }

        public void setVideoItemView(final VideoBean video) {

            if (video != null) {
                String strImgUrl = video.getImageUrl();
                if (!TextUtils.isEmpty(strImgUrl)) {
                    // The resize runs only on a non-empty URL; an empty or null URL goes to the
                    // loader unchanged and shows the error drawable.
                    strImgUrl = DensityUtil2.resizeImageUrl(3, strImgUrl);
                }

                // Loading into a finishing activity is skipped so the image request is not started
                // for a dying screen.
                if (mActivity != null && mActivity.isFinishing() == false) {
                    ImageLoader
                            .with(mActivity)
                            .load(strImgUrl)
                            .placeholder(R.drawable.default_poster_thumb)
                            .error(R.drawable.default_poster_thumb)
                            .override(300)
                            .into(imgImageView);
                }
                // Because of the short-circuit, BlockChecker is consulted only when the config
                // flag is on; otherwise the real title always shows.
                if (isShowBlockTitle&&BlockChecker.isBlocked(video.getBlockCode(), mActivity)) {
                    txtTitle.setText(R.string.common_blocktitle);
                } else {
                    txtTitle.setText(video.getTitle());
                }

                txtShortTitle.setText(video.getShortTitle());


                // The null-safe isEmpty check comes first so equals is not called on a null
                // program type; only type "14" shows the update line.
                if (!TextUtils.isEmpty(video.getProgramType()) && video.getProgramType().equals("14")) {
                    txtUpdateInfo.setVisibility(View.VISIBLE);
                    if (mActivity != null) {
                        // Equal update and total counts, such as "20" and "20", pick the
                        // all-updated hint; "12" of "20" picks the in-progress hint; both are
                        // formatted with the update count.
                        if (video.getUpdateNum().equals(video.getTotalNum())) {
                            txtUpdateInfo.setText(
                                    String.format(mActivity.getResources().getString(R.string.series_updated_all_hint),
                                            video.getUpdateNum()));
                        } else {
                            txtUpdateInfo.setText(
                                    String.format(mActivity.getResources().getString(R.string.series_update_hint),
                                            video.getUpdateNum()));
                        }

                    }
                } else {
                    // INVISIBLE rather than GONE keeps the line's space, so cards with and without
                    // it stay the same height.
                    txtUpdateInfo.setVisibility(View.INVISIBLE);
                }


                // A charge type of 1 shows the free badge and 2 shows the vip_pay badge; any other
                // value hides the badge and frees its space.
                int iChargeType = DensityUtil2.parseChargeType(video.getChargeType());

                if (iChargeType == 1) {
                    m_imgPayOrFree.setVisibility(View.VISIBLE);
                    m_imgPayOrFree.setImageResource(R.drawable.free);
                } else if (iChargeType == 2) {
                    m_imgPayOrFree.setVisibility(View.VISIBLE);
                    m_imgPayOrFree.setImageResource(R.drawable.vip_pay);
                } else {
                    m_imgPayOrFree.setVisibility(View.GONE);
                }

                // The listener is set again on every bind so that it captures the current video
                // and not the one this recycled holder showed before.
                llPoster.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Taps that FastClickChecker reports as too close to the last one are
                        // dropped before any navigation is posted.
                        if (FastClickChecker.isFastClick()) {
                            return;
                        }
                        String programtype = video.getProgramType();
                        if (!TextUtils.isEmpty(programtype)) {
                            // Type "1" opens the movie detail and "14" the series detail; any
                            // other type posts nothing.
                            if (programtype.equals("1")) {
                                skiptoMovieDetilFragment(video.getProgramCode(), video.getColumnCode());
                            } else if (programtype.equals("14")) {
                                skiptoDetailSeriesFragment(video.getProgramCode(), video.getColumnCode());

                            }
                        }

                        // This check runs for every tap that gets past the fast-click check,
                        // including taps on types that post no fragment.
                        if(mActivity instanceof  MultiPlayActivity){
                            mActivity.finish();
                        }
                    }
                });
            }

        }
    }

    /**
     * Passes the program and column codes under the keys "programcode" and "columncode" in the
     * fragment's arguments, then leaves the fragment switch to the EventBus subscriber.
     */
    private void skiptoDetailSeriesFragment(String programcode, String columncode) {

        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode", columncode);
        detailSeriesFragment.setArguments(bundle);
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(detailSeriesFragment);
        EventBus.getDefault().post(fragmentTarget);

    }

    /**
     * The movie fragment gets the same two codes through its newInstance factory instead of a
     * hand-built Bundle.
     */
    private void skiptoMovieDetilFragment(String linkSource, String columncode) {

        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(DetailMovieFragment.newInstance(linkSource, columncode));
        EventBus.getDefault().post(fragmentTarget);


    }
}
