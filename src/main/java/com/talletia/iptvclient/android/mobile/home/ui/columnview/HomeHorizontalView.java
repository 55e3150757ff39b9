/*
 * A home-screen column that shows one large banner for the column's first video and a grid of up
 * to six more videos below it, paged with a switch button. getCommendColumnData asks SDKVodMgr for
 * up to DEFAULT_NUM videos, parses the reply into mVideos and hands it to storeDataForShow. That
 * method works out the page count and has storeDataForSwitch split the videos after the first into
 * six-item pages, on a single-thread executor. The finished page map goes back through mhandler,
 * which draws the banner and page 0. Taps on tiles, the header link and the more button post a
 * FragmentTarget on the default EventBus instead of switching fragments here.
 */
package com.talletia.iptvclient.android.mobile.home.ui.columnview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.vod.SDKVodMgr;
import com.talletia.iptvclient.android.mobile.home.fragment.HomeMoreFragment;
import com.talletia.iptvclient.android.mobile.home.ui.layout.linearLayout.GeneralColumnView;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.FragmentTarget;
import unnamed.DynamicColumnBean;
import unnamed.VideoBean;
import unnamed.UserPreference;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.BlockChecker;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * Only the four-argument constructor runs initView. A view built with the other constructors has
 * no column, executor or bound widgets.
 */
public class HomeHorizontalView extends GeneralColumnView {

    private static final String LOG_TAG = "HomeHorizontalView";
    /**
     * Worked example: 31 = 1 banner video + 30 grid videos, which is exactly 5 pages of pageSize
     * 6.
     */
    private final int DEFAULT_NUM = 31; // 默认拉取31个节目

    /**
     * The shown code calls onDataReturned once per getVodList response, whether the load
     * succeeded, failed or threw while parsing.
     */
    public interface IDynamicColumnDataBack {
        void onDataReturned();
    }

    /**
     * 栏目内容 layout
     */
    private ConstraintLayout mCommendVODContent1;
    private ConstraintLayout mCommendVODContent2;
    private ConstraintLayout mCommendVODContent3;
    /**
     * Banner container; showDefaultHorizontalBanner hides it when the list is empty.
     */
    private ConstraintLayout mCommonHorizontalBigView;
    private ConstraintLayout mCommendVODLayout1;
    private ConstraintLayout mCommendVODLayout2;
    private ConstraintLayout mCommendVODLayout3;
    private ConstraintLayout mCommendVODLayout4;
    private ConstraintLayout mCommendVODLayout5;
    private ConstraintLayout mCommendVODLayout6;
    /**
     * 节目图片
     */
    private ImageView mCommendVODImage1;
    private ImageView mCommendVODImage2;
    private ImageView mCommendVODImage3;
    private ImageView mCommendVODImage4;
    private ImageView mCommendVODImage5;
    private ImageView mCommendVODImage6;
    private ImageView mCommendVODHorizontalBigImage;
    /**
     * 节目标题
     */
    private TextView mCommendVODHorizontalBigName;
    private TextView mCommendVODName1;
    private TextView mCommendVODName2;
    private TextView mCommendVODName3;
    private TextView mCommendVODName4;
    private TextView mCommendVODName5;
    private TextView mCommendVODName6;
    /**
     * 节目副标题
     */
    private TextView mCommendVODHorizontalBigShortName;
    private TextView mCommendVODShortName1;
    private TextView mCommendVODShortName2;
    private TextView mCommendVODShortName3;
    private TextView mCommendVODShortName4;
    private TextView mCommendVODShortName5;
    private TextView mCommendVODShortName6;

    private ImageView mColumnImg;
    private LinearLayout mRlRecVideo;
    private TextView mTxtRecVideo;

