/*
 * Renders one video column in a list: a header with the column name and a link, one wide top tile,
 * and up to three rows of two grid cells (A to F). setItemViewFromData copies the column's videos
 * into mVideos, and updateView picks a layout from the count. With one video only the wide tile
 * shows; with two to seven, video 0 goes to the wide tile and the rest fill cells A to F in order;
 * beyond seven, only the first seven show. setHorizontalView fills each tile and makes its image
 * open the video through skipToFragment. Navigation never touches a fragment manager directly:
 * each jump posts a FragmentTarget on the default EventBus.
 */
package com.talletia.iptvclient.android.mobile.vod.ui.columnview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.ViewMoreVideosFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.VideoColumnBean;
import unnamed.VideoBean;
import unnamed.UserPreference;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * A recycled holder keeps the visibility, text and listeners left by its previous bind, so each
 * count branch in updateView sets all three row visibilities again rather than relying on
 * defaults.
 */
public class VideoThirdColumnViewHolder extends RecyclerView.ViewHolder {
    private static final String LOG_TAG = "VideoThirdColumnViewHolder";
    /**
     * Rebuilt on every bind and read by setHorizontalView when it formats titles, so it must be
     * assigned before updateView runs.
     */
    private UserPreference preference;
    /**
     * Column bound last; the header link's click listener reads its root column code at click
     * time, not at bind time.
     */
    private VideoColumnBean videoThirdColumnBean;
    private ConstraintLayout mDefaultHorizontalLayout;
    private ConstraintLayout mFirstViewLayout, mSecondViewLayout, mThirdViewLayout;
    private TextView mColumnRecommenName;
    /**
     * A and B sit in the first row, C and D in the second, E and F in the third; the left and
     * right cell of every row share the same child ids.
     */
    private ConstraintLayout mLayoutIndexA, mLayoutIndexB, mLayoutIndexC, mLayoutIndexD, mLayoutIndexE, mLayoutIndexF;
    private ImageView mHorizontalImg;
    private TextView mHorizontalTitleTxt, mHorizontalSubTitleTxt; // 横行显示
    private ImageView mImgIndexA, mImgIndexB, mImgIndexC, mImgIndexD, mImgIndexE, mImgIndexF; // 宫格图片
    private TextView mTxtTitleIndexA, mTxtSubTitleIndexA, mTxtTitleIndexB, mTxtSubTitleIndexB, mTxtTitleIndexC, mTxtSubTitleIndexC, mTxtTitleIndexD, mTxtSubTitleIndexD, mTxtTitleIndexE, mTxtSubTitleIndexE, mTxtTitleIndexF, mTxtSubTitleIndexF;// 宫格文字
    /**
     * Series update labels, one per slot; "Hor" is the wide top tile and A to F match the grid
     * cells.
     */
    private TextView mSeriesUpdataTxtIndexHor, mSeriesUpdataTxtIndexA, mSeriesUpdataTxtIndexB, mSeriesUpdataTxtIndexC, mSeriesUpdataTxtIndexD, mSeriesUpdataTxtIndexE, mSeriesUpdataTxtIndexF;
    /**
     * Free or pay badges, one per slot, in the same order as the series labels.
     */
    private ImageView mCommonFreeImgIndexHor, mCommonFreeImgIndexA, mCommonFreeImgIndexB, mCommonFreeImgIndexC, mCommonFreeImgIndexD, mCommonFreeImgIndexE, mCommonFreeImgIndexF;

    private Context mContext;
    private TextView mColumnTitle;
    private String mColumnName, mColumnCode;
    private ImageView mColumnImg;
    /**
     * Owned by the holder and cleared and refilled on each bind; the header listener from
     * updateView captures this same list object, so it sees the current contents.
     */
    private ArrayList<VideoBean> mVideos;
    /**
     * One wide tile plus six grid cells; a column with 10 videos shows indices 0 to 6 and leaves 7
     * to 9 unshown.
     */
    private final int DUAUTIFUL_NUM = 7;

