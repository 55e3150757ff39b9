/*
 * Shows a recommended-video column as up to six poster tiles, laid out in three rows of two.
 * loadData copies the bean's video list into mVideos and shows or hides the whole row. It then
 * sets the header text from a login extra and hands the list to updatView. updatView chooses which
 * rows and slots are visible from the list size and fills each used slot through
 * setHorizontalView. That method sets the texts, loads the poster and attaches a click handler
 * that posts a FragmentTarget on the default EventBus to open a movie or series detail screen.
 * Only the two-argument constructor looks up the child views that loadData and updatView rely on.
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
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.HomeColumnBean;
import unnamed.VideoBean;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * description :  电影推荐
 */

public class HomeRecVodColumnViewHolder extends RecyclerView.ViewHolder{

    private static final String LOG_TAG = "HomeRecVodColumnViewHolder";

    /**
     * Used for image loading and the block check; loadImage only loads when this is an Activity
     * that is not finishing.
     */
    private Context mContext;
    private TextView tvColumnName;
    /**
     * Slots are lettered in reading order: A and B are the left and right tiles of the first row,
     * C and D of the second, and E and F of the third.
     */
    private TextView mTxtTitleIndexA, mTxtSubTitleIndexA;
    private TextView mTxtTitleIndexB, mTxtSubTitleIndexB;
    private TextView mTxtTitleIndexC, mTxtSubTitleIndexC;
    private TextView mTxtTitleIndexD, mTxtSubTitleIndexD;
    private TextView mTxtTitleIndexE, mTxtSubTitleIndexE;
    private TextView mTxtTitleIndexF, mTxtSubTitleIndexF;
    private String mColumnName;
    private ImageView mImgIndexA,mImgIndexB,mImgIndexC,mImgIndexD,mImgIndexE,mImgIndexF;
    private ConstraintLayout mFirstLineLayout;
    private ConstraintLayout mSecondLineLayout;
    private ConstraintLayout mThirdLineLayout;
    private ConstraintLayout mLayoutIndexA,mLayoutIndexB,mLayoutIndexC,mLayoutIndexD,mLayoutIndexE,mLayoutIndexF;
    /**
     * Created once and cleared and refilled on each loadData, so it mirrors the latest bean's
     * list; updatView reads it by index 0 to 5.
     */
    private ArrayList<VideoBean> mVideos = new ArrayList<>();

