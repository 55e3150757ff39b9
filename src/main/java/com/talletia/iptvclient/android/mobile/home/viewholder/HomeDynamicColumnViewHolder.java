/*
 * Binds one home-page column row inside a RecyclerView: a title, an optional recommended-video
 * link, one large horizontal banner, and a grid of up to six posters laid out as three rows of
 * two, which a switch button pages through. loadData stores the column's page map and page count,
 * resets to page 0 and hands that page's list to refreshView, which picks which rows and slots to
 * show from the list size. The click listeners are installed once in the constructor and read
 * mHomeColumnBean, mMapData, mPageIndex and mTotalPageCounts, so they act on whatever column was
 * bound last. Poster, banner, recommended and "more" clicks all end by posting a FragmentTarget on
 * the default EventBus carrying the fragment to show, so this holder never touches a fragment
 * manager itself.
 */
package com.talletia.iptvclient.android.mobile.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeMoreFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.HomeColumnBean;
import unnamed.VideoBean;
import unnamed.UserPreference;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * The six grid slots are numbered 1 to 6 in reading order: slots 1-2 sit in mCommendVODContent1,
 * 3-4 in mCommendVODContent2 and 5-6 in mCommendVODContent3, each as a left and right child, and
 * every slot has a name, short name, poster image and pay/free badge field.
 */
public class HomeDynamicColumnViewHolder extends RecyclerView.ViewHolder {
    private static final String LOG_TAG = "HomeDynamicColumnViewHolder";
    private Context mContext;
    private TextView tvColumnName;
    private ConstraintLayout mCommendVODContent1;
    private ConstraintLayout mCommendVODLayout1;
    private ConstraintLayout mCommendVODLayout2;
    private ConstraintLayout mCommendVODContent2;
    private ConstraintLayout mCommendVODLayout3;
    private ConstraintLayout mCommendVODLayout4;
    private ConstraintLayout mCommendVODContent3;
    private ConstraintLayout mCommendVODLayout5;
    private ConstraintLayout mCommendVODLayout6;
    private ConstraintLayout mCommonHorizontalBigView;

    private TextView mCommendVODName1;
    private TextView mCommendVODShortName1;
    private ImageView mCommendVODImage1;
    private TextView mCommendVODName2;
    private TextView mCommendVODShortName2;
    private ImageView mCommendVODImage2;
    private TextView mCommendVODName3;
    private TextView mCommendVODShortName3;
    private ImageView mCommendVODImage3;
    private TextView mCommendVODName4;
    private TextView mCommendVODShortName4;
    private ImageView mCommendVODImage4;
    private TextView mCommendVODName5;
    private TextView mCommendVODShortName5;
    private ImageView mCommendVODImage5;
    private TextView mCommendVODName6;
    private TextView mCommendVODShortName6;
    private ImageView mCommendVODImage6;
    private TextView mCommendVODHorizontalBigName;
    private TextView mCommendVODHorizontalBigShortName;
    private ImageView mCommendVODHorizontalBigImage;
    private ImageView mImgPayFree1;
    private ImageView mImgPayFree2;
    private ImageView mImgPayFree3;
    private ImageView mImgPayFree4;
    private ImageView mImgPayFree5;
    private ImageView mImgPayFree6;
    private LinearLayout mRlRecVideo;
    private TextView mTxtRecVideo;
    private ImageView mImgHorizontalBigPayFree;
    private ImageView mColumnImg;
    /**
     * Time in milliseconds of the last click that operationTimeLimit let through; 0 means no click
     * yet, so the first click always passes.
     */
    private long mLastClickTime = 0;
    private HomeColumnBean mHomeColumnBean;
    /**
     * Zero-based index of the page now shown, also used as the lookup key into mMapData after
     * conversion to a decimal string.
     */
    private int mPageIndex = 0;
    /**
     * The page list last handed to refreshView; it is replaced by a map entry on every page switch
     * and bind.
     */
    private ArrayList<VideoBean> mCurrentShowSmallListVideo = new ArrayList();
    /**
     * Page count taken from the bound column; the switch button wraps back to page 0 once
     * mPageIndex reaches this value minus one.
     */
    private int mTotalPageCounts = 0;
    /**
     * Page lists keyed by the page index as a string, "0" for the first page, "1" for the second
     * and so on.
     */
    private HashMap<String, ArrayList<VideoBean>> mMapData;
    private UserPreference mPreference;