    /**
     * Passed to BlockChecker.getShowTitle with every title shown, banner and grid alike.
     */
    private UserPreference mPreference;
    private Context mContext;
    private DynamicColumnBean mDynamicColumnBean;
    /**
     * Refilled in place on each reload (cleared, not replaced), so the banner click listener that
     * captures this list reads the current first item.
     */
    private ArrayList<VideoBean> mVideos = new ArrayList<VideoBean>();
    /**
     * Time of the last click that operationTimeLimit let through; rejected clicks do not move it.
     */
    private long mLastClickTime = 0L;

    private IDynamicColumnDataBack mListenerBack;
    /**
     * Shut down on detach and recreated on attach, so it can be shut down when a response arrives;
     * storeDataForShow checks for that.
     */
    private ExecutorService mExecutorService;
    /**
     * Maps a page index, written as a decimal string ("0", "1", ...), to that page's videos. The
     * handler replaces the whole map, and it is cleared when there is at most one video.
     */
    private HashMap<String, ArrayList<VideoBean>> mMapData;
    /**
     * 当前页
     */
    private int mPageIndex = 0;
    /**
     * The page now drawn in the grid, taken from mMapData by the switch button or the handler.
     */
    private ArrayList<VideoBean> mListVideoAll = new ArrayList<>();
    /**
     * 总页数
     */
    private int mTotalPageCounts = 0;

    //每页显示的节目数
    private final int pageSize = 6;
    // 免费标签
    private ImageView mImgHorizontalBigPayFree;// 栏目第一个Banner
    // 免费标签
    private ImageView mImgPayFree1;
    private ImageView mImgPayFree2;
    private ImageView mImgPayFree3;
    private ImageView mImgPayFree4;
    private ImageView mImgPayFree5;
    private ImageView mImgPayFree6;

    public HomeHorizontalView(Context context) {
        super(context);
    }

    public HomeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the column and listener, then builds the widgets. Data is not requested here;
     * getCommendColumnData must be called separately.
     */
    public HomeHorizontalView(Context context, DynamicColumnBean columnBean, IDynamicColumnDataBack listener) {
        super(context);
        this.mContext = context;
        this.mListenerBack = listener;
        this.mDynamicColumnBean = columnBean;
        mMapData = new HashMap<>();
        mPreference = new UserPreference(context);
        // A single worker runs tasks one at a time in submission order, so after two quick reloads
        // the later page map is posted after the earlier one.
        mExecutorService = Executors.newSingleThreadExecutor(); //单线程处理数据
        initView(context);
    }