    public HomeRecVodColumnViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Unlike the single-argument constructor, this one stores the context and resolves and sizes
     * every child view.
     */
    public HomeRecVodColumnViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    /**
     * Resolves the header, the three row layouts and each row's image, title and subtitle views,
     * then passes each of them to ViewUtils3.fitView. The header's "more" text and icon are set to
     * GONE, so this column shows no more link.
     */
    private void initView(View view) {
        tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        TextView column_more = (TextView) view.findViewById(R.id.more_text);
        column_more.setVisibility(View.GONE);
        ImageView more_icon = (ImageView)view.findViewById(R.id.more_icon);
        more_icon.setVisibility(View.GONE);
        mFirstLineLayout = (ConstraintLayout)view.findViewById(R.id.index_one_line);
        mSecondLineLayout = (ConstraintLayout)view.findViewById(R.id.index_two_line);
        mThirdLineLayout = (ConstraintLayout)view.findViewById(R.id.index_third_line);
        // Every row includes the same child ids (common_content_left/right and so on), so each
        // lookup is scoped to its row layout to get that row's own views; a lookup from the item
        // root would find the first row's views every time.
        mLayoutIndexA = (ConstraintLayout)mFirstLineLayout.findViewById(R.id.common_content_left);
        mLayoutIndexB = (ConstraintLayout)mFirstLineLayout.findViewById(R.id.common_content_right);
        mLayoutIndexC = (ConstraintLayout)mSecondLineLayout.findViewById(R.id.common_content_left);
        mLayoutIndexD = (ConstraintLayout)mSecondLineLayout.findViewById(R.id.common_content_right);
        mLayoutIndexE = (ConstraintLayout)mThirdLineLayout.findViewById(R.id.common_content_left);
        mLayoutIndexF = (ConstraintLayout)mThirdLineLayout.findViewById(R.id.common_content_right);

        mImgIndexA =  (ImageView)mFirstLineLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexA = (TextView)mFirstLineLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexA = (TextView)mFirstLineLayout.findViewById(R.id.common_short_name_left);

        mImgIndexB =  (ImageView)mFirstLineLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexB = (TextView)mFirstLineLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexB = (TextView)mFirstLineLayout.findViewById(R.id.common_short_name_right);

        mImgIndexC =  (ImageView)mSecondLineLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexC = (TextView)mSecondLineLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexC = (TextView)mSecondLineLayout.findViewById(R.id.common_short_name_left);

        mImgIndexD =  (ImageView)mSecondLineLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexD = (TextView)mSecondLineLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexD = (TextView)mSecondLineLayout.findViewById(R.id.common_short_name_right);
        mImgIndexE =  (ImageView)mThirdLineLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexE = (TextView)mThirdLineLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexE = (TextView)mThirdLineLayout.findViewById(R.id.common_short_name_left);

        mImgIndexF =  (ImageView)mThirdLineLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexF = (TextView)mThirdLineLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexF = (TextView)mThirdLineLayout.findViewById(R.id.common_short_name_right);
        ViewUtils3.fitView(tvColumnName);
        ViewUtils3.fitView(mImgIndexA);
        ViewUtils3.fitView(mTxtTitleIndexA);
        ViewUtils3.fitView(mTxtSubTitleIndexA);
        ViewUtils3.fitView(mImgIndexB);
        ViewUtils3.fitView(mTxtTitleIndexB);
        ViewUtils3.fitView(mTxtSubTitleIndexB);
        ViewUtils3.fitView(mImgIndexC);
        ViewUtils3.fitView(mTxtTitleIndexC);
        ViewUtils3.fitView(mTxtSubTitleIndexC);
        ViewUtils3.fitView(mImgIndexD);
        ViewUtils3.fitView(mTxtTitleIndexD);
        ViewUtils3.fitView(mTxtSubTitleIndexD);
        ViewUtils3.fitView(mImgIndexE);
        ViewUtils3.fitView(mTxtTitleIndexE);
        ViewUtils3.fitView(mTxtSubTitleIndexE);
        ViewUtils3.fitView(mImgIndexF);
        ViewUtils3.fitView(mTxtTitleIndexF);
        ViewUtils3.fitView(mTxtSubTitleIndexF);
        ViewUtils3.fitView(view.findViewById(R.id.common_column_header_rlayout));
        ViewUtils3.fitView(view.findViewById(R.id.column_img));


    }

    /**
     * A null list hides the row and leaves mVideos and the slots as they were. Otherwise the list
     * is copied, and an empty list hides the row while a non-empty one shows it. For example, a
     * list of 4 shows the row, sets the title, and fills slots A to D.
     */
    public void loadData(HomeColumnBean bean) {
        if (bean.getVideoList() == null) {
            setVisibility(false);
        } else {
            if (mVideos != null) {
                mVideos.clear();
                mVideos.addAll(bean.getVideoList());
            }
            if(mVideos != null){
                if(mVideos.size() == 0){
                    setVisibility(false);
                }else{
                    setVisibility(true);
                }
                // The header text changes only when the login extra is non-empty; a null or empty
                // value keeps whatever text the header already had.
                mColumnName = LoginInfoHelper.getLoginExtraStatic("Recommend_Video_Title");
                if (!TextUtils.isEmpty(mColumnName)) {
                    tvColumnName.setText(mColumnName);
                }
                updatView(mVideos );
            }
        }

    }