    /**
     * Looks up every widget once so binds only change content, then passes each widget and header
     * view to ViewUtils3.adaptView, one call per view.
     */
    public VideoThirdColumnViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mVideos = new ArrayList<VideoBean>();
        mColumnTitle = (TextView) itemView.findViewById(R.id.column_title_txt);
        mColumnImg = (ImageView) itemView.findViewById(R.id.column_img);
        mColumnRecommenName = (TextView) itemView.findViewById(R.id.more_text);

        mDefaultHorizontalLayout = (ConstraintLayout) itemView.findViewById(R.id.common_horizontal_view_layout);
        mFirstViewLayout = (ConstraintLayout) itemView.findViewById(R.id.index_one_line);
        mSecondViewLayout = (ConstraintLayout) itemView.findViewById(R.id.index_two_line);
        mThirdViewLayout = (ConstraintLayout) itemView.findViewById(R.id.index_third_line);

        // Lookups are scoped to the row layout because each row reuses common_content_left and
        // common_content_right; an itemView-wide lookup would return the first row's cells every
        // time.
        mLayoutIndexA = (ConstraintLayout) mFirstViewLayout.findViewById(R.id.common_content_left);
        mLayoutIndexB = (ConstraintLayout) mFirstViewLayout.findViewById(R.id.common_content_right);
        mLayoutIndexC = (ConstraintLayout) mSecondViewLayout.findViewById(R.id.common_content_left);
        mLayoutIndexD = (ConstraintLayout) mSecondViewLayout.findViewById(R.id.common_content_right);
        mLayoutIndexE = (ConstraintLayout) mThirdViewLayout.findViewById(R.id.common_content_left);
        mLayoutIndexF = (ConstraintLayout) mThirdViewLayout.findViewById(R.id.common_content_right);
        mHorizontalImg = (ImageView) itemView.findViewById(R.id.common_horizontal_image);
        mHorizontalTitleTxt = (TextView) itemView.findViewById(R.id.common_horizontal_name);
        mHorizontalSubTitleTxt = (TextView) itemView.findViewById(R.id.common_horizontal_sub_name);
        mImgIndexA = (ImageView) mFirstViewLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexA = (TextView) mFirstViewLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexA = (TextView) mFirstViewLayout.findViewById(R.id.common_short_name_left);
        mImgIndexB = (ImageView) mFirstViewLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexB = (TextView) mFirstViewLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexB = (TextView) mFirstViewLayout.findViewById(R.id.common_short_name_right);
        mImgIndexC = (ImageView) mSecondViewLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexC = (TextView) mSecondViewLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexC = (TextView) mSecondViewLayout.findViewById(R.id.common_short_name_left);
        mImgIndexD = (ImageView) mSecondViewLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexD = (TextView) mSecondViewLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexD = (TextView) mSecondViewLayout.findViewById(R.id.common_short_name_right);
        mImgIndexE = (ImageView) mThirdViewLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexE = (TextView) mThirdViewLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexE = (TextView) mThirdViewLayout.findViewById(R.id.common_short_name_left);
        mImgIndexF = (ImageView) mThirdViewLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexF = (TextView) mThirdViewLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexF = (TextView) mThirdViewLayout.findViewById(R.id.common_short_name_right);

        mSeriesUpdataTxtIndexHor = (TextView) itemView.findViewById(R.id.common_horizontal_series_lastupdate_txt);
        // Each row's labels come from that row's own layout, for the same reason as the cell
        // layouts above.
        mSeriesUpdataTxtIndexA = (TextView) mFirstViewLayout.findViewById(R.id.series_lastupdate_txt_left);
        mSeriesUpdataTxtIndexB = (TextView) mFirstViewLayout.findViewById(R.id.series_lastupdate_txt_right);
        mSeriesUpdataTxtIndexC = (TextView) mSecondViewLayout.findViewById(R.id.series_lastupdate_txt_left);
        mSeriesUpdataTxtIndexD = (TextView) mSecondViewLayout.findViewById(R.id.series_lastupdate_txt_right);
        mSeriesUpdataTxtIndexE = (TextView) mThirdViewLayout.findViewById(R.id.series_lastupdate_txt_left);
        mSeriesUpdataTxtIndexF = (TextView) mThirdViewLayout.findViewById(R.id.series_lastupdate_txt_right);

