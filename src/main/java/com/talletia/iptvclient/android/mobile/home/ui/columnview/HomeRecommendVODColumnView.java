/*
 * Shows a home-page column of up to six recommended videos in three rows of two.
 * getCommendColumnData requests the list from SDKHomePageMgr, and bindRecommendVideoData parses
 * the reply into mVideos, capped at IDEFAULT_NUM. updatView then shows only the rows and slots
 * that hold a video, and setHorizontalView fills each slot's image, title and subtitle. Tapping a
 * slot's image posts a FragmentTarget on the default EventBus to open a movie or series detail
 * page. The optional listener is told when each request ends, and releaseReasouce drops the list
 * and the context.
 */
package com.talletia.iptvclient.android.mobile.home.ui.columnview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.homepage.SDKHomePageMgr;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.GeneralColumnView;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.DensityUtil2;
import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.ImageLoader;
import unnamed.VideoBean;
import unnamed.ViewUtils3;

/**
 * 首页推荐布局.
 */
public class HomeRecommendVODColumnView extends GeneralColumnView {
    private static final String LOG_TAG = "HomeRecommendVODColumnView";
    /**
     * Set only by the four-argument constructor and cleared by releaseReasouce. While it is null
     * or not an Activity, loadImage draws nothing, and setHorizontalView skips the block-title
     * check.
     */
    private Context mContext;
    /**
     * Read once by initView for the header text, so it has to be set before initView runs.
     */
    private String mColumnName;
    /**
     * Each of the three row layouts holds a left and a right slot. The slots are found by the same
     * child ids inside every row.
     */
    private ConstraintLayout mFirstLineLayout;
    private ConstraintLayout mSecondLineLayout;
    private ConstraintLayout mThirdLineLayout;

    /**
     * Slots in display order: A and B are the left and right of the first row, C and D of the
     * second, E and F of the third. mVideos index 0 maps to A and index 5 to F.
     */
    private ConstraintLayout mLayoutIndexA;
    private ConstraintLayout mLayoutIndexB;
    private ConstraintLayout mLayoutIndexC;
    private ConstraintLayout mLayoutIndexD;
    private ConstraintLayout mLayoutIndexE;
    private ConstraintLayout mLayoutIndexF;

    private ImageView mImgIndexA;
    private ImageView mImgIndexB;
    private ImageView mImgIndexC;
    private ImageView mImgIndexD;
    private ImageView mImgIndexE;
    private ImageView mImgIndexF;

    private TextView mTxtTitleIndexA;
    private TextView mTxtTitleIndexB;
    private TextView mTxtTitleIndexC;
    private TextView mTxtTitleIndexD;
    private TextView mTxtTitleIndexE;
    private TextView mTxtTitleIndexF;

    private TextView mTxtSubTitleIndexA;
    private TextView mTxtSubTitleIndexB;
    private TextView mTxtSubTitleIndexC;
    private TextView mTxtSubTitleIndexD;
    private TextView mTxtSubTitleIndexE;
    private TextView mTxtSubTitleIndexF;
    /**
     * Matches the six slots A to F. bindRecommendVideoData stops adding videos once the list
     * reaches this size.
     */
    private final int IDEFAULT_NUM = 6;

    /**
     * Filled by bindRecommendVideoData and read by updatView. It becomes null after
     * releaseReasouce, and a later bind creates a new list.
     */
    private ArrayList<VideoBean> mVideos = new ArrayList<VideoBean>();
    private IHomeRecVodRequertListener mListener;
    /**
     * Refreshed from the IsShowBlockTitle config value on every getCommendColumnData call. When
     * true, blocked categories show a generic title instead of the video name.
     */
    private boolean mIsShowBlockTitle = false;

    /**
     * This constructor and the next two run initView while mContext, mColumnName and mListener are
     * still null. The header gets a null name, images are not loaded, and no listener is notified.
     */
    public HomeRecommendVODColumnView(Context context) {
        super(context);
        initView(context);
    }