    /**
     * Hiding sets the item to GONE and also shrinks its layout params to 0 by 0 so the
     * RecyclerView reserves no space for it. Showing restores WRAP_CONTENT height and MATCH_PARENT
     * width. If the item has no layout params yet, nothing changes. The params are cast to
     * RecyclerView.LayoutParams, so the item must belong to a RecyclerView.
     */
    public void setVisibility(boolean visible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (param != null) {
            if(visible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                LogEx.b(LOG_TAG,"setVisibility VISIBLE");
            } else {
                itemView.setVisibility(View.GONE);
                LogEx.b(LOG_TAG,"setVisibility GONE");
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Maps the list size to rows and slots. For example, 3 videos show rows one and two and hide
     * row three. Slots A, B and C are filled, and D is set INVISIBLE rather than GONE so the empty
     * slot keeps its space in the row. Sizes 1 and 5 treat B and F the same way. A size above 6
     * hits the default branch, which changes no view.
     */
    private void updatView(ArrayList<VideoBean> mVideos) {
        if (mVideos == null || (mVideos.size() == 0)) {
            setVisibility(false);
        } else {
            switch (mVideos.size()) {
                case 1 : {
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mSecondLineLayout.setVisibility(View.GONE);
                    mThirdLineLayout.setVisibility(View.GONE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps B's space, so tile A stays on the left half of the first
                    // row.
                    mLayoutIndexB.setVisibility(View.INVISIBLE);
                    setHorizontalView(mImgIndexA ,mTxtTitleIndexA,mTxtSubTitleIndexA,mVideos.get(0));
                }
                break;
                case 2 : {
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mSecondLineLayout.setVisibility(View.GONE);
                    mThirdLineLayout.setVisibility(View.GONE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);
                    setHorizontalView(mImgIndexA ,mTxtTitleIndexA,mTxtSubTitleIndexA,mVideos.get(0));
                    setHorizontalView(mImgIndexB ,mTxtTitleIndexB,mTxtSubTitleIndexB,mVideos.get(1));
                }
                break;
                case 3 : {
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mSecondLineLayout.setVisibility(View.VISIBLE);
                    mThirdLineLayout.setVisibility(View.GONE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);
                    mLayoutIndexC.setVisibility(View.VISIBLE);
                    // The second row is shown for C alone, so D is hidden but keeps its space, as
                    // B does in the single-video case.
                    mLayoutIndexD.setVisibility(View.INVISIBLE);
                    setHorizontalView(mImgIndexA ,mTxtTitleIndexA,mTxtSubTitleIndexA,mVideos.get(0));
                    setHorizontalView(mImgIndexB ,mTxtTitleIndexB,mTxtSubTitleIndexB,mVideos.get(1));
                    setHorizontalView(mImgIndexC ,mTxtTitleIndexC,mTxtSubTitleIndexC,mVideos.get(2));;
                }
                break;
                case 4:{
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mSecondLineLayout.setVisibility(View.VISIBLE);
                    mThirdLineLayout.setVisibility(View.GONE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);
                    mLayoutIndexC.setVisibility(View.VISIBLE);
                    mLayoutIndexD.setVisibility(View.VISIBLE);
                    setHorizontalView(mImgIndexA ,mTxtTitleIndexA,mTxtSubTitleIndexA,mVideos.get(0));
                    setHorizontalView(mImgIndexB ,mTxtTitleIndexB,mTxtSubTitleIndexB,mVideos.get(1));
                    setHorizontalView(mImgIndexC ,mTxtTitleIndexC,mTxtSubTitleIndexC,mVideos.get(2));
                    setHorizontalView(mImgIndexD ,mTxtTitleIndexD,mTxtSubTitleIndexD,mVideos.get(3));
                }
                break;
                case 5:{
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mSecondLineLayout.setVisibility(View.VISIBLE);
                    mThirdLineLayout.setVisibility(View.VISIBLE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);
                    mLayoutIndexC.setVisibility(View.VISIBLE);
                    mLayoutIndexD.setVisibility(View.VISIBLE);
                    mLayoutIndexE.setVisibility(View.VISIBLE);
                    // With 5 videos all three rows show; F keeps its space but shows nothing.
                    mLayoutIndexF.setVisibility(View.INVISIBLE);
                    setHorizontalView(mImgIndexA ,mTxtTitleIndexA,mTxtSubTitleIndexA,mVideos.get(0));
                    setHorizontalView(mImgIndexB ,mTxtTitleIndexB,mTxtSubTitleIndexB,mVideos.get(1));
                    setHorizontalView(mImgIndexC ,mTxtTitleIndexC,mTxtSubTitleIndexC,mVideos.get(2));
                    setHorizontalView(mImgIndexD ,mTxtTitleIndexD,mTxtSubTitleIndexD,mVideos.get(3));
                    setHorizontalView(mImgIndexE ,mTxtTitleIndexE,mTxtSubTitleIndexE,mVideos.get(4));
                }
                    break;
                case 6:{
                    mFirstLineLayout.setVisibility(View.VISIBLE);
                    mSecondLineLayout.setVisibility(View.VISIBLE);
                    mThirdLineLayout.setVisibility(View.VISIBLE);
                    mLayoutIndexA.setVisibility(View.VISIBLE);
                    mLayoutIndexB.setVisibility(View.VISIBLE);
                    mLayoutIndexC.setVisibility(View.VISIBLE);
                    mLayoutIndexD.setVisibility(View.VISIBLE);
                    mLayoutIndexE.setVisibility(View.VISIBLE);
                    mLayoutIndexF.setVisibility(View.VISIBLE);

                    setHorizontalView(mImgIndexA ,mTxtTitleIndexA,mTxtSubTitleIndexA,mVideos.get(0));
                    setHorizontalView(mImgIndexB ,mTxtTitleIndexB,mTxtSubTitleIndexB,mVideos.get(1));
                    setHorizontalView(mImgIndexC ,mTxtTitleIndexC,mTxtSubTitleIndexC,mVideos.get(2));
                    setHorizontalView(mImgIndexD ,mTxtTitleIndexD,mTxtSubTitleIndexD,mVideos.get(3));
                    setHorizontalView(mImgIndexE ,mTxtTitleIndexE,mTxtSubTitleIndexE,mVideos.get(4));
                    setHorizontalView(mImgIndexF ,mTxtTitleIndexF,mTxtSubTitleIndexF,mVideos.get(5));
                }
                break;
                // More than six videos leaves every row, slot and listener as the previous binding
                // set them, although loadData has already made the row visible.
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when the context is not an Activity or the Activity is finishing. The same
     * default thumbnail is used as placeholder and as error image, and 300 is passed to override
     * for the requested size.
     */
    private void loadImage(String url, ImageView imageView) {
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ImageLoader.with(mContext).load(url)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .override(300)
                    .into(imageView);
        }
    }

    /**
     * Fills one slot from a video. Without a subtitle, the title may use two lines and the
     * subtitle view is GONE. With one, the title is limited to one line and the subtitle is shown
     * below it. Blocked content shows the common_blocktitle string instead of its real title. A
     * null bean leaves the slot unchanged.
     */
    private void setHorizontalView(ImageView img , TextView title, TextView subTitle, VideoBean bean){
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getSubTitle())) {
                title.setMaxLines(2);
                subTitle.setVisibility(View.GONE);
            } else {
                title.setMaxLines(1);
                subTitle.setText(bean.getSubTitle());
                subTitle.setVisibility(View.VISIBLE);
            }
            // The block check needs a context; when mContext is null it is skipped and the real
            // title is shown.
            if (mContext != null && BlockChecker.isBlocked(bean.getContentCode(), mContext)) {
                title.setText(R.string.common_blocktitle);
            } else {
                title.setText(bean.getTitle());
            }
            // The raw image URL is passed through DensityUtil2.formatImageUrl with 5 before it is
            // loaded.
            loadImage(DensityUtil2.formatImageUrl(5, bean.getImageUrl()) ,img );
            LogEx.b(LOG_TAG,"setHorizontalView name="+bean.getTitle());
            setAction(img ,bean );
        }
    }

    /**
     * Each bind sets a new listener on the poster image, replacing the one from the previous
     * binding, and the listener captures this bind's video. Rapid repeated taps are dropped by
     * FastClickChecker. Type "1" opens a movie detail and type "14" a series detail; any other
     * type, including null, does nothing. Navigation itself is left to whatever subscribes to
     * FragmentTarget on the default EventBus.
     */
    private void  setAction(ImageView img ,VideoBean video) {
        if(img != null) {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }
                    if (TextUtils.equals(video.getType(), "1")) {
                        FragmentTarget event = new FragmentTarget();
                        event.setToFragment(DetailMovieFragment.newInstance(video.getProgramCode(),
                                video.getColumnCode()));
                        EventBus.getDefault().post(event);
                    } else if (TextUtils.equals(video.getType(), "14")) {
                        FragmentTarget event = new FragmentTarget();
                        // The series screen receives its codes as Bundle arguments under the keys
                        // "programcode" and "columncode", while the movie screen above gets them
                        // through newInstance.
                        DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("programcode", video.getProgramCode());
                        bundle.putString("columncode", video.getColumnCode());
                        detailSeriesFragment.setArguments(bundle);
                        event.setToFragment(detailSeriesFragment);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
    }
}
