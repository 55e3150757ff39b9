/*
 * Lists VideoBean posters in a RecyclerView, followed by one footer cell at the last position.
 * BodyViewHolder.setVideoItemView fills each body row: it builds the poster URL from the image
 * server base and loads it, picks between the real title and a block title, shows series update
 * info for type "14" items and wires a poster click to the registered OnItemClickListener. The
 * footer starts hidden; setFooterViewVisible shows or hides the footer holder created most
 * recently.
 */
package com.talletia.iptvclient.android.mobile.vod.adapter;

import android.app.Activity;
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
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.videofilter.ui.VideoFilterView;

import java.util.ArrayList;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.ImageLoader;
import unnamed.ServerConfig;
import unnamed.StringUtils2;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

/**
 * VOD适配器
 */
public class RecomVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String LOG_TAG = "RecomVideoRecycleAdapter";

    /**
     * Assigned in onCreateViewHolder each time a footer is created; until then it is null and
     * setFooterViewVisible does nothing.
     */
    private FooterViewHolder mFooterViewHolder;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<VideoBean> mVideoList;
    private String mImageUrl = "";
    private Activity mActivity;

    private VideoFilterView mFilterView;

    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private static final int ITEM_VIEW_TYPE_FOOTER = 2;

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llPoster;
        ImageView imgImageView;
        TextView txtTitle;
        TextView txtUpdateInfo;
        RelativeLayout llItem;

        /**
         * Read once per holder; "1".equals turns a null or missing config value into false.
         */
        private boolean isShowBlockTitle = ("1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle")));

        public BodyViewHolder(View convertView) {
            super(convertView);
            llPoster = (LinearLayout) convertView.findViewById(R.id.ll_poster);
            imgImageView = (ImageView) convertView.findViewById(R.id.poster_img);
            txtTitle = (TextView) convertView.findViewById(R.id.title_txt);
            llItem = (RelativeLayout) convertView.findViewById(R.id.img_rlayout);
            txtUpdateInfo = (TextView) convertView.findViewById(R.id.series_lastupdate_txt);

            ViewUtils3.fitView(llPoster);
            ViewUtils3.fitView(llItem);
            ViewUtils3.fitView(imgImageView);
            ViewUtils3.fitView(txtTitle);
            ViewUtils3.fitView(txtUpdateInfo);


        }

        public void setVideoItemView(final VideoBean video) {
            if (video != null) {
                // Example: with part "p.jpg" the path is "../images/poster/p.jpg", where "/image"
                // is found at index 2 (the search starts at 1). The URL becomes the image base
                // followed by "/images/poster/p.jpg".
                String strPoster = StringUtils2.getSplitPart(video.getPoster(), ";", 3);
                String url = "../images/poster/" + strPoster;
                if (!TextUtils.isEmpty(url) && url.contains("/image")) {
                    int iIndex = url.indexOf("/image", 1);
                    url = mImageUrl + url.substring(iIndex);
                    LogEx.info(LOG_TAG, "AdapterVideoFragment image url = " + url);
                }
                // Loading is skipped once the activity is finishing, so the loader is never
                // started for a closing activity.
                if (mActivity != null && !mActivity.isFinishing()) {
                    ImageLoader.with(mActivity).load(url).placeholder(R.drawable.default_poster_thumb).error(R.drawable.default_poster_thumb).timeout(300).into(imgImageView);
                }

                // The block title replaces the real title only when the config flag is on and
                // BlockChecker reports the item's cp id as blocked for this activity.
                if (isShowBlockTitle && BlockChecker.isBlocked(video.getCpId(), mActivity)) {
                    txtTitle.setText(R.string.common_blocktitle);
                } else {
                    txtTitle.setText(video.getTitle());
                }

                // 类型为14的节目在标题下面显示更新集数
                if (TextUtils.equals(video.getType(), "14")) {
                    String updateNum = video.getUpdateNum();
                    if (!TextUtils.isEmpty(updateNum)) {
                        txtUpdateInfo.setVisibility(View.VISIBLE);
                        // When the updated count equals the total count, the series is complete
                        // and the all-updated hint is used; otherwise the partial hint shows how
                        // far it has updated. Both put updateNum into the resource string.
                        if (mActivity != null && updateNum.equals(video.getTotalNum())) {
                            txtUpdateInfo.setText(String.format(mActivity.getResources().getString(R.string.series_updated_all_hint), updateNum));
                        }
                        // 未更新完 显示已更新到的集数
                        else if (mActivity != null) {
                            txtUpdateInfo.setText(String.format(mActivity.getResources().getString(R.string.series_update_hint), updateNum));
                        }

                    } else {
                        // INVISIBLE keeps the space the line takes, unlike GONE.
                        txtUpdateInfo.setVisibility(View.INVISIBLE);
                    }

                } else {
                    txtUpdateInfo.setVisibility(View.INVISIBLE);
                }

                // A click handler is attached only if a listener is registered at bind time; rows
                // bound before setOnItemClickListener get none until they are bound again.
                if (mOnItemClickListener != null) {
                    imgImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(video);
                        }
                    });
                }
            }

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private LinearLayout llNoMore;
        private ImageView imgLogo;
        private TextView txtNoMore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mitemView = itemView;
            // The footer and its no-more row both start GONE; setFooterViewVisible toggles only
            // the outer view.
            itemView.setVisibility(View.GONE);
            llNoMore = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
            imgLogo = (ImageView) itemView.findViewById(R.id.img_no_more);
            txtNoMore = (TextView) itemView.findViewById(R.id.txt_no_more);

            ViewUtils3.fitView(llNoMore);
            ViewUtils3.fitView(imgLogo);
            ViewUtils3.fitView(txtNoMore);
            llNoMore.setVisibility(View.GONE);

        }

        public View getItemView() {
            return mitemView;
        }


    }

    public RecomVideoRecycleAdapter(Activity context, ArrayList<VideoBean> listVideo) {
        mImageUrl = "";
        mVideoList = listVideo;
        mActivity = context;
        // The image base URL is read only once, when the adapter is built.
        mImageUrl = ServerConfig.getImageUrl();

    }

    /**
     * Only swaps the reference and notifies nothing, so the RecyclerView shows the old rows until
     * the caller notifies it.
     */
    public void setListVideo(ArrayList<VideoBean> listVideoBean) {
        mVideoList = listVideoBean;
    }

    /**
     * 标识当前position的Item是普通的Item,还是footerview
     */
    public boolean isFooter(int position) {
        // Example: with 10 videos the count is 11, so position 10 is the footer and 0-9 are
        // videos.
        return position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets a FooterViewHolder around no_content_layout; onBindViewHolder
        // never binds it.
        if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            mFooterViewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_content_layout, null));
            return mFooterViewHolder;
        } else {
            BodyViewHolder holder = new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_poster_item, null));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            ((BodyViewHolder) holder).setVideoItemView(mVideoList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return mVideoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return ITEM_VIEW_TYPE_FOOTER;
        } else {
            return ITEM_VIEW_TYPE_ITEM;
        }
    }

    public void setFooterViewVisible(boolean isVisible) {
        if (mFooterViewHolder != null) {
            mFooterViewHolder.getItemView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 海报条目点击Item
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 海报条目回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the VideoBean bound to the clicked poster.
         */
        void onItemClick(VideoBean video);
    }
}