    public HomeRecommendVODColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeRecommendVODColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Stores the context, name and listener before initView, because initView reads mColumnName
     * for the header and the image and click code depend on mContext.
     */
    public HomeRecommendVODColumnView(Context context, String colunmName, IHomeRecVodRequertListener listener) {
        super(context);
        mContext = context;
        mColumnName = colunmName;
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {

        // Inflates the grid layout and attaches it to this view. The returned view is the root
        // searched by the lookups below.
        View view = inflate(context, R.layout.home_recommend_vod_gridview, this);
        TextView tvColumnName = (TextView) view.findViewById(R.id.column_title_txt);
        tvColumnName.setText(mColumnName);
        TextView tvColumViewAll = (TextView) view.findViewById(R.id.more_text);
        // The "view all" text and icon are hidden, so this column offers no link to a fuller list.
        tvColumViewAll.setVisibility(View.GONE);

        ImageView imgViewAll = (ImageView) view.findViewById(R.id.more_icon);
        imgViewAll.setVisibility(View.GONE);

        mFirstLineLayout = (ConstraintLayout) view.findViewById(R.id.index_one_line);
        mSecondLineLayout = (ConstraintLayout) view.findViewById(R.id.index_two_line);
        mThirdLineLayout = (ConstraintLayout) view.findViewById(R.id.index_third_line);

        // Each row reuses the ids common_content_left and common_content_right, so the lookup is
        // scoped to that row's layout to get the right slot.
        mLayoutIndexA = (ConstraintLayout) mFirstLineLayout.findViewById(R.id.common_content_left);
        mLayoutIndexB = (ConstraintLayout) mFirstLineLayout.findViewById(R.id.common_content_right);
        mLayoutIndexC = (ConstraintLayout) mSecondLineLayout.findViewById(R.id.common_content_left);
        mLayoutIndexD = (ConstraintLayout) mSecondLineLayout.findViewById(R.id.common_content_right);
        mLayoutIndexE = (ConstraintLayout) mThirdLineLayout.findViewById(R.id.common_content_left);
        mLayoutIndexF = (ConstraintLayout) mThirdLineLayout.findViewById(R.id.common_content_right);

        mImgIndexA = (ImageView) mFirstLineLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexA = (TextView) mFirstLineLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexA = (TextView) mFirstLineLayout.findViewById(R.id.common_short_name_left);

        mImgIndexB = (ImageView) mFirstLineLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexB = (TextView) mFirstLineLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexB = (TextView) mFirstLineLayout.findViewById(R.id.common_short_name_right);

        mImgIndexC = (ImageView) mSecondLineLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexC = (TextView) mSecondLineLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexC = (TextView) mSecondLineLayout.findViewById(R.id.common_short_name_left);

        mImgIndexD = (ImageView) mSecondLineLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexD = (TextView) mSecondLineLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexD = (TextView) mSecondLineLayout.findViewById(R.id.common_short_name_right);

        mImgIndexE = (ImageView) mThirdLineLayout.findViewById(R.id.common_image_left);
        mTxtTitleIndexE = (TextView) mThirdLineLayout.findViewById(R.id.common_name_left);
        mTxtSubTitleIndexE = (TextView) mThirdLineLayout.findViewById(R.id.common_short_name_left);

        mImgIndexF = (ImageView) mThirdLineLayout.findViewById(R.id.common_image_right);
        mTxtTitleIndexF = (TextView) mThirdLineLayout.findViewById(R.id.common_name_right);
        mTxtSubTitleIndexF = (TextView) mThirdLineLayout.findViewById(R.id.common_short_name_right);

        // Every slot's image, title and subtitle goes through ViewUtils3.adjustView, plus the
        // header text, header layout and column image.
        ViewUtils3.adjustView(tvColumnName);
        ViewUtils3.adjustView(mImgIndexA);
        ViewUtils3.adjustView(mTxtTitleIndexA);
        ViewUtils3.adjustView(mTxtSubTitleIndexA);
        ViewUtils3.adjustView(mImgIndexB);
        ViewUtils3.adjustView(mTxtTitleIndexB);
        ViewUtils3.adjustView(mTxtSubTitleIndexB);
        ViewUtils3.adjustView(mImgIndexC);
        ViewUtils3.adjustView(mTxtTitleIndexC);
        ViewUtils3.adjustView(mTxtSubTitleIndexC);
        ViewUtils3.adjustView(mImgIndexD);
        ViewUtils3.adjustView(mTxtTitleIndexD);
        ViewUtils3.adjustView(mTxtSubTitleIndexD);
        ViewUtils3.adjustView(mImgIndexE);
        ViewUtils3.adjustView(mTxtTitleIndexE);
        ViewUtils3.adjustView(mTxtSubTitleIndexE);
        ViewUtils3.adjustView(mImgIndexF);
        ViewUtils3.adjustView(mTxtTitleIndexF);
        ViewUtils3.adjustView(mTxtSubTitleIndexF);

        View viewTitle = view.findViewById(R.id.common_column_header_rlayout);
        ViewUtils3.adjustView(viewTitle);
        View viewFiler = view.findViewById(R.id.column_img);
        ViewUtils3.adjustView(viewFiler);
    }

    /**
     * Starts an asynchronous request for the recommended VOD list. It then binds the result or
     * hides the column, and in both cases notifies mListener once the callback has run.
     */
    @Override
    public void getCommendColumnData() {

        mIsShowBlockTitle = "1".equals(ConfigMgr.getConfigValue("IsShowBlockTitle"));

        SDKHomePageMgr sdkHomePageMgr = new SDKHomePageMgr();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The request carries a single parameter, recommendposition, with the value "0".
        hashMap.put("recommendposition", "0");

        sdkHomePageMgr.getRecommendVodList(hashMap, new SDKHomePageMgr.OnRecommendVodListReturnListener() {
            @Override
            public void onRecommendVodListReturn(String returncode, String errormsg, String data) {

                LogEx.debug(LOG_TAG, "data : " + data);
                // Only an outer return code of "0" leads to parsing. Any other code hides the
                // whole column without touching the slots.
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // The data string is parsed as a JSON object whose own returncode and data
                        // array are checked again in bindRecommendVideoData. A parse failure is
                        // logged, and the view keeps its earlier state.
                        bindRecommendVideoData(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogEx.error(LOG_TAG, e.getMessage());
                    }
                } else {
                    LogEx.error(LOG_TAG, "onRecommendVodListReturn fiald errorcode=" + returncode + " ErrorMsg=" + errormsg);
                    setVisibility(View.GONE);
                }
                // Runs after both the success and the failure branch, so the caller hears once per
                // response whatever the outcome.
                if (mListener != null) {
                    mListener.onLoadFinished();
                }
            }
        });

    }