    private void initView(Context context) {
        // inflate with this as root attaches the layout to the view and returns this view, so
        // later lookups search the whole column.
        View view = inflate(context, R.layout.home_dynamic_view_layout, this);
        // 栏目标题
        TextView tvColumnName = view.findViewById(R.id.column_title_txt);
        tvColumnName.setText(mDynamicColumnBean.getColumnName());

        mCommendVODContent1 = view.findViewById(R.id.index_one_line);
        mCommendVODContent2 = view.findViewById(R.id.index_two_line);
        mCommendVODContent3 = view.findViewById(R.id.index_third_line);
        mCommonHorizontalBigView = view.findViewById(R.id.common_horizontal_view_layout);


        // The three rows reuse the same child ids, so each lookup is scoped to its row container;
        // a lookup on the root would find only the first row's cells.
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

        //更多按钮设置
        mTxtRecVideo.setText(mDynamicColumnBean.getMoreText());
        // The header link is shown only when the column has non-empty more text; the text is set
        // either way.
        if (!TextUtils.isEmpty(mDynamicColumnBean.getMoreText())) {
            mRlRecVideo.setVisibility(VISIBLE);
        } else {
            mRlRecVideo.setVisibility(GONE);
        }

        mRlRecVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getType must be non-null here. "Movie" builds programType "1", which
                // skipToFragment routes to the movie detail; any other type builds "14", which
                // goes to the series detail.
                if (mDynamicColumnBean.getType().equals("Movie")) {
                    VideoBean vod = new VideoBean();
                    vod.setProgramCode(mDynamicColumnBean.getProgramCode());
                    vod.setProgramType("1");
                    vod.setColumnCode(mDynamicColumnBean.getColumnCode());
                    skipToFragment(vod);
                } else {
                    VideoBean vod = new VideoBean();
                    vod.setProgramCode(mDynamicColumnBean.getProgramCode());
                    vod.setProgramType("14");
                    vod.setColumnCode(mDynamicColumnBean.getColumnCode());
                    skipToFragment(vod);
                }
            }
        });

        LinearLayout switchBtn = view.findViewById(R.id.ll_switch_layout);
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 200 ms of the last accepted click are dropped before the page
                // changes.
                if (!operationTimeLimit()) {
                    // Wraps to page 0 from the last page. With zero pages (at most one video) the
                    // test is mPageIndex >= -1, which always holds, and the empty map then yields
                    // nothing to draw.
                    if (mPageIndex >= mTotalPageCounts - 1) {

                        mPageIndex = 0;
                        if (mMapData.get(String.valueOf(mPageIndex)) != null) {
                            mListVideoAll = mMapData.get(String.valueOf(mPageIndex));
                            if (mListVideoAll != null) {
                                // Page lists from storeDataForSwitch hold at most pageSize items,
                                // so in practice this redraws only when there is more than one
                                // page. With a single page, page 0 is already on screen.
                                if ((mListVideoAll.size() > pageSize) | (mTotalPageCounts != 1)) {
                                    LogEx.debug(LOG_TAG, "mPageIndex=" + mPageIndex + "data=" + mListVideoAll.size());
                                    refreshView(mListVideoAll);
                                }
                            }
                        }

                    } else {
                        // Moves to the next page. Example with 8 videos, giving 2 pages: clicks go
                        // 0 -> 1 -> 0 -> 1.
                        mPageIndex = mPageIndex + 1;

                        if (mMapData.get(String.valueOf(mPageIndex)) != null) {
                            mListVideoAll = mMapData.get(String.valueOf(mPageIndex));
                            if (mListVideoAll != null) {
                                LogEx.debug(LOG_TAG, "mPageIndex=" + mPageIndex + "data=" + mListVideoAll.size());
                                refreshView(mListVideoAll);
                            }
                        }
                    }
                }
            }
        });

        LinearLayout moreBtn = view.findViewById(R.id.ll_more_layout);
        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button is throttled by operationTimeLimit, unlike the header link,
                // which relies only on FastClickChecker inside skipToFragment.
                if (!operationTimeLimit()) {
                    skiptoHomeMoreFragment(mDynamicColumnBean.getColumnCode(), mDynamicColumnBean.getColumnName(), mDynamicColumnBean.getType());
                }
            }
        });

        // Every widget bound above, plus several found only here, goes through
        // ViewUtils3.adaptView once, when the view is built.
        ViewUtils3.adaptView(mCommendVODContent1);
        ViewUtils3.adaptView(mCommendVODContent2);
        ViewUtils3.adaptView(mCommendVODContent3);
        ViewUtils3.adaptView(mCommonHorizontalBigView);

        ViewUtils3.adaptView(mCommendVODLayout1);
        ViewUtils3.adaptView(mCommendVODLayout2);
        ViewUtils3.adaptView(mCommendVODLayout3);
        ViewUtils3.adaptView(mCommendVODLayout4);
        ViewUtils3.adaptView(mCommendVODLayout5);
        ViewUtils3.adaptView(mCommendVODLayout6);

        ViewUtils3.adaptView(mCommendVODHorizontalBigName);
        ViewUtils3.adaptView(mCommendVODName1);
        ViewUtils3.adaptView(mCommendVODName2);
        ViewUtils3.adaptView(mCommendVODName3);
        ViewUtils3.adaptView(mCommendVODName4);
        ViewUtils3.adaptView(mCommendVODName5);
        ViewUtils3.adaptView(mCommendVODName6);
        ViewUtils3.adaptView(mCommendVODHorizontalBigShortName);

        ViewUtils3.adaptView(mCommendVODShortName1);
        ViewUtils3.adaptView(mCommendVODShortName2);
        ViewUtils3.adaptView(mCommendVODShortName3);
        ViewUtils3.adaptView(mCommendVODShortName4);
        ViewUtils3.adaptView(mCommendVODShortName5);
        ViewUtils3.adaptView(mCommendVODShortName6);

        ViewUtils3.adaptView(view.findViewById(R.id.column_img));
        ViewUtils3.adaptView(view.findViewById(R.id.column_title_txt));
        ViewUtils3.adaptView(view.findViewById(R.id.more_btn));
        ViewUtils3.adaptView(view.findViewById(R.id.more_text));
        ViewUtils3.adaptView(view.findViewById(R.id.more_icon));

        ViewUtils3.adaptView(mImgHorizontalBigPayFree);
        ViewUtils3.adaptView(mImgPayFree1);
        ViewUtils3.adaptView(mImgPayFree2);
        ViewUtils3.adaptView(mImgPayFree3);
        ViewUtils3.adaptView(mImgPayFree4);
        ViewUtils3.adaptView(mImgPayFree5);
        ViewUtils3.adaptView(mImgPayFree6);

        ViewUtils3.adaptView(view.findViewById(R.id.ll_buttom_layout));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_switch_layout));
        ViewUtils3.adaptView(view.findViewById(R.id.ll_more_layout));
        ViewUtils3.adaptView(view.findViewById(R.id.text_switch));
        ViewUtils3.adaptView(view.findViewById(R.id.img_switch));
        ViewUtils3.adaptView(view.findViewById(R.id.img_more_video));
        ViewUtils3.adaptView(view.findViewById(R.id.text_more));

    }

    @Override
    public void getCommendColumnData() {
        // A fresh SDK manager per request. Always page 1 with DEFAULT_NUM items and ordertype "0",
        // so the view never asks the server for later pages; local paging covers the rest.
        SDKVodMgr sdkVodMgr = new SDKVodMgr();
        HashMap<String, String> columnParams = new HashMap<>();
        columnParams.put("columncode", mDynamicColumnBean.getColumnCode());
        columnParams.put("pageno", "1");
        columnParams.put("numperpage", String.valueOf(DEFAULT_NUM));
        columnParams.put("ordertype", "0");
        LogEx.debug(LOG_TAG, " getCommendColumnData columncode: " + mDynamicColumnBean.getColumnCode());
        // mPageIndex is not reset here. After a reload, the handler goes back to the first page.
        sdkVodMgr.getVodList(columnParams, new SDKVodMgr.OnVodListReturnListener() {
                    @Override
                    public void onVodListReturn(String returncode, String errormsg, String cmsVersion) {
                        LogEx.debug(LOG_TAG, " returncode : " + returncode + ", errormsg : " + errormsg
                                + " , data : " + cmsVersion);
                        // Only returncode "0" counts as success; any other code hides the whole
                        // column.
                        if (TextUtils.equals(returncode, "0")) {
                            try {
                                // The cmsVersion argument holds the JSON reply body, which must
                                // have a "data" array.
                                JSONObject data_Obj = new JSONObject(cmsVersion);
                                if (mVideos != null) {
                                    mVideos.clear();
                                } else {
                                    mVideos = new ArrayList<>();
                                }

                                JSONArray arrayItem = data_Obj.getJSONArray("data");
                                LogEx.debug(LOG_TAG, "DynamicContent Data: " + arrayItem);
                                for (int j = 0; j < arrayItem.length(); j++) {
                                    JSONObject item_obj = arrayItem.getJSONObject(j);
                                    VideoBean vod = VideoBean.fromJson(item_obj);
                                    mVideos.add(vod);
                                    // Stops at DEFAULT_NUM even if the server sends more, so the
                                    // page math below never sees more than 31 videos.
                                    if (mVideos.size() >= DEFAULT_NUM) {
                                        break;
                                    }
                                }
                                storeDataForShow();

                            } catch (Exception e) {
                                LogEx.error(LOG_TAG, e.getMessage());
                                HomeHorizontalView.this.setVisibility(View.GONE);
                            }
                        } else {
                            LogEx.error(LOG_TAG, "onVodListReturn fiald");
                            HomeHorizontalView.this.setVisibility(View.GONE);
                        }
                        // Runs after both the success and failure paths, so the caller hears back
                        // exactly once per response.
                        if (mListenerBack != null) {
                            mListenerBack.onDataReturned();
                        }
                    }
                }
        );
    }

    /**
     * Sets visibility from the video count, then picks between paged grid mode (two or more
     * videos) and banner-only mode (one or none).
     */
    private void storeDataForShow() {
        if (mVideos.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            LogEx.error(LOG_TAG, "onVodListReturn size == 0");
            setVisibility(View.GONE);
        }
        if (mVideos.size() > 1) {
            // Ceiling of (size - 1) / 6, because item 0 goes to the banner. Example: 8 videos -> 7
            // for the grid -> 7 % 6 = 1 -> 7 / 6 + 1 = 2 pages. 31 videos -> 30 -> 30 / 6 = 5
            // pages.
            if ((mVideos.size() - 1) % 6 > 0) {
                mTotalPageCounts = (mVideos.size() - 1) / 6 + 1;
            } else {
                mTotalPageCounts = (mVideos.size() - 1) / 6;
            }
            //切换按钮数据处理
            final int pageCounts = mTotalPageCounts;
            // The worker gets a copy and a captured page count, so a reload that clears and
            // refills mVideos cannot change the list while pages are being built.
            final ArrayList<VideoBean> snapshot = new ArrayList<>(mVideos);
            Runnable store = new Runnable() {
                @Override
                public void run() {
                    storeDataForSwitch(pageCounts, snapshot);
                }
            };
            // After detach the executor is shut down and submit would be refused, so the pages are
            // built on the calling thread. The handler message is still queued either way.
            if (mExecutorService.isShutdown()) {
                store.run();
            } else {
                mExecutorService.submit(store);
            }
        } else {
            //最多一个节目时只显示banner
            mMapData.clear();
            mTotalPageCounts = 0;
            mPageIndex = 0;
            refreshView(new ArrayList<VideoBean>());
            showDefaultHorizontalBanner(mVideos);
        }
    }

    Runnable runnableStore = new Runnable() {
        @Override
        public void run() {
            storeDataForSwitch(mTotalPageCounts, mVideos);
        }
    };

    /**
     * 显示第一个节目的大图banner
     */
    private void showDefaultHorizontalBanner(final ArrayList<VideoBean> mVideos) {
        // Always uses item 0. The parameter shadows the mVideos field, and the handler passes that
        // field in.
        if (mVideos.size() > 0) {
            mCommonHorizontalBigView.setVisibility(View.VISIBLE);
            mCommendVODHorizontalBigName.setText(BlockChecker.getShowTitle(mVideos.get(0).getProgramName(), mVideos.get(0).getRatingId(), getResources().getString(R.string.common_blocktitle), mPreference));
            if (!TextUtils.isEmpty(mVideos.get(0).getShortName())) {
                mCommendVODHorizontalBigShortName.setText(mVideos.get(0).getShortName());
            } else {
                // Cleared explicitly so a subtitle from an earlier load does not stay under a new
                // video that has none.
                mCommendVODHorizontalBigShortName.setText("");
            }

            // The banner uses loadBigImage, with its own placeholder, instead of the thumbnail
            // loader.
            loadBigImage(DensityUtil2.getPosterUrl(5, mVideos.get(0).getPosterPath()), mCommendVODHorizontalBigImage);
            setPayOrFreeImg(mImgHorizontalBigPayFree, mVideos.get(0).getWgKeywords());
            mCommendVODHorizontalBigImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 跳转到具体的 fragment*/
                    skipToFragment(mVideos.get(0));
                }
            });
        } else {
            mCommonHorizontalBigView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh map of pageCounts pages from dateList, skipping index 0, which is the banner.
     * Page i starts at i * pageSize + 1 and holds up to pageSize items. Runs on the executor
     * worker, or inline when the executor is shut down.
     */
    private void storeDataForSwitch(int pageCounts, ArrayList<VideoBean> dateList) {

        LogEx.debug(LOG_TAG, "mTotalPageCounts=" + pageCounts + " dateListsize=" + dateList.size());
        HashMap<String, ArrayList<VideoBean>> mapData = new HashMap<>();
        for (int i = 0; i < pageCounts; i++) {
            ArrayList<VideoBean> listData = new ArrayList<>();
            // Example with 8 videos and 2 pages: page 0 covers indices 1 to 6 and page 1 covers
            // index 7.
            int pageIndex = i * pageSize + 1;
            int pageEnd = pageIndex + pageSize;
            LogEx.debug(LOG_TAG, "pageIndex=" + pageIndex + "pageEnd=" + pageEnd);
            // Last page: pageEnd reaches past the list, so the loop stops at the list's end and
            // the page can be short. With 31 videos, page 4 spans indices 25 to 30, exactly 6
            // items.
            if (pageEnd >= dateList.size()) {
                for (int j = pageIndex; j < dateList.size(); j++) {
                    if (j > 0) {
                        listData.add(dateList.get(j));
                    }
                }
                LogEx.debug(LOG_TAG, "save page=" + i + "for  size=" + listData.size());
                mapData.put(String.valueOf(i), listData);
            } else {
                // Full page: pageEnd < size, so indices pageIndex to pageEnd - 1 all exist.
                for (int j = pageIndex; j < pageEnd; j++) {
                    if (j > 0) {
                        listData.add(dateList.get(j));
                    }
                }
                LogEx.debug(LOG_TAG, "save page=" + i + "for  size=" + listData.size());
                mapData.put(String.valueOf(i), listData);
            }

        }
        // Sent only after every page is in the map, so the handler never sees a half-built set of
        // pages.
        mhandler.obtainMessage(0, mapData).sendToTarget();
    }


    /**
     * Built without a Looper argument, so it uses the Looper of the thread that constructs the
     * view. Page maps built on the executor are therefore applied on that thread.
     */
    private Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 is the only message sent, by storeDataForSwitch with the page map as obj.
            if (msg.what==0){
                //默认数据数据显示 刷新UI
                showDefaultHorizontalBanner(mVideos);
                //存起来的数据
                mMapData = (HashMap<String, ArrayList<VideoBean>>) msg.obj;
                mPageIndex = 0;
                if (mMapData.get(String.valueOf(mPageIndex)) != null) {
                    mListVideoAll = mMapData.get(String.valueOf(mPageIndex));
                    if (mListVideoAll!=null){
                        refreshView(mListVideoAll);
                    }
                }
            }
        }
    };
    /**
     * Shows one, two or three two-cell rows according to the list size (0 to 6), fills the cells
     * in order, and hides the cells that are not needed.
     */
    private void refreshView(ArrayList<VideoBean> videosList) {
        LogEx.debug(LOG_TAG, "name=" + mDynamicColumnBean.getColumnName() + "refreshView=" + videosList.size());

        // There is no default branch, so a list longer than six leaves every cell as it was.
        switch (videosList.size()) {
            case 0:
                mCommendVODContent1.setVisibility(View.GONE);
                mCommendVODContent2.setVisibility(View.GONE);
                mCommendVODContent3.setVisibility(View.GONE);
                break;
            case 1:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.GONE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                // For odd counts the unused right cell is INVISIBLE rather than GONE, so it keeps
                // its space in the row. Rows not needed are GONE.
                mCommendVODLayout2.setVisibility(View.INVISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1, mCommendVODImage1, mImgPayFree1);

                break;
            case 2:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.GONE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1, mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2, mCommendVODImage2, mImgPayFree2);

                break;

            case 3:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.VISIBLE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                mCommendVODLayout3.setVisibility(View.VISIBLE);
                mCommendVODLayout4.setVisibility(View.INVISIBLE);

                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1, mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2, mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3, mCommendVODImage3, mImgPayFree3);

                break;

            case 4:
                mCommendVODContent1.setVisibility(View.VISIBLE);
                mCommendVODContent2.setVisibility(View.VISIBLE);
                mCommendVODContent3.setVisibility(View.GONE);
                mCommendVODLayout1.setVisibility(View.VISIBLE);
                mCommendVODLayout2.setVisibility(View.VISIBLE);
                mCommendVODLayout3.setVisibility(View.VISIBLE);
                mCommendVODLayout4.setVisibility(View.VISIBLE);

                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1, mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2, mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3, mCommendVODImage3, mImgPayFree3);
                setViewFromData(videosList.get(3), mCommendVODName4, mCommendVODShortName4, mCommendVODImage4, mImgPayFree4);

                break;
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

                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1, mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2, mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3, mCommendVODImage3, mImgPayFree3);
                setViewFromData(videosList.get(3), mCommendVODName4, mCommendVODShortName4, mCommendVODImage4, mImgPayFree4);
                setViewFromData(videosList.get(4), mCommendVODName5, mCommendVODShortName5, mCommendVODImage5, mImgPayFree5);
                break;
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

                setViewFromData(videosList.get(0), mCommendVODName1, mCommendVODShortName1, mCommendVODImage1, mImgPayFree1);
                setViewFromData(videosList.get(1), mCommendVODName2, mCommendVODShortName2, mCommendVODImage2, mImgPayFree2);
                setViewFromData(videosList.get(2), mCommendVODName3, mCommendVODShortName3, mCommendVODImage3, mImgPayFree3);
                setViewFromData(videosList.get(3), mCommendVODName4, mCommendVODShortName4, mCommendVODImage4, mImgPayFree4);
                setViewFromData(videosList.get(4), mCommendVODName5, mCommendVODShortName5, mCommendVODImage5, mImgPayFree5);
                setViewFromData(videosList.get(5), mCommendVODName6, mCommendVODShortName6, mCommendVODImage6, mImgPayFree6);
                break;
        }
    }

    /**
     * 赋值
     */
    private void setViewFromData(final VideoBean vod, TextView mTtile, TextView mShurtTitle, ImageView imgPhoto, ImageView imgFre) {
        // Fills one cell: title through BlockChecker, subtitle, thumbnail and pay/free badge. It
        // sets a new click listener each time, so the cell opens whichever video it last showed.
        mTtile.setText(BlockChecker.getShowTitle(vod.getProgramName(), vod.getRatingId(), getResources().getString(R.string.common_blocktitle), mPreference));
        if (!TextUtils.isEmpty(vod.getShortName())) {
            mShurtTitle.setText(vod.getShortName());
        } else {
            // Cleared so a cell reused from an earlier page does not keep that page's subtitle.
            mShurtTitle.setText("");
        }
        loadImage(DensityUtil2.getPosterUrl(5, vod.getPosterPath()), imgPhoto);
        setPayOrFreeImg(imgFre, vod.getWgKeywords()); // 判断当前的视频是否需要计费

        imgPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 跳转到具体的 fragment */
                skipToFragment(vod);
            }
        });
    }

    /**
     * 加载缩略图
     */
    private void loadImage(String url, ImageView imageView) {
        // Loads only while the context is an Activity that is not finishing; otherwise the
        // ImageView keeps whatever it showed before. The placeholder and error image are the video
        // thumbnail drawable, with a 300 ms crossfade.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ImageLoader.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_video_thumb)
                    .error(R.drawable.default_video_thumb)
                    .crossFade(300)
                    .into(imageView);
        }
    }


    /**
     * 加载大图
     */
    private void loadBigImage(String url, ImageView imageView) {
        // Same rule as loadImage, but with the big banner drawable as placeholder and error image.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            ImageLoader.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_big_bannel_thumb)
                    .error(R.drawable.default_big_bannel_thumb)
                    .crossFade(300)
                    .into(imageView);
        }
    }

    /**
     * 两次点击间隔过短时返回 true
     */
    private boolean operationTimeLimit() {
        // Returns true, meaning the click is ignored, when it comes 200 ms or less after the last
        // accepted click. Example: accepted at 1000, then 1150 is ignored, then 1250 is accepted
        // because 250 > 200.
        final int MIN_CLICK_DELAY_TIME = 200;
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - mLastClickTime) <= MIN_CLICK_DELAY_TIME) {
            LogEx.info(LOG_TAG, "Operate limit,less than 1000(ms)!");
            flag = true;
        } else {
            mLastClickTime = curClickTime;
        }

        return flag;
    }

    /**
     * 1:f 2:p 显示 收费图标
     */
    private void setPayOrFreeImg(ImageView img, String wgkeywords) {
        // Type 1 shows the free badge, type 2 the pay badge; any other result hides the badge, so
        // stale badges from earlier content are cleared.
        int type = DensityUtil2.getPayType(wgkeywords);

        if (type == 1) {//1:f
            img.setVisibility(VISIBLE);
            img.setImageResource(R.drawable.free);     //免费
        } else if (type == 2) {//2:p
            img.setVisibility(VISIBLE);
            img.setImageResource(R.drawable.pay);     //收费
        } else {
            img.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdown lets already-queued page builds finish and post their maps, but later loads
        // fall back to building pages inline.
        super.onDetachedFromWindow();
        if (mExecutorService != null) {
            mExecutorService.shutdown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh executor replaces the shut-down one when the view is attached again, for example
        // after being scrolled back into a recycled container.
        if (mExecutorService != null && mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadExecutor(); //单线程处理数据
        }
    }

    /**
     * 根据节目类型跳转到详情
     */
    private void skipToFragment(VideoBean vod) {
        // Ignored during a FastClickChecker fast click or when programType is empty. Type "1"
        // opens the movie detail; every other non-empty type opens the series detail.
        if (!FastClickChecker.isFastClick()) {
            if (!TextUtils.isEmpty(vod.getProgramType())) {
                if (vod.getProgramType().equals("1")) {
                    skiptoMovieDetilFragment(vod.getProgramCode(), vod.getColumnCode());
                } else {
                    skiptoDetailSeriesFragment(vod.getProgramCode(), vod.getColumnCode());
                }
            }
        }
    }

    /**
     * 跳转到电视剧详情
     */
    private void skiptoDetailSeriesFragment(String programcode, String columncode) {
        // Series detail gets the program and column codes under the keys "programcode" and
        // "columncode" in its arguments.
        DetailSeriesFragment mDetailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programcode", programcode);
        bundle.putString("columncode", columncode);
        mDetailSeriesFragment.setArguments(bundle);

        FragmentTarget mTarget = new FragmentTarget();
        mTarget.setToFragment(mDetailSeriesFragment);
        EventBus.getDefault().post(mTarget);

    }

    /**
     * 跳转到电影详情
     */
    private void skiptoMovieDetilFragment(String programcode, String columncode) {
        FragmentTarget mTarget = new FragmentTarget();
        // Movie detail is built through DetailMovieFragment.newInstance with the same two codes.
        mTarget.setToFragment(DetailMovieFragment.newInstance(programcode, columncode));
        EventBus.getDefault().post(mTarget);
    }

    /**
     * 跳转到 更多
     */
    private void skiptoHomeMoreFragment(String pmcode, String title, String type) {
        // The more screen gets the column type, code and name under "Type", "ColumnCode" and
        // "ColumnName". It is posted through EventBus like the detail screens.
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        bundle.putString("ColumnCode", pmcode);
        bundle.putString("ColumnName", title);
        HomeMoreFragment homeMoreFragment = new HomeMoreFragment();
        homeMoreFragment.setArguments(bundle);
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(homeMoreFragment);
        EventBus.getDefault().post(fragmentTarget);
    }
}
