/*
 * Shows a grid or list of videos framed by a filter header at position 0 and a no-more footer at
 * the last position, so the adapter has two more rows than there are videos. The caller supplies
 * the header view with setVideoFilterHeaderView and toggles the footer with setFooterViewVisible;
 * the footer's visibility is applied when that position is bound. Body rows are bound by
 * BodyViewHolder, which uses either a horizontal or a vertical item layout and a matching image
 * loader chosen by the constructor flag. A tap on a body row picks a detail fragment from the
 * program type and posts it as a FragmentTarget on the default EventBus.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.vod.videofilter.ui.VideoFilterHeadView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.VideoBean;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * Positions split into three regions: position 0 is the header, the last position is the footer,
 * and everything between maps to mVideoList at position - 1.
 */
public class AdapterRecyclerViewVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;

    private ArrayList<VideoBean> mVideoList;
    private Activity mActivity;

    /**
     * Supplied by the caller and used as the header's itemView; it has to be set before
     * RecyclerView creates the header, because a ViewHolder rejects a null view.
     */
    private VideoFilterHeadView mFilterView;
    /**
     * Read only when the footer position is bound, so changing it has no effect until that row is
     * rebound.
     */
    private boolean mIsShowFooterView = false;
    /**
     * Keeps the most recently created footer holder so the bind step can set the footer's
     * visibility.
     */
    private FooterViewHolder mFooterViewHolder;
    /**
     * Fixed at construction: true selects the horizontal item layout, a resize variant of 5 and
     * the video placeholder; false selects the vertical layout, variant 3 and the poster
     * placeholder.
     */
    private boolean mIsHorizontalViewShow = false;

    public AdapterRecyclerViewVideo(Activity context, ArrayList<VideoBean> videoList) {
        this.mVideoList = videoList;
        this.mActivity = context;
    }


    public AdapterRecyclerViewVideo(Activity context, ArrayList<VideoBean> videoList, boolean usenewLayout) {
        this.mVideoList = videoList;
        this.mActivity = context;
        mIsHorizontalViewShow = usenewLayout;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    public boolean isFooter(int position) {
        // Relies on getItemCount, so with an empty list the footer is position 1.
        return position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {

            // Wraps the caller's single filter view, so only one header holder can exist at a
            // time.
            return new HeaderViewHolder(mFilterView);
        }

        if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            // Replaces the stored footer holder, so the bind code always works on the newest
            // footer.
            mFooterViewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_content_layout, null));
            return mFooterViewHolder;
        }

        return mIsHorizontalViewShow ?
                new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_horizontal_view_item_layout, null)) :
                new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_more_item_view_layout, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding, because the filter view manages its own content.
        if (isHeader(position)) {
            return;
        }
        // Footer binding only applies mIsShowFooterView; every other non-header position is a body
        // row whose video is at index position - 1.
        if (isFooter(position)) {
            if (null != mFooterViewHolder) {
                mFooterViewHolder.getItemView().setVisibility(mIsShowFooterView ? View.VISIBLE : View.GONE);
                return;
            }
        } else {
            ((AdapterRecyclerViewVideo.BodyViewHolder) holder).setVideoItemView(mVideoList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and the footer; for example, 3 videos give 5 rows, with
        // the header at 0, videos at 1 to 3 and the footer at 4.
        return mVideoList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int vtype = ITEM_VIEW_TYPE_ITEM;
        if (isHeader(position)) {
            vtype = ITEM_VIEW_TYPE_HEADER;
        }
        // The footer check runs after the header check, so if a position were both first and last
        // it would be typed as the footer.
        if (isFooter(position)) {
            vtype = ITEM_VIEW_TYPE_FOOTER;
        }
        return vtype;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts hidden, and its inner no-more block stays hidden in this adapter; only the whole
     * footer view is toggled, through getItemView.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private View myitemView;

        private LinearLayout llNoMore;
        private ImageView imgLogo;
        private TextView txtNoMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            myitemView = itemView;
            myitemView.setVisibility(View.GONE);

            llNoMore = itemView.findViewById(R.id.ll_no_more);
            imgLogo = itemView.findViewById(R.id.img_no_more);
            txtNoMore = itemView.findViewById(R.id.txt_no_more);
            ViewUtils3.applyStyle(llNoMore);
            ViewUtils3.applyStyle(imgLogo);
            ViewUtils3.applyStyle(txtNoMore);
            llNoMore.setVisibility(View.GONE);
        }

        public View getItemView() {
            return myitemView;
        }
    }


    /**
     * Fills one body row from a VideoBean; the same holder code serves both layouts, so both must
     * contain the view IDs it looks up.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout llItem;
        private ImageView imgImageView;
        private TextView txtTitle;
        private TextView txtUpdateInfo;
        private TextView txtShortTitle;
        private ImageView m_imgPayOrFree;
        /**
         * Read once per holder; only the config value "1" turns block titles on.
         */
        private boolean isShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));

        public BodyViewHolder(View convertView) {
            super(convertView);
            llItem = convertView.findViewById(R.id.horizonal_item_view);
            imgImageView = convertView.findViewById(R.id.poster_img);
            txtTitle = convertView.findViewById(R.id.title_txt);
            txtUpdateInfo = convertView.findViewById(R.id.series_lastupdate_txt);
            m_imgPayOrFree = convertView.findViewById(R.id.img_pay_free);

            txtShortTitle = convertView.findViewById(R.id.short_title);
            ViewUtils3.applyStyle(llItem);
            ViewUtils3.applyStyle(imgImageView);
            ViewUtils3.applyStyle(txtTitle);
            ViewUtils3.applyStyle(txtUpdateInfo);
            ViewUtils3.applyStyle(m_imgPayOrFree);
            ViewUtils3.applyStyle(txtShortTitle);

        }

        /**
         * A null video returns before anything is set, so a recycled holder keeps what it showed
         * for its previous video.
         */
        public void setVideoItemView(final VideoBean video) {
            if (video == null) {
                return;
            }

            // The resized URL is then rewritten onto the configured image server by the load
            // helpers.
            if (mIsHorizontalViewShow) {
                loadHoritontalImage(DensityUtil2.resizeImageUrl(5, video.getImageUrl()), imgImageView);
            } else {
                loadVerticalImage(DensityUtil2.resizeImageUrl(3, video.getImageUrl()), imgImageView);
            }


            if (isShowBlockTitle && BlockChecker.isBlocked(video.getBlockCode(), mActivity)) {
                txtTitle.setText(R.string.common_blocktitle);
            } else {
                txtTitle.setText(video.getTitle());
            }

            // The short title is always hidden in this adapter, whatever the video holds.
            txtShortTitle.setVisibility(View.GONE);


            // Only program type "14" shows the update line; equal update and total counts, such as
            // "8" and "8", choose the all-updated hint.
            if (!TextUtils.isEmpty(video.getProgramType()) && video.getProgramType().equals("14")) {
                txtUpdateInfo.setVisibility(View.VISIBLE);

                if (mActivity != null) {
                    if (video.getUpdateNum().equals(video.getTotalNum())) {
                        txtUpdateInfo.setText(
                                String.format(mActivity.getResources().getString(R.string.series_updated_all_hint), video.getUpdateNum()));
                    } else {
                        txtUpdateInfo.setText(
                                String.format(mActivity.getResources().getString(R.string.series_update_hint), video.getUpdateNum()));
                    }
                }
            } else {
                // INVISIBLE keeps the line's space so rows stay aligned.
                txtUpdateInfo.setVisibility(View.INVISIBLE);
            }

            // A charge type of 1 shows the free badge and 2 shows the pay badge; any other value
            // removes the badge from the layout.
            int iChargeType = DensityUtil2.parseChargeType(video.getChargeType());

            if (iChargeType == 1) {
                m_imgPayOrFree.setVisibility(View.VISIBLE);
                m_imgPayOrFree.setImageResource(R.drawable.free);
            } else if (iChargeType == 2) {
                m_imgPayOrFree.setVisibility(View.VISIBLE);
                m_imgPayOrFree.setImageResource(R.drawable.pay);
            } else {
                m_imgPayOrFree.setVisibility(View.GONE);
            }

            // Reassigned on every bind so that the click uses this row's current video.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored; after a valid tap, type "1" opens the movie
                    // detail, "14" opens the series detail, and other types do nothing.
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }
                    String programtype = video.getProgramType();
                    if (!TextUtils.isEmpty(programtype)) {
                        if (programtype.equals("1")) {
                            skiptoMovieDetilFragment(video.getProgramCode(), video.getColumnCode());
                        } else if (programtype.equals("14")) {
                            skiptoDetailSeriesFragment(video.getProgramCode(), video.getColumnCode());

                        }
                    }
                }
            });
        }
    }


    /**
     * Stores the view only; the adapter does not notify RecyclerView, so it must be called before
     * the header is first created.
     */
    public void setVideoFilterHeaderView(VideoFilterHeadView filterView) {
        mFilterView = filterView;
    }

    /**
     * Takes effect only the next time the footer position is bound, so the caller must trigger
     * that rebind.
     */
    public void setFooterViewVisible(boolean isvisible) {
        mIsShowFooterView = isvisible;
    }

    /**
     * Points a URL at ServerConfig's image server by keeping everything from "/image" onward; the
     * search starts at index 1 and falls back to index 0, so "/image/a.jpg" becomes the server
     * prefix plus "/image/a.jpg". URLs without "/image" are loaded unchanged.
     */
    private void loadHoritontalImage(String imageUrl, ImageView imageView) {
        if (mActivity != null && mActivity.isFinishing() == false) {
            String strImgUrl = imageUrl;
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("/image")) {
                int iPos = imageUrl.indexOf("/image", 1);
                if (iPos < 0) {
                    iPos = imageUrl.indexOf("/image");
                }
                strImgUrl = ServerConfig.getImageServer() + imageUrl.substring(iPos);
            }
            if (mActivity != null && mActivity.isFinishing() == false) {
                ImageLoader
                        .with(mActivity)
                        .load(strImgUrl)
                        .placeholder(R.drawable.default_video_thumb)
                        .error(R.drawable.default_video_thumb)
                        .override(300)
                        .into(imageView);
            }
        }
    }

    /**
     * Uses the same "/image" rewrite as the horizontal loader; only the poster placeholder and
     * error drawable differ.
     */
    private void loadVerticalImage(String imageUrl, ImageView imageView) {
        if (mActivity != null && mActivity.isFinishing() == false) {
            String strImgUrl = imageUrl;
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("/image")) {
                int iPos = imageUrl.indexOf("/image", 1);
                if (iPos < 0) {
                    iPos = imageUrl.indexOf("/image");
                }
                strImgUrl = ServerConfig.getImageServer() + imageUrl.substring(iPos);
            }
            if (mActivity != null && mActivity.isFinishing() == false) {
                ImageLoader
                        .with(mActivity)
                        .load(strImgUrl)
                        .placeholder(R.drawable.default_poster_thumb)
                        .error(R.drawable.default_poster_thumb)
                        .override(300)
                        .into(imageView);
            }
        }
    }

    /**
     * Packs the program and column codes into the fragment's arguments and posts it; the EventBus
     * subscriber performs the switch.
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
     * The movie detail receives the same two codes through its newInstance factory.
     */
    private void skiptoMovieDetilFragment(String linkSource, String columncode) {
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(DetailMovieFragment.newInstance(linkSource, columncode));
        EventBus.getDefault().post(fragmentTarget);
    }
}