    /**
     * Rebuilds mVideos from the reply's data array and then sets the column's visibility from the
     * list size. For example, a reply with 10 items keeps the first 6, and a reply with 3 keeps 3.
     */
    private void bindRecommendVideoData(JSONObject object) {
        VideoBean videoBean;
        try {
            String returncode = object.optString("returncode");
            // If the inner returncode is missing or not "0", the list is not cleared, and the
            // visibility and slots below are set from whatever the previous call left in it.
            if (!TextUtils.isEmpty(returncode) && returncode.equals("0")) {
                // The old entries are cleared before parsing, so a reply with no data array leaves
                // an empty list and the column is hidden.
                if (mVideos != null) {
                    mVideos.clear();
                } else {
                    mVideos = new ArrayList<VideoBean>();
                }
                // getJSONArray throws when "data" is absent. The catch below logs it and leaves
                // mVideos empty.
                JSONArray tvArrayItem = object.getJSONArray("data");
                if (tvArrayItem != null && tvArrayItem.length() > 0) {
                    for (int i = 0; i < tvArrayItem.length(); i++) {
                        JSONObject objNr = tvArrayItem.getJSONObject(i);
                        videoBean = VideoBean.fromJson(objNr);
                        mVideos.add(videoBean);
                        // The check comes after the add, so the list stops at exactly six items.
                        // If VideoBean.fromJson throws partway through, the items added so far are
                        // still shown.
                        if (mVideos.size() >= IDEFAULT_NUM) {
                            break;
                        }
                    }
                } else {

                    LogEx.debug(LOG_TAG, "item is empty");
                }
            }
        } catch (Exception e) {
            // Any parsing error only gets logged. The visibility and slot update below still run
            // on the partial or empty list.
            LogEx.error(LOG_TAG, e.getMessage());
        }

        if (mVideos == null || mVideos.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Passes the field, which is shadowed in updatView by a parameter of the same name.
        updatView(mVideos);
    }

    /**
     * Shows one row per two videos, rounded up. An odd count sets the unused right slot of the
     * last row to INVISIBLE rather than GONE, so the left item keeps its place and size.
     */
    private void updatView(ArrayList<VideoBean> mVideos) {
        if (mVideos == null || mVideos.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // Each case names only the rows and slots it needs. Rows left GONE hide all their slots
        // whatever those slots were set to before.
        switch (mVideos.size()) {
            case 6:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.VISIBLE);
                mThirdLineLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.VISIBLE);
                mLayoutIndexF.setVisibility(View.VISIBLE);

                setHorizontalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA,
                        mVideos.get(0));
                setHorizontalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB,
                        mVideos.get(1));
                setHorizontalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC,
                        mVideos.get(2));
                setHorizontalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD,
                        mVideos.get(3));
                setHorizontalView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE,
                        mVideos.get(4));
                setHorizontalView(mImgIndexF, mTxtTitleIndexF, mTxtSubTitleIndexF,
                        mVideos.get(5));
                break;
            case 5:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.VISIBLE);
                mThirdLineLayout.setVisibility(View.VISIBLE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);
                mLayoutIndexE.setVisibility(View.VISIBLE);
                // With 5 videos all three rows show, and only slot F is blanked.
                mLayoutIndexF.setVisibility(View.INVISIBLE);

                setHorizontalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA,
                        mVideos.get(0));
                setHorizontalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB,
                        mVideos.get(1));
                setHorizontalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC,
                        mVideos.get(2));
                setHorizontalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD,
                        mVideos.get(3));
                setHorizontalView(mImgIndexE, mTxtTitleIndexE, mTxtSubTitleIndexE,
                        mVideos.get(4));
                break;
            case 4:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.VISIBLE);
                // With 4 videos the third row is removed entirely, so its slots E and F need no
                // change.
                mThirdLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                mLayoutIndexD.setVisibility(View.VISIBLE);

                setHorizontalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA,
                        mVideos.get(0));
                setHorizontalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB,
                        mVideos.get(1));
                setHorizontalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC,
                        mVideos.get(2));
                setHorizontalView(mImgIndexD, mTxtTitleIndexD, mTxtSubTitleIndexD,
                        mVideos.get(3));
                break;

            case 3:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.GONE);
                mThirdLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);
                mLayoutIndexC.setVisibility(View.VISIBLE);
                // With 3 videos the first row shows A and B, and C is set visible. The second row,
                // which holds C and D, is GONE.
                mLayoutIndexD.setVisibility(View.INVISIBLE);

                setHorizontalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA,
                        mVideos.get(0));
                setHorizontalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB,
                        mVideos.get(1));
                setHorizontalView(mImgIndexC, mTxtTitleIndexC, mTxtSubTitleIndexC,
                        mVideos.get(2));
                break;
            case 2:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.GONE);
                mThirdLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                mLayoutIndexB.setVisibility(View.VISIBLE);

                setHorizontalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA,
                        mVideos.get(0));
                setHorizontalView(mImgIndexB, mTxtTitleIndexB, mTxtSubTitleIndexB,
                        mVideos.get(1));
                break;

            case 1:
                mFirstLineLayout.setVisibility(View.VISIBLE);
                mSecondLineLayout.setVisibility(View.GONE);
                mThirdLineLayout.setVisibility(View.GONE);
                mLayoutIndexA.setVisibility(View.VISIBLE);
                // One video fills slot A, and B is set INVISIBLE so A stays in the left half.
                mLayoutIndexB.setVisibility(View.INVISIBLE);

                setHorizontalView(mImgIndexA, mTxtTitleIndexA, mTxtSubTitleIndexA,
                        mVideos.get(0));
                break;
            // Reached only by sizes above six, which bindRecommendVideoData never produces.
            // Nothing on screen changes in that case.
            default:
                break;
        }
    }

    /**
     * The default video thumbnail is shown while loading and again if loading fails. The image is
     * requested with resize(300).
     */
    private void loadImage(String url, ImageView imageView) {
        // Images are only loaded while the hosting activity is still alive
        if (this.mContext instanceof Activity
                && !((Activity) this.mContext).isFinishing()) {
            ImageLoader.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .resize(300)
                    .into(imageView);
        }
    }

    /**
     * Fills one slot from a video and wires its click. A null bean leaves the slot's previous
     * content and click handler in place.
     */
    private void setHorizontalView(ImageView img, TextView title, TextView subTitle, VideoBean bean) {
        if (bean == null) {
            return;
        }
        // A video with no subtitle lets the title use two lines and removes the subtitle view.
        // Otherwise the title and subtitle get one line each.
        if (TextUtils.isEmpty(bean.getSubName())) {
            title.setMaxLines(2);
            subTitle.setText("");
            subTitle.setVisibility(View.GONE);
        } else {
            title.setMaxLines(1);
            subTitle.setText(bean.getSubName());
            subTitle.setVisibility(View.VISIBLE);
        }
        // The blocked-category title replaces the name only when the config flag is on, a context
        // is present, and BlockChecker reports the video's category code as blocked.
        if (mIsShowBlockTitle && mContext != null && BlockChecker.isBlock(bean.getCategoryCode(), mContext)) {
            title.setText(R.string.common_blocktitle);
        } else {
            title.setText(bean.getName());
        }
        // The raw image URL is passed through DensityUtil2.formatImageUrl with the argument 5
        // before loading.
        String img_url = DensityUtil2.formatImageUrl(5, bean.getImageUrl());
        loadImage(img_url, img);
        LogEx.debug(LOG_TAG, "setHorizontalView name=" + bean.getName());
        // Replaces any click listener left on this image from an earlier bind, so a slot always
        // opens the video it now shows.
        setAction(img, bean);
    }

    /**
     * Makes the slot image open a detail page for the video, chosen by its type. A null image gets
     * no listener.
     */
    private void setAction(ImageView img, final VideoBean video) {
        if (null == img) {
            return;
        }
        img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that FastClickChecker reports as too quick are dropped before any
                // navigation.
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                // Type "1" opens DetailMovieFragment, built from the program and column codes.
                // Type "14" opens DetailSeriesFragment with the same codes passed in a Bundle. Any
                // other type makes the tap do nothing.
                if (android.text.TextUtils.equals(video.getType(), "1")) {
                    FragmentTarget event = new FragmentTarget();
                    event.setToFragment(DetailMovieFragment.newInstance(video.getProgramCode(), video.getColumnCode()));
                    EventBus.getDefault().post(event);
                } else if (android.text.TextUtils.equals(video.getType(), "14")) {
                    FragmentTarget event = new FragmentTarget();
                    DetailSeriesFragment detailSeriesFragment = new DetailSeriesFragment();
                    Bundle bundle = new Bundle();
                    // The series fragment reads its arguments under the keys "programcode" and
                    // "columncode".
                    bundle.putString("programcode", video.getProgramCode());
                    bundle.putString("columncode", video.getColumnCode());
                    detailSeriesFragment.setArguments(bundle);
                    event.setToFragment(detailSeriesFragment);
                    // Navigation is left to whatever subscriber handles FragmentTarget on the
                    // default EventBus. This view does not switch fragments itself.
                    EventBus.getDefault().post(event);
                }


            }
        });
    }

    /**
     * Empties and drops the video list and the context. After this, a new bind builds a fresh
     * list, and images will not load until mContext is set again.
     */
    public void releaseReasouce() {
        if (mVideos != null) {
            mVideos.clear();
        }
        mVideos = null;
        mContext = null;
    }

    /**
     * Callback for the owner of this column, called once for each response to
     * getCommendColumnData, whether it succeeded or not.
     */
    public interface IHomeRecVodRequertListener {
        void onLoadFinished();
    }
}