    /**
     * This constructor does not call initView, so every view field and mContext stay null; only
     * the two-argument constructor wires up views and listeners.
     */
    public HomeDynamicColumnViewHolder(View itemView) {
        super(itemView);
    }

    public HomeDynamicColumnViewHolder(View itemView, Context context) {
        super(itemView);

        mContext = context;
        // Starts with an empty map so page lookups made before the first loadData find nothing
        // instead of failing on a null map.
        mMapData = new HashMap();
        mPreference = new UserPreference(context);
        initView(itemView);
    }

    /**
     * 初始化动态column的视图
     */
    private void initView(View view) {
        tvColumnName = view.findViewById(R.id.column_title_txt);
        mCommendVODContent1 = view.findViewById(R.id.index_one_line);
        mCommendVODContent2 = view.findViewById(R.id.index_two_line);
        mCommendVODContent3 = view.findViewById(R.id.index_third_line);
        mCommonHorizontalBigView = view.findViewById(R.id.common_horizontal_view_layout);
        // Each row container reuses the same child ids, so every slot is looked up inside its own
        // row; a lookup on the whole item view would return the first row's child for all three.
        mCommendVODLayout1 = mCommendVODContent1.findViewById(R.id.common_content_left);
        mCommendVODLayout2 = mCommendVODContent1.findViewById(R.id.common_content_right);
        mCommendVODLayout3 = mCommendVODContent2.findViewById(R.id.common_content_left);
        mCommendVODLayout4 = mCommendVODContent2.findViewById(R.id.common_content_right);
        mCommendVODLayout5 = mCommendVODContent3.findViewById(R.id.common_content_left);
        mCommendVODLayout6 = mCommendVODContent3.findViewById(R.id.common_content_right);
        mCommendVODHorizontalBigImage = view.findViewById(R.id.common_horizontal_image);

        mCommendVODImage1 = mCommendVODContent1.findViewById(R.id.common_image_left);
        mCommendVODImage2 = mCommendVODContent1.findViewById(R.id.common_image_right);
        mCommendVODImage3 = mCommendVODContent2.findViewById(R.id.common_image_left);
        mCommendVODImage4 = mCommendVODContent2.findViewById(R.id.common_image_right);
        mCommendVODImage5 = mCommendVODContent3.findViewById(R.id.common_image_left);
        mCommendVODImage6 = mCommendVODContent3.findViewById(R.id.common_image_right);

        mImgHorizontalBigPayFree = view.findViewById(R.id.common_horizontal_img_pay_free);
        mImgPayFree1 = mCommendVODContent1.findViewById(R.id.img_pay_free_left);
        mImgPayFree2 = mCommendVODContent1.findViewById(R.id.img_pay_free_right);
        mImgPayFree3 = mCommendVODContent2.findViewById(R.id.img_pay_free_left);
        mImgPayFree4 = mCommendVODContent2.findViewById(R.id.img_pay_free_right);
        mImgPayFree5 = mCommendVODContent3.findViewById(R.id.img_pay_free_left);
        mImgPayFree6 = mCommendVODContent3.findViewById(R.id.img_pay_free_right);

        mCommendVODHorizontalBigName = view.findViewById(R.id.common_horizontal_name);
        mCommendVODName1 = mCommendVODContent1.findViewById(R.id.common_name_left);
        mCommendVODName2 = mCommendVODContent1.findViewById(R.id.common_name_right);
        mCommendVODName3 = mCommendVODContent2.findViewById(R.id.common_name_left);
        mCommendVODName4 = mCommendVODContent2.findViewById(R.id.common_name_right);
        mCommendVODName5 = mCommendVODContent3.findViewById(R.id.common_name_left);
        mCommendVODName6 = mCommendVODContent3.findViewById(R.id.common_name_right);

        mCommendVODHorizontalBigShortName = view.findViewById(R.id.common_horizontal_sub_name);
        mCommendVODShortName1 = mCommendVODContent1.findViewById(R.id.common_short_name_left);
        mCommendVODShortName2 = mCommendVODContent1.findViewById(R.id.common_short_name_right);
        mCommendVODShortName3 = mCommendVODContent2.findViewById(R.id.common_short_name_left);
        mCommendVODShortName4 = mCommendVODContent2.findViewById(R.id.common_short_name_right);
        mCommendVODShortName5 = mCommendVODContent3.findViewById(R.id.common_short_name_left);
        mCommendVODShortName6 = mCommendVODContent3.findViewById(R.id.common_short_name_right);

        mColumnImg = view.findViewById(R.id.column_img);
        mRlRecVideo = view.findViewById(R.id.more_btn);
        mTxtRecVideo = view.findViewById(R.id.more_text);
        // No operationTimeLimit check here; repeated taps are filtered only by FastClickChecker
        // inside skipToFragment.
        mRlRecVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A "Movie" column builds a program of type "1", which skipToFragment routes to
                // the movie detail; any other column type gets "14", which takes the series branch
                // there.
                if (mHomeColumnBean.getColumnType().equals("Movie")) {//电影，跳转电影详情
                    VideoBean currentPlayVideo = new VideoBean();
                    currentPlayVideo.setProgramCode(mHomeColumnBean.getRecProgramCode());
                    currentPlayVideo.setProgramType("1");
                    currentPlayVideo.setColumnCode(mHomeColumnBean.getColumnCode());
                    skipToFragment(currentPlayVideo);
                } else { //电视剧跳转进入详情
                    VideoBean currentPlayVideo = new VideoBean();
                    currentPlayVideo.setProgramCode(mHomeColumnBean.getRecProgramCode());
                    currentPlayVideo.setProgramType("14");
                    currentPlayVideo.setColumnCode(mHomeColumnBean.getColumnCode());
                    skipToFragment(currentPlayVideo);
                }
            }
        });

        LinearLayout switchBtn = view.findViewById(R.id.ll_switch_layout);
        switchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example with mTotalPageCounts 3: clicks move the index 0 to 1 to 2, and the next
                // click sees 2 >= 2 and wraps to 0; with a count of 0 or 1 the test is always
                // true, so every click lands on page 0.
                if (!operationTimeLimit()) {
                    if (mPageIndex >= (mTotalPageCounts - 1)) {
                        mPageIndex = 0;
                        if (mMapData.get(String.valueOf(mPageIndex)) != null) {
                            ArrayList<VideoBean> data = mMapData.get(String.valueOf(mPageIndex));
                            mCurrentShowSmallListVideo = data;
                            // On wrap, page 0 is redrawn only if it has more than six items or
                            // there is more than one page; for a single page of up to six items
                            // the grid already shows it and nothing is redrawn.
                            if ((mCurrentShowSmallListVideo != null) && ((mCurrentShowSmallListVideo.size() > 6) || (mTotalPageCounts != 1))) {
                                LogEx.debug(LOG_TAG, "mPageIndex=" + mPageIndex + "data=" + data.size());
                                refreshView(mCurrentShowSmallListVideo);
                            }
                        }

                    } else {
                        // The index advances even when the map has no list for the new page, in
                        // which case the grid keeps showing the previous page until a later click
                        // finds one.
                        mPageIndex++;
                        if (mMapData.get(String.valueOf(mPageIndex)) != null) {
                            ArrayList<VideoBean> data = mMapData.get(String.valueOf(mPageIndex));
                            mCurrentShowSmallListVideo = data;
                            if (mCurrentShowSmallListVideo != null) {
                                LogEx.debug(LOG_TAG, "mPageIndex=" + mPageIndex + "data=" + data.size());
                                refreshView(mCurrentShowSmallListVideo);
                            }
                        }
                    }
                }
            }
        });
        LinearLayout moreBtn = view.findViewById(R.id.ll_more_layout);
        moreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!operationTimeLimit()) {
                    // Opens the full list for the bound column, passing its code, name and type
                    // through to HomeMoreFragment.
                    skiptoHomeMoreFragment(mHomeColumnBean.getColumnCode(), mHomeColumnBean.getColumnName(), mHomeColumnBean.getColumnType());
                }
            }
        });

        // Every container, text, image and badge view found above, plus the title, "more", switch
        // and bottom-bar views, goes once through ViewUtils3.scaleView during setup, not on each
        // bind.
        ViewUtils3.scaleView(mCommendVODContent1);
        ViewUtils3.scaleView(mCommendVODContent2);
        ViewUtils3.scaleView(mCommendVODContent3);
        ViewUtils3.scaleView(mCommonHorizontalBigView);
        ViewUtils3.scaleView(mCommendVODLayout1);
        ViewUtils3.scaleView(mCommendVODLayout2);
        ViewUtils3.scaleView(mCommendVODLayout3);
        ViewUtils3.scaleView(mCommendVODLayout4);
        ViewUtils3.scaleView(mCommendVODLayout5);
        ViewUtils3.scaleView(mCommendVODLayout6);

        ViewUtils3.scaleView(mCommendVODHorizontalBigName);
        ViewUtils3.scaleView(mCommendVODName1);
        ViewUtils3.scaleView(mCommendVODName2);
        ViewUtils3.scaleView(mCommendVODName3);
        ViewUtils3.scaleView(mCommendVODName4);
        ViewUtils3.scaleView(mCommendVODName5);
        ViewUtils3.scaleView(mCommendVODName6);

        ViewUtils3.scaleView(mCommendVODHorizontalBigShortName);
        ViewUtils3.scaleView(mCommendVODShortName1);
        ViewUtils3.scaleView(mCommendVODShortName2);
        ViewUtils3.scaleView(mCommendVODShortName3);
        ViewUtils3.scaleView(mCommendVODShortName4);
        ViewUtils3.scaleView(mCommendVODShortName5);
        ViewUtils3.scaleView(mCommendVODShortName6);

        ViewUtils3.scaleView(view.findViewById(R.id.column_img));
        ViewUtils3.scaleView(view.findViewById(R.id.column_title_txt));
        ViewUtils3.scaleView(view.findViewById(R.id.more_btn));
        ViewUtils3.scaleView(view.findViewById(R.id.more_text));

        ViewUtils3.scaleView(view.findViewById(R.id.more_icon));
        ViewUtils3.scaleView(mImgHorizontalBigPayFree);

        ViewUtils3.scaleView(mImgPayFree1);
        ViewUtils3.scaleView(mImgPayFree2);
        ViewUtils3.scaleView(mImgPayFree3);
        ViewUtils3.scaleView(mImgPayFree4);
        ViewUtils3.scaleView(mImgPayFree5);
        ViewUtils3.scaleView(mImgPayFree6);
        ViewUtils3.scaleView(view.findViewById(R.id.ll_buttom_layout));
        ViewUtils3.scaleView(view.findViewById(R.id.ll_switch_layout));
        ViewUtils3.scaleView(view.findViewById(R.id.ll_more_layout));
        ViewUtils3.scaleView(view.findViewById(R.id.text_switch));
        ViewUtils3.scaleView(view.findViewById(R.id.img_switch));
        ViewUtils3.scaleView(view.findViewById(R.id.img_more_video));
        ViewUtils3.scaleView(view.findViewById(R.id.text_more));
    }

    /**
     * Called on each bind; the holder is reused across columns, so every view it fills is set on
     * both the present and absent branches rather than left from the previous column.
     */
    public void loadData(HomeColumnBean bean) {
        // Without a banner or a page map the whole row is hidden and nothing else is updated, so
        // mHomeColumnBean and the page fields keep the values of the last column that did bind.
        if ((bean.getHorizontalBanner() == null) || (bean.getPageVideoMap() == null)) {
            setVisibility(false);
            return;
        }
        setVisibility(true);
        mHomeColumnBean = bean;
        mTotalPageCounts = mHomeColumnBean.getTotalPageCount();
        tvColumnName.setText(mHomeColumnBean.getColumnName());
        mMapData = mHomeColumnBean.getPageVideoMap();

        // The recommended link appears only when the column names a recommended video; otherwise
        // its text is cleared and the view is GONE so a reused holder does not keep the old title.
        if (!TextUtils.isEmpty(mHomeColumnBean.getRecVideoName())) {
            mTxtRecVideo.setText(mHomeColumnBean.getRecVideoName());
            mRlRecVideo.setVisibility(View.VISIBLE);
        } else {
            mTxtRecVideo.setText("");
            mRlRecVideo.setVisibility(View.GONE);
        }
        showDefaultHorizontalBanner(mHomeColumnBean.getHorizontalBanner());

        // Each bind starts from page 0, so a rebound holder does not carry over the page it
        // last showed.
        mPageIndex = 0;
        // Page 0 is looked up under the key "0"; a missing entry gives null, which refreshView
        // turns into hiding the whole row.
        mCurrentShowSmallListVideo = mMapData.get(String.valueOf(mPageIndex));
        refreshView(mCurrentShowSmallListVideo);
    }

    /**
     * Hides or shows the entire item view, including the banner, not just the grid.
     */
    public void setVisibility(boolean show) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (show) {
            if (param != null) {
                // Restores normal sizing because the same holder may have been shrunk to 0x0 by an
                // earlier hide.
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }
            this.itemView.setVisibility(View.VISIBLE);
            LogEx.debug(LOG_TAG, "setVisibility VISIBLE");
        } else {
            this.itemView.setVisibility(View.GONE);
            LogEx.debug(LOG_TAG, "setVisibility GONE");
            if (param != null) {
                // Besides GONE, the size is set to 0 so the hidden row takes up no space in the
                // list.
                param.height = 0;
                param.width = 0;
            }
        }
        // The params are written back in both branches so the height and width changes take
        // effect.
        this.itemView.setLayoutParams(param);
    }

    /**
     * Fills the large banner from one program; a null program hides only the banner area and
     * leaves the rest of the row as it is.
     */
    private void showDefaultHorizontalBanner(final VideoBean mVideo) {
        if (mVideo != null) {
            mCommonHorizontalBigView.setVisibility(View.VISIBLE);
            mCommendVODHorizontalBigName.setText(BlockChecker.getBlockTitle(mVideo.getName(), mVideo.getRating(), mContext.getResources().getString(R.string.common_blocktitle), mPreference));
            // The short-name text is cleared when absent so a reused holder does not show the
            // previous banner's subtitle.
            if (!TextUtils.isEmpty(mVideo.getShortName())) {
                mCommendVODHorizontalBigShortName.setText(mVideo.getShortName());
            } else {
                mCommendVODHorizontalBigShortName.setText("");
            }
            loadBigImage(DensityUtil2.buildImageUrl(5, mVideo.getPosterUrl()), mCommendVODHorizontalBigImage);
            setPayOrFreeImg(mImgHorizontalBigPayFree, mVideo.getWgKeywords());
            // A new listener is set on each bind so the click opens the program just bound, not
            // one captured earlier.
            mCommendVODHorizontalBigImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    skipToFragment(mVideo);
                }
            });
        } else {
            LogEx.warn(LOG_TAG, "get DefaultHorizontalBanner is null ");
            mCommonHorizontalBigView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the page list in the fixed grid; the list size alone chooses which rows and slots are
     * visible, and slot n always shows list item n-1.
     */
    private void refreshView(ArrayList<VideoBean> videosList) {
        // A missing page hides the whole item view, banner included, through setVisibility(false).
        if (videosList == null) {
            LogEx.warn(LOG_TAG, "get currentCacheVideoList is null current page=" + mPageIndex);
            setVisibility(false);
            return;
        }
        setVisibility(true);
        LogEx.debug(LOG_TAG, "name=" + mHomeColumnBean.getColumnName() + "refreshView=" + videosList.size());
        // Example: five items show all three rows, fill slots 1-5 and make slot 6 INVISIBLE; zero
        // items hide all three grid rows while keeping the row and banner visible.
        switch (videosList.size()) {
            case 0:
                mCommendVODContent1.setVisibility(View.GONE);
                mCommendVODContent2.setVisibility(View.GONE);
                mCommendVODContent3.setVisibility(View.GONE);
                break;
            //1行1列
            case 1:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.GONE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE so the empty right slot still takes its space in the
                // row.
                mCommendVODLayout2.setVisibility(View.INVISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1,
                        mCommendVODImage1, mImgPayFree1);

                break;
            //1行2列
            case 2:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.GONE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1,
                        mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2,
                        mCommendVODImage2, mImgPayFree2);
                break;
            //2行3个
            case 3:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.VISIBLE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                mCommendVODLayout3.setVisibility(View.VISIBLE);
                mCommendVODLayout4.setVisibility(View.INVISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1,
                        mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2,
                        mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3,
                        mCommendVODImage3, mImgPayFree3);
                break;
            //2行4个
            case 4:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.VISIBLE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                mCommendVODLayout3.setVisibility(View.VISIBLE);
                mCommendVODLayout4.setVisibility(View.VISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1,
                        mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2,
                        mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3,
                        mCommendVODImage3, mImgPayFree3);
                setViewFromData(videosList.get(3), mCommendVODName4, mCommendVODShortName4,
                        mCommendVODImage4, mImgPayFree4);
                break;
            //3行5个
            case 5:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.VISIBLE);
                mCommendVODContent3.setVisibility(View.VISIBLE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                mCommendVODLayout3.setVisibility(View.VISIBLE);
                mCommendVODLayout4.setVisibility(View.VISIBLE);
                mCommendVODLayout5.setVisibility(View.VISIBLE);
                mCommendVODLayout6.setVisibility(View.INVISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1,
                        mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2,
                        mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3,
                        mCommendVODImage3, mImgPayFree3);
                setViewFromData(videosList.get(3), mCommendVODName4, mCommendVODShortName4,
                        mCommendVODImage4, mImgPayFree4);
                setViewFromData(videosList.get(4), mCommendVODName5, mCommendVODShortName5,
                        mCommendVODImage5, mImgPayFree5);
                break;
            //3行6个
            case 6:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.VISIBLE);
                mCommendVODContent3.setVisibility(View.VISIBLE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                mCommendVODLayout3.setVisibility(View.VISIBLE);
                mCommendVODLayout4.setVisibility(View.VISIBLE);
                mCommendVODLayout5.setVisibility(View.VISIBLE);
                mCommendVODLayout6.setVisibility(View.VISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1,
                        mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2,
                        mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3,
                        mCommendVODImage3, mImgPayFree3);
                setViewFromData(videosList.get(3), mCommendVODName4, mCommendVODShortName4,
                        mCommendVODImage4, mImgPayFree4);
                setViewFromData(videosList.get(4), mCommendVODName5, mCommendVODShortName5,
                        mCommendVODImage5, mImgPayFree5);
                setViewFromData(videosList.get(5), mCommendVODName6, mCommendVODShortName6,
                        mCommendVODImage6, mImgPayFree6);
                break;
            // Lists of more than six items fall here and change no slot views, so the grid keeps
            // what it showed before.
            default:
                break;
        }
    }

    /**
     * Fills one grid slot from a program and points its poster click at that program.
     */
    private void setViewFromData(final VideoBean bean, TextView mTtile,
                                 TextView mShurtTitle, ImageView imgPhoto, ImageView imgFre) {
        // With a short name the title gets one line and the short name its own line; without one
        // the short name is removed and the title may use two lines instead.
        if (!TextUtils.isEmpty(bean.getShortName())) {
            mTtile.setMaxLines(1);
            mShurtTitle.setText(bean.getShortName());
            mShurtTitle.setVisibility(View.VISIBLE);
        } else {
            mTtile.setMaxLines(2);
            mShurtTitle.setText("");
            mShurtTitle.setVisibility(View.GONE);
        }
        mTtile.setText(BlockChecker.getBlockTitle(bean.getName(), bean.getRating(), mContext.getResources().getString(R.string.common_blocktitle), mPreference));
        loadImage(DensityUtil2.buildImageUrl(5, bean.getPosterUrl()), imgPhoto);
        setPayOrFreeImg(imgFre, bean.getWgKeywords());
        // Replaced on every fill, so after a page switch the poster opens the program now shown in
        // that slot.
        imgPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipToFragment(bean);
            }
        });
    }

    /**
     * 加载非大图的图片
     */
    private void loadImage(String url, ImageView imageView) {
        // Loads only while the context is an Activity that is not finishing; otherwise the image
        // view is left unchanged and keeps whatever it showed before.
        if ((mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
            ImageLoader.with(mContext).load(url)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb).override(300).into(imageView);
        }
    }

    /**
     * 加载大图图片
     */
    private void loadBigImage(String url, ImageView imageView) {
        // Same guard as loadImage; only the placeholder and error drawables differ, using the
        // big-banner default.
        if ((mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
            ImageLoader.with(mContext).load(url)
                    .placeholder(R.drawable.default_big_bannel_thumb)
                    .error(R.drawable.default_big_bannel_thumb).override(300).into(imageView);
        }
    }

    /**
     * Returns true, meaning "ignore this click", when called within 200 ms of the last accepted
     * click.
     */
    private boolean operationTimeLimit() {
        //短时间内不连续执行某项操作
        long lCurOperateTime = System.currentTimeMillis();
        // Example: an accepted click at 10000 ms, then one at 10150 gives 150 <= 200 and is
        // rejected; one at 10250 gives 250 and is accepted.
        if ((lCurOperateTime - mLastClickTime) <= 200) {
            LogEx.info(LOG_TAG, "Operate limit,less than 1000(ms)!");
            return true;
        }
        // Only accepted clicks move the timestamp, so a burst of rejected taps is measured from
        // the first accepted one, not the latest tap.
        mLastClickTime = lCurOperateTime;
        return false;

    }

    /**
     * 动态set 图片
     */
    private void setPayOrFreeImg(ImageView img, String wgkeywords) {
        // Result 1 shows the free badge and 2 the pay badge; any other value hides the badge.
        int result = DensityUtil2.getPayFreeType(wgkeywords);
        if (result == 1) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.free);
        } else if (result == 2) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.pay);
        } else {
            // Hidden explicitly so a reused slot does not keep the badge of its previous program.
            img.setVisibility(View.GONE);
        }
    }

    /**
     * 替换页面
     */
    private void skipToFragment(VideoBean currentPlayVideo) {
        // Does nothing while FastClickChecker reports a fast click, or when the program has no
        // type.
        if (!FastClickChecker.isFastClick()) {
            if (TextUtils.isEmpty(currentPlayVideo.getProgramType())) {
                return;
            }
            // Only type "1" opens the movie detail; every other non-empty type, including the "14"
            // set by the recommended link, opens the series detail.
            if (currentPlayVideo.getProgramType().equals("1")) {
                skiptoMovieDetilFragment(currentPlayVideo.getProgramCode(), currentPlayVideo.getColumnCode());
            } else {
                skiptoDetailSeriesFragment(currentPlayVideo.getProgramCode(), currentPlayVideo.getColumnCode());
            }
        }
    }

    /**
     * Passes the program and column codes under the lowercase keys "programcode" and "columncode".
     */
    private void skiptoDetailSeriesFragment(String programcode, String columncode) {
        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode", columncode);
        detailSeriesFragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detailSeriesFragment);
        // Navigation happens wherever a FragmentTarget subscriber on the default bus handles this
        // event; the holder only builds the fragment.
        EventBus.getDefault().post(event);
    }

    /**
     * Unlike the series path, the movie fragment is built through DetailMovieFragment.newInstance
     * with the program code and column code.
     */
    private void skiptoMovieDetilFragment(String linkSource, String columncode) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource, columncode));
        EventBus.getDefault().post(event);
    }

    /**
     * Uses the capitalised keys "Type", "ColumnCode" and "ColumnName", which differ from the keys
     * used for the series detail.
     */
    private void skiptoHomeMoreFragment(String pmcode, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("ColumnCode", pmcode);
        bundle.putString("ColumnName", title);
        HomeMoreFragment mHomeMoreFragment = new HomeMoreFragment();
        mHomeMoreFragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(mHomeMoreFragment);
        EventBus.getDefault().post(event);
    }
}