        mCommonFreeImgIndexHor = (ImageView) itemView.findViewById(R.id.common_horizontal_img_pay_free);
        mCommonFreeImgIndexA = (ImageView) mFirstViewLayout.findViewById(R.id.img_pay_free_left);
        mCommonFreeImgIndexB = (ImageView) mFirstViewLayout.findViewById(R.id.img_pay_free_right);
        mCommonFreeImgIndexC = (ImageView) mSecondViewLayout.findViewById(R.id.img_pay_free_left);
        mCommonFreeImgIndexD = (ImageView) mSecondViewLayout.findViewById(R.id.img_pay_free_right);
        mCommonFreeImgIndexE = (ImageView) mThirdViewLayout.findViewById(R.id.img_pay_free_left);
        mCommonFreeImgIndexF = (ImageView) mThirdViewLayout.findViewById(R.id.img_pay_free_right);
        // Runs once per holder, at construction, and not again on later binds.
        ViewUtils3.adaptView(mColumnTitle);
        ViewUtils3.adaptView(mHorizontalImg);
        ViewUtils3.adaptView(mHorizontalTitleTxt);
        ViewUtils3.adaptView(mHorizontalSubTitleTxt);
        ViewUtils3.adaptView(mImgIndexA);
        ViewUtils3.adaptView(mTxtTitleIndexA);
        ViewUtils3.adaptView(mTxtSubTitleIndexA);
        ViewUtils3.adaptView(mImgIndexB);
        ViewUtils3.adaptView(mTxtTitleIndexB);
        ViewUtils3.adaptView(mTxtSubTitleIndexB);
        ViewUtils3.adaptView(mImgIndexC);
        ViewUtils3.adaptView(mTxtTitleIndexC);
        ViewUtils3.adaptView(mTxtSubTitleIndexC);
        ViewUtils3.adaptView(mImgIndexD);
        ViewUtils3.adaptView(mTxtTitleIndexD);
        ViewUtils3.adaptView(mTxtSubTitleIndexD);
        ViewUtils3.adaptView(mImgIndexE);
        ViewUtils3.adaptView(mTxtTitleIndexE);
        ViewUtils3.adaptView(mTxtSubTitleIndexE);
        ViewUtils3.adaptView(mImgIndexF);
        ViewUtils3.adaptView(mTxtTitleIndexF);
        ViewUtils3.adaptView(mTxtSubTitleIndexF);

        ViewUtils3.adaptView(mSeriesUpdataTxtIndexHor);
        ViewUtils3.adaptView(mSeriesUpdataTxtIndexA);
        ViewUtils3.adaptView(mSeriesUpdataTxtIndexB);
        ViewUtils3.adaptView(mSeriesUpdataTxtIndexC);
        ViewUtils3.adaptView(mSeriesUpdataTxtIndexD);
        ViewUtils3.adaptView(mSeriesUpdataTxtIndexE);
        ViewUtils3.adaptView(mSeriesUpdataTxtIndexF);

        ViewUtils3.adaptView(mCommonFreeImgIndexHor);
        ViewUtils3.adaptView(mCommonFreeImgIndexA);
        ViewUtils3.adaptView(mCommonFreeImgIndexB);
        ViewUtils3.adaptView(mCommonFreeImgIndexC);
        ViewUtils3.adaptView(mCommonFreeImgIndexD);
        ViewUtils3.adaptView(mCommonFreeImgIndexE);
        ViewUtils3.adaptView(mCommonFreeImgIndexF);
        ViewUtils3.adaptView(itemView.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.adaptView(itemView.findViewById(R.id.column_img));
        ViewUtils3.adaptView(itemView.findViewById(R.id.more_btn));
        ViewUtils3.adaptView(itemView.findViewById(R.id.more_text));
        ViewUtils3.adaptView(itemView.findViewById(R.id.more_icon));

    }

    /**
     * Hiding also zeroes width and height, so the item takes no room in the list. Showing restores
     * a wrap_content height and a match_parent width. If the item view has no layout params yet,
     * nothing changes, not even its visibility.
     */
    public void setVisibility(boolean isVisible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (param != null) {
            if (isVisible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * A null bean, or one with a null or empty video list, ends hidden. Otherwise the header text
     * and column code are set and updateView picks the layout. The header name is written only
     * when the bean is non-null, so a hidden item keeps its old header text.
     */
    public void setItemViewFromData(VideoColumnBean cardBean) {
        videoThirdColumnBean = cardBean;
        if (videoThirdColumnBean == null) {
            // A null bean does not return here; the later checks also test for null, so the method
            // falls through to the hide at the bottom.
            setVisibility(false);
        }
        // Created before updateView, since every setHorizontalView call passes it to
        // BlockChecker.formatTitle.
        preference = new UserPreference(mContext);
        if (videoThirdColumnBean != null) {
            mColumnName = videoThirdColumnBean.getColumnName();
            mColumnTitle.setText(mColumnName);
            LogEx.b(LOG_TAG, "getColumnname=" + videoThirdColumnBean.getColumnName());
            mColumnCode = videoThirdColumnBean.getColumnCode();
        }
        // The list is cleared and refilled rather than replaced, because listeners from earlier
        // binds hold a reference to this object.
        if (cardBean != null && cardBean.getVideos() != null && cardBean.getVideos().size() > 0) {
            if (mVideos == null) {
                mVideos = new ArrayList<VideoBean>();
            } else {
                mVideos.clear();
            }
            if (videoThirdColumnBean != null) {
                mVideos.addAll(videoThirdColumnBean.getVideos());
            }
            updateView(mVideos);
        } else {
            setVisibility(false);
        }
    }

    /**
     * The parameter shadows the field of the same name; both refer to the one list, so the
     * listener below and the field stay in step.
     */
    private void updateView(final ArrayList<VideoBean> mVideos) {
        if ((mVideos == null) || (mVideos.size() == 0)) {
            LogEx.d(LOG_TAG, "setItemViewFromData get data mVideos == null || mVideos.size() == 0");
            setVisibility(false);
            return;
        }
        // Undoes any earlier collapse, because a recycled holder may have been hidden by a
        // previous empty column.
        setVisibility(true);

        // The list size is checked when the user taps, not when the view is bound. With one video
        // the header link opens that video's detail page. With more, it opens
        // ViewMoreVideosFragment with the column code, column name and root column code under the
        // keys "Columncode", "Columnname" and "RootColumncode".
        mColumnRecommenName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideos.size() == 1) {
                    skipToFragment(mVideos.get(0));
                } else {
                    ViewMoreVideosFragment viewMoreVideosFragment = new ViewMoreVideosFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Columncode", mColumnCode);
                    bundle.putString("Columnname", mColumnName);
                    bundle.putString("RootColumncode",videoThirdColumnBean.getRootColumnCode());
                    viewMoreVideosFragment.setArguments(bundle);
                    FragmentTarget generalSkipToFragmentEvent = new FragmentTarget();
                    generalSkipToFragmentEvent.setToFragment(viewMoreVideosFragment);
                    EventBus.getDefault().post(generalSkipToFragmentEvent);
                }
            }
        });
        // Video 0 always fills the wide tile and video i fills grid cell i minus 1. For 5 videos:
        // 0 goes to the wide tile, 1 to 4 go to cells A to D, rows one and two show, and row three
        // is gone. Rows without content become GONE. In a half-filled row, the unused right cell
        // is set INVISIBLE, which keeps its space.
        switch (mVideos.size()) {
            // The only layout where the header link shows the video's own name instead of the
            // "more" string, matching the listener above, which opens that video directly.
            case 1:
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                mFirstViewLayout.setVisibility(View.GONE);
                mSecondViewLayout.setVisibility(View.GONE);
                mThirdViewLayout.setVisibility(View.GONE);
                VideoBean bean = mVideos.get(0);
                if (bean != null) {
                    mColumnRecommenName.setText(bean.getName());
                }
                break;
            // Two videos: the wide tile plus cell A; cell B stays blank but keeps its space.
            case 2:
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                mFirstViewLayout.setVisibility(View.VISIBLE);
                mSecondViewLayout.setVisibility(View.GONE);
                mThirdViewLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                setHorizontalView(mImgIndexA, mCommonFreeImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mSeriesUpdataTxtIndexA, mVideos.get(1));
                mLayoutIndexB.setVisibility(View.INVISIBLE);
                mColumnRecommenName.setText(mContext.getResources().getString(R.string.more));
                break;
            // Three videos fill the wide tile and the whole first row.
            case 3:
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                mFirstViewLayout.setVisibility(View.VISIBLE);
                mSecondViewLayout.setVisibility(View.GONE);
                mThirdViewLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                setHorizontalView(mImgIndexA, mCommonFreeImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mSeriesUpdataTxtIndexA, mVideos.get(1));
                setHorizontalView(mImgIndexB, mCommonFreeImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mSeriesUpdataTxtIndexB, mVideos.get(2));
                mColumnRecommenName.setText(mContext.getResources().getString(R.string.more));
                break;
            // Four videos: the wide tile, cells A to C, and a blank D in the second row.
            case 4:
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                mFirstViewLayout.setVisibility(View.VISIBLE);
                mSecondViewLayout.setVisibility(View.VISIBLE);
                mThirdViewLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.INVISIBLE);
                setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                setHorizontalView(mImgIndexA, mCommonFreeImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mSeriesUpdataTxtIndexA, mVideos.get(1));
                setHorizontalView(mImgIndexB, mCommonFreeImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mSeriesUpdataTxtIndexB, mVideos.get(2));
                setHorizontalView(mImgIndexC, mCommonFreeImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mSeriesUpdataTxtIndexC, mVideos.get(3));
                mColumnRecommenName.setText(mContext.getResources().getString(R.string.more));
                break;
            // Five videos fill two full rows; the third row is gone.
            case 5:
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                mFirstViewLayout.setVisibility(View.VISIBLE);
                mSecondViewLayout.setVisibility(View.VISIBLE);
                mThirdViewLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                setHorizontalView(mImgIndexA, mCommonFreeImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mSeriesUpdataTxtIndexA, mVideos.get(1));
                setHorizontalView(mImgIndexB, mCommonFreeImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mSeriesUpdataTxtIndexB, mVideos.get(2));
                setHorizontalView(mImgIndexC, mCommonFreeImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mSeriesUpdataTxtIndexC, mVideos.get(3));
                setHorizontalView(mImgIndexD, mCommonFreeImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mSeriesUpdataTxtIndexD, mVideos.get(4));
                mColumnRecommenName.setText(mContext.getResources().getString(R.string.more));
                break;
            // Six videos: the wide tile, cells A to E, and a blank F; F is set INVISIBLE twice in
            // this branch.
            case 6:
                mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                mFirstViewLayout.setVisibility(View.VISIBLE);
                mSecondViewLayout.setVisibility(View.VISIBLE);
                mThirdViewLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.VISIBLE);
                mLayoutIndexF.setVisibility(View.INVISIBLE);
                setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                setHorizontalView(mImgIndexA, mCommonFreeImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mSeriesUpdataTxtIndexA, mVideos.get(1));
                setHorizontalView(mImgIndexB, mCommonFreeImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mSeriesUpdataTxtIndexB, mVideos.get(2));
                setHorizontalView(mImgIndexC, mCommonFreeImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mSeriesUpdataTxtIndexC, mVideos.get(3));
                setHorizontalView(mImgIndexD, mCommonFreeImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mSeriesUpdataTxtIndexD, mVideos.get(4));
                setHorizontalView(mImgIndexE, mCommonFreeImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mSeriesUpdataTxtIndexE, mVideos.get(5));
                mLayoutIndexF.setVisibility(View.INVISIBLE);
                mColumnRecommenName.setText(mContext.getResources().getString(R.string.more));
                break;
            // Only counts of 7 or more reach this point, since 0 returns early and 1 to 6 have
            // their own cases, so the check below always passes here. Only indices 0 to 6 are
            // drawn.
            default:
                if (mVideos.size() >= DUAUTIFUL_NUM) {
                    mDefaultHorizontalLayout.setVisibility(View.VISIBLE);
                    mFirstViewLayout.setVisibility(View.VISIBLE);
                    mSecondViewLayout.setVisibility(View.VISIBLE);
                    mThirdViewLayout.setVisibility(View.VISIBLE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);
                    mLayoutIndexC.setVisibility(View.VISIBLE);
                    mLayoutIndexD.setVisibility(View.VISIBLE);
                    mLayoutIndexE.setVisibility(View.VISIBLE);
                    mLayoutIndexF.setVisibility(View.VISIBLE);
                    setHorizontalView(mHorizontalImg, mCommonFreeImgIndexHor, mHorizontalTitleTxt, mHorizontalSubTitleTxt, mSeriesUpdataTxtIndexHor, mVideos.get(0));
                    setHorizontalView(mImgIndexA, mCommonFreeImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA, mSeriesUpdataTxtIndexA, mVideos.get(1));
                    setHorizontalView(mImgIndexB, mCommonFreeImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB, mSeriesUpdataTxtIndexB, mVideos.get(2));
                    setHorizontalView(mImgIndexC, mCommonFreeImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC, mSeriesUpdataTxtIndexC, mVideos.get(3));
                    setHorizontalView(mImgIndexD, mCommonFreeImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD, mSeriesUpdataTxtIndexD, mVideos.get(4));
                    setHorizontalView(mImgIndexE, mCommonFreeImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE, mSeriesUpdataTxtIndexE, mVideos.get(5));
                    setHorizontalView(mImgIndexF, mCommonFreeImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF, mSeriesUpdataTxtIndexF, mVideos.get(6));
                    mColumnRecommenName.setText(mContext.getResources().getString(R.string.more));
                }
                break;
        }
    }

    /**
     * A null bean returns without changes, so that slot keeps whatever the previous bind put
     * there. Otherwise the slot gets its image, a title formatted through BlockChecker, an
     * optional subtitle, a series label, a pay badge and an image click that opens the video.
     */
    private void setHorizontalView(ImageView img, ImageView freeImg, TextView title, TextView subTitle, TextView updateSereisTxt, final  VideoBean bean) {
        if (bean != null) {
            // With a subtitle the title is held to one line; without one, the title may use two
            // lines and the subtitle is removed from the layout.
            if (!TextUtils.isEmpty(bean.getSubTitle())) {
                title.setMaxLines(1);
                subTitle.setText(bean.getSubTitle());
                subTitle.setVisibility(View.VISIBLE);
            } else {
                title.setMaxLines(2);
                subTitle.setText("");
                subTitle.setVisibility(View.GONE);
            }
            // DensityUtil2.formatUrl builds the address first, then loadImage may rebase it onto
            // the image server.
            loadImage(DensityUtil2.formatUrl(5, bean.getImageUrl()), img);
            title.setText(BlockChecker.formatTitle(bean.getSource(), bean.getName(),
                    mContext.getResources().getString(R.string.common_blocktitle), preference));
            // Only content type "14" shows the update label; every other type hides it, so a
            // recycled label does not linger.
            if (TextUtils.equals(bean.getContentType(), "14")) {

                updateSereisTxt.setVisibility(View.VISIBLE);
                setUpdateSeriesTxt(updateSereisTxt, bean.getUpdateInfo(), bean.getTotalSeries());
            } else {
                updateSereisTxt.setVisibility(View.GONE);
            }
            // Runs after the text is set for every non-null bean, so a badge left from an earlier
            // bind is always replaced or hidden.
            setFreeView(freeImg, bean.getFreeKeywords());
            // Only the image is made clickable; the title and subtitle text have no listener of
            // their own.
            setAction(img, bean);
        }
    }
    /**
     * Compares the two values as strings. With update info "12" and total "12", the "updated all"
     * hint is shown; with "8" and "12", the update hint is shown. Both strings are formatted with
     * the update value, not the total. Because the compare is on text, "12" and "012" count as
     * different.
     */
    private void setUpdateSeriesTxt(TextView mtext, String strUpdate, String seriesNum) {
        if (seriesNum.equals(strUpdate)) {
            mtext.setText(String.format(mContext.getResources().getString(R.string.series_updated_all_hint), strUpdate));
        } else {
            mtext.setText(String.format(mContext.getResources().getString(R.string.series_update_hint), strUpdate));
        }
    }

    /**
     * DensityUtil2.getPayType maps the keyword string to a code: 1 shows the free drawable, 2
     * shows the pay drawable, and any other code hides the badge.
     */
    private void setFreeView(ImageView mImage, String wgkeywords) {
        int type = DensityUtil2.getPayType(wgkeywords);
        if (type == 1) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.free);
        } else if (type == 2) {
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(R.drawable.pay);
        } else {
            mImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a fresh listener on each bind, replacing the one from the previous bind. That listener
     * holds this bean, so a tap opens the video bound most recently to that slot.
     */
    private void setAction(ImageView img, final VideoBean bean) {
        if (img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   skipToFragment(bean);

                }
            });
        }
    }

    private void loadImage(String contenturl, ImageView img) {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            if (!TextUtils.isEmpty(contenturl)) {
                if (contenturl.contains("/image")) {
                    int offset = contenturl.indexOf("/image", 1);
                    if (offset < 0) {
                        offset = contenturl.indexOf("/image");
                    }
                    contenturl = ServerConfig.getImageServer() + contenturl.substring(offset);
                }
            }
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                // Loads at a fixed target size with rounded corners; the default thumbnail is
                // shown while loading and again if the load fails.
                ImageLoader.with(mContext).load(contenturl)
                        .override(516, 241)
                        .placeholder(R.drawable.default_video_thumb)
                        .error(R.drawable.default_video_thumb)
                        .roundedCorners(30 * 5)
                        .into(img);
            }
        }
    }
    /**
     * Taps within FastClickChecker's window are dropped, and so are beans with an empty content
     * type. Type "1" opens the movie detail page; any other non-empty type, including "14", opens
     * the series detail page.
     */
    private void skipToFragment(VideoBean bean) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(bean.getContentType())) {
            return;
        }
        if (bean.getContentType().equals("1"))
            skiptoMovieDetilFragment(bean.getProgramCode(), bean.getColumnCode());
        else {
            skiptoDetailSeriesFragment(bean.getProgramCode(), bean.getColumnCode());
        }
    }

    /**
     * Passes program and column codes to the series page as the "programcode" and "columncode"
     * arguments, then asks the event listener to show it.
     */
    private void skiptoDetailSeriesFragment(String programcode, String columncode) {
        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode", columncode);
        detailSeriesFragment.setArguments(bundle);
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detailSeriesFragment);
        EventBus.getDefault().post(event);
    }

    /**
     * The first argument receives the video's program code from skipToFragment;
     * DetailMovieFragment.newInstance builds the fragment's arguments itself.
     */
    private void skiptoMovieDetilFragment(String LinkSource, String columncode) {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(LinkSource, columncode));
        EventBus.getDefault().post(event);
    }
}
