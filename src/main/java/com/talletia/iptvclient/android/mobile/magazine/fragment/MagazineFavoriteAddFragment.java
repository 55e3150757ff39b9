/*
 * Lets the user pick up to four favorited videos for a magazine and hand the picks back through
 * EventBus. The favorites list comes from SDKFavoriteMgr and is split by save time into a "this
 * week" section and an "earlier" section, each shown by a MagazineFavoriteView. Picks are
 * MagazineVodBean entries held in mlistMagazineVods and shown in a horizontal RecyclerView strip.
 * addMagazine and isSelected read and change that selection, and notifyDataChange redraws the
 * strip and both sections. Loading runs in order: refreshPage, sdkQueryVideoFavorite, the
 * callback's splitFavorite, then finishLoad, with mIsContentReturn blocking overlapping queries.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineVodBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.DensityUtil2;
import unnamed.MagazineVodBean;
import unnamed.StatusBarUtil;
import unnamed.ToastManager;
import unnamed.UserPreference;
import unnamed.VodListBean;
import unnamed.ViewUtils3;

public class MagazineFavoriteAddFragment extends SupportFragment {

    private static final String LOG_TAG = "FavoriteMobileFragment";


    /**
     * Selected programs, capped at four by addMagazine; it stays null until onActivityCreated, so
     * isSelected must not run before then.
     */
    private ArrayList<MagazineVodBean> mlistMagazineVods;

    private RecyclerView mGridProgramContainer;

    private TextView mTxtNext;

    private AdapterMagazineVodBean mAdapterMagazineBean;
    /**
     * False while a favorites query is in flight; refreshPage checks it and finishLoad sets it
     * back.
     */
    private boolean mIsContentReturn = true;// 内容是否返回

    /**
     * Index 0 is the "this week" section and index 1 is "earlier"; notifyDataChange and finishLoad
     * depend on this order from initFavoriteView.
     */
    private ArrayList<MagazineFavoriteView> mListFavView;

    private boolean mIsEdit = false;
    private int mToBeDelNum = 0;
    private boolean mSelectAll = false;

    private ArrayList<VoDBean> mListVodFav = null;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout mFlContainer;


    private RelativeLayout mRlEmptyView;
    private TextView mTxtEmptytips;

    private RelativeLayout mRlLoading;
    private ImageView mImgLoading;

    private AnimationDrawable mAnimationDrawable;

    /**
     * These list objects are handed to the section views once, so later loads clear and refill
     * them in place instead of replacing them.
     */
    private ArrayList<VoDBean> mListWeekFav, mListEarlierFav;

    private ImageView mimgClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogEx.debug(LOG_TAG, "FavoriteFragment create");
        // Created here so they already exist when onActivityCreated calls initFavoriteView and
        // passes them to the section views.
        mListVodFav = new ArrayList<VoDBean>();
        mListWeekFav = new ArrayList<VoDBean>();
        mListEarlierFav = new ArrayList<VoDBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magazine_favorite_add_layout, container, false);
        bindWidget(rootView);
        return rootView;

    }

    @Override
    public void onDestroy() {
        LogEx.debug(LOG_TAG, "Favorite onDestroy");
        EventBus.getDefault().unregister(this);
        hideDefaultLoading();
        super.onDestroy();
    }

    public void bindWidget(View v) {

        /**
         * 设置状体栏高度
         */
        TextView top = (TextView) v.findViewById(R.id.top);
        // A non-positive height falls back to 60 px so the spacer under the status bar never
        // collapses.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (statusBarHeight <= 0) {
            statusBarHeight = 60;
        }
        top.setHeight(statusBarHeight);

        mGridProgramContainer = (RecyclerView) v.findViewById(R.id.gv_program_edit);
        mTxtNext = (TextView) v.findViewById(R.id.txt_ok);
        mimgClose = (ImageView) v.findViewById(R.id.img_close);

        ViewUtils3.adjustView(mimgClose);
        ViewUtils3.adjustView(v.findViewById(R.id.rl_title));
        ViewUtils3.adjustView(v.findViewById(R.id.txt_add_movie));
        ViewUtils3.adjustView(v.findViewById(R.id.txt_tips));
        ViewUtils3.adjustView(mGridProgramContainer);
        ViewUtils3.adjustView(mTxtNext);


        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        mFlContainer = (LinearLayout) v.findViewById(R.id.fl_container);
        mRlEmptyView = (RelativeLayout) v.findViewById(R.id.rl_empty);
        /**
         * 设置空页面样式
         */
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils3.adjustView(mRlEmptyView.findViewById(R.id.refresh_image));

        mRlEmptyView.setVisibility(View.GONE);
        mTxtEmptytips = (TextView) mRlEmptyView.findViewById(R.id.txt_pullrefresh);
        mTxtEmptytips.setText(_mActivity.getString(R.string.there_is_no_collection_yet));


        // 设置刷新头、加载尾及越界回弹
        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        refreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        refreshLayout.setFooterHeightPx(DensityUtil2.dp2px(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));// 加载增高
        // Loading more is marked as finished, so new data only arrives through pull-down refresh.
        refreshLayout.setLoadmoreFinished(true);
        refreshLayout.setEnableOverScrollBounce(false);

        mImgLoading = (ImageView) v.findViewById(R.id.img_animation_loading);
        mRlLoading = (RelativeLayout) v.findViewById(R.id.rl_loading);
        ViewUtils3.adjustView(mImgLoading);
        ViewUtils3.adjustView(mRlLoading);

        // The cast needs the layout's loading image to hold an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFavoriteView();
        setOnClickListener();
        // Built after initFavoriteView and before the adapter, which gets this exact list
        // instance.
        mlistMagazineVods = new ArrayList<MagazineVodBean>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGridProgramContainer.setLayoutManager(linearLayoutManager);
        mAdapterMagazineBean = new AdapterMagazineVodBean(_mActivity, mlistMagazineVods);
        mGridProgramContainer.setAdapter(mAdapterMagazineBean);
        if (mAdapterMagazineBean != null) {
            mAdapterMagazineBean.notifyDataSetChanged();
        }


        // Tapping a chip in the selection strip removes that pick by its position and redraws,
        // which also clears it in the sections.
        mAdapterMagazineBean.setOnItemClickListener(new AdapterMagazineVodBean.IOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mlistMagazineVods.remove(position);
                notifyDataChange();
            }
        });

        // The first load runs 500 ms after setup; mIsContentReturn starts true, so this call
        // always starts a query.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPage();
            }
        }, 500);


    }

    /**
     * The grid-or-list choice is read from UserPreference once, here, and both sections use it.
     */
    public void initFavoriteView() {
        boolean isShowGrid = new UserPreference(_mActivity).isGridLayout();
        mListFavView = new ArrayList<MagazineFavoriteView>();
        MagazineFavoriteView favoriteWeek = new MagazineFavoriteView(_mActivity);
        favoriteWeek.setMobileAdapter(this, mListWeekFav, _mActivity.getResources().getString(R.string.this_week), isShowGrid);
        mFlContainer.addView(favoriteWeek);

        MagazineFavoriteView favorite = new MagazineFavoriteView(_mActivity);
        favorite.setMobileAdapter(this, mListEarlierFav, _mActivity.getResources().getString(R.string.earlier), isShowGrid);
        mFlContainer.addView(favorite);

        mListFavView.add(favoriteWeek);
        mListFavView.add(favorite);
    }

    /**
     * 选中或取消选中节目，最多可选4个
     */
    public void addMagazine(VoDBean voDBean) {

        // Works as a toggle. A program already picked, matched by program code, is removed.
        // Otherwise it is added if room remains. Example: with three picked, a new code becomes
        // the fourth; with four picked, a new code is refused and an already picked code is
        // removed.
        if (mlistMagazineVods != null) {
            for (int i = 0; i < mlistMagazineVods.size(); i++) {
                if (mlistMagazineVods.get(i).getProgramCode().equals(voDBean.getProgramcode())) {
                    mlistMagazineVods.remove(i);
                    notifyDataChange();
                    return;
                }
            }


            // A size above 3 means four are already picked, so the limit notice is shown and
            // nothing is added.
            if (mlistMagazineVods.size() > 3) {
                ToastManager.getInstance().show("最多可选4个");
                return;
            }

            MagazineVodBean magazineVodBean = new MagazineVodBean();
            magazineVodBean.setProgramCode(voDBean.getProgramcode());
            magazineVodBean.setProgramName(voDBean.getProgramname());
            mlistMagazineVods.add(magazineVodBean);
            notifyDataChange();


        }
    }

    public void showDefaultLoading() {
        if (mAnimationDrawable != null) {
            mRlLoading.setVisibility(View.VISIBLE);
            mAnimationDrawable.start();
        }

    }

    /**
     * 停止加载动画
     */
    private void hideDefaultLoading() {
        // The animation is only stopped if it is running, but the overlay is hidden in every case,
        // including from onDestroy.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();

        }
        mRlLoading.setVisibility(View.GONE);
    }

    /**
     * 绑定事件
     */
    public void setOnClickListener() {
        // A pull-down refresh goes through the same mIsContentReturn check as the first load.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPage();
            }
        });

        mimgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });


        mTxtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing picked, the button does nothing and the fragment stays open.
                if (mlistMagazineVods == null || mlistMagazineVods.size() <= 0) {
                    return;
                }

                VodListBean vodListBean = new VodListBean();

                vodListBean.setVodList(mlistMagazineVods);
                // Subscribers get the whole selection list in one event, and only then does the
                // fragment close.
                EventBus.getDefault().post(vodListBean);
                pop();
            }
        });

    }

    /**
     * 绘制界面
     */
    private void notifyDataChange() {
        // Both sections are redrawn as well as the strip, because their adapters were built with
        // this fragment.
        mAdapterMagazineBean.notifyDataSetChanged();

        mListFavView.get(0).mobileNotifyData(mListWeekFav, _mActivity.getResources().getString(R.string.this_week));
        mListFavView.get(1).mobileNotifyData(mListEarlierFav, _mActivity.getResources().getString(R.string.earlier));

    }

    /**
     * 获取视频收藏信息
     */
    private void sdkQueryVideoFavorite() {
        // Clearing before the query means a failed query leaves every list empty, and finishLoad
        // then shows the empty view.
        if (mListVodFav != null) {
            mListVodFav.clear();
        }
        if (mListWeekFav != null) {
            mListWeekFav.clear();
        }
        if (mListEarlierFav != null) {
            mListEarlierFav.clear();
        }

        // Marks a query as in flight until finishLoad runs in the callback.
        mIsContentReturn = false;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("favoritetype", "1,4");
        SDKFavoriteMgr sdkFavoriteMgr = new SDKFavoriteMgr();
        sdkFavoriteMgr.queryUserFavoriteList(map, new SDKFavoriteMgr.OnUserFavoriteListReturnListener() {

            @Override
            public void onUserFavoriteListReturn(String returncode, String errormsg, String data) {

                LogEx.debug(LOG_TAG, " returncode : " + returncode + ", errormsg : " + errormsg + ", data : " + data);

                // Only return code "0" is parsed and split; any other code skips straight to the
                // cleanup below.
                if (TextUtils.equals(returncode, "0")) {
                    try {
                        // The response is expected to be a JSON object whose "data" array holds
                        // one favorite per element.
                        JSONArray videoArray = new JSONObject(data).getJSONArray("data");
                        for (int i = 0; i < videoArray.length(); i++) {
                            JSONObject videoItem = videoArray.getJSONObject(i);
                            VoDBean videoBean = VoDBean.getVoDBeanFromJSon(videoItem);
                            mListVodFav.add(videoBean);
                        }


                    } catch (Exception e) {

                        // An error partway through keeps the items parsed before it, and
                        // splitFavorite still sorts those.
                        LogEx.error(LOG_TAG, e.getMessage());
                    }

                    splitFavorite();

                }

                // Runs for every return code, so the spinner and the pull-down state always end.
                hideDefaultLoading();
                finishLoad();
            }
        });
    }

    /**
     * 拆分收藏
     */
    private void splitFavorite() {
        // Each favorite goes to exactly one section. A save time that can't be parsed as
        // "yyyy.MM.dd HH:mm:ss" counts as earlier.
        for (int i = 0; i < mListVodFav.size(); i++) {
            String savetime = mListVodFav.get(i).getSavetime();
            Date time = stringToDate(savetime, "yyyy.MM.dd HH:mm:ss");
            if (time != null) {
                if (isThisWeek(time.getTime())) {
                    mListWeekFav.add(mListVodFav.get(i));
                } else {
                    mListEarlierFav.add(mListVodFav.get(i));
                }
            } else {
                mListEarlierFav.add(mListVodFav.get(i));
            }

        }
    }

    /**
     * A new formatter is built for each call, so it uses the default locale and time zone. A
     * ParseException is logged and gives null.
     */
    public Date stringToDate(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private boolean isThisWeek(Long time) {

        // Week numbers come from Calendar.getInstance, so the first day of the week follows the
        // default locale. Example: if now is in week 20, a save three days ago that is also in
        // week 20 returns true. A save eight days ago, in week 19, returns false. The ±7-day
        // bounds are strict.
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        Calendar lowerLimit = (Calendar) calendar.clone();
        lowerLimit.add(Calendar.DAY_OF_YEAR, -7);
        Calendar upperLimit = (Calendar) calendar.clone();
        upperLimit.add(Calendar.DAY_OF_YEAR, 7);
        calendar.setTime(new Date(time));
        int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // Same week number within seven days of now also rules out the same week of another year.
        if (paramWeek == currentWeek && calendar.after(lowerLimit) && calendar.before(upperLimit)) {
            return true;
        }

        return false;
    }

    /**
     * 内容刷新完成
     */
    private void finishLoad() {

        // Re-applies the titles, so a section with no items hides its heading.
        mListFavView.get(0).mobileNotifyData(mListWeekFav, _mActivity.getResources().getString(R.string.this_week));
        mListFavView.get(1).mobileNotifyData(mListEarlierFav, _mActivity.getResources().getString(R.string.earlier));


        // Clears the in-flight mark so the next refreshPage can query again.
        mIsContentReturn = true;
        refreshLayout.finishRefresh();
        // The empty view depends on the full result list, so it only shows when there are no
        // favorites at all.
        if (mListVodFav.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mFlContainer.setVisibility(View.GONE);
            // 收藏为空
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mFlContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 刷新界面
     */
    public void refreshPage() {
        // A pull made while a query is in flight starts nothing new; finishRefresh from the
        // running query ends it.
        if (mIsContentReturn) {
            sdkQueryVideoFavorite();
        }
    }

    public boolean isSelected(VoDBean voDBean) {

        // Matches by program code with a linear scan, over at most four entries.
        for (MagazineVodBean magazineVodBean : mlistMagazineVods) {
            if (magazineVodBean.getProgramCode().equals(voDBean.getProgramcode())) {
                return true;
            }
        }
        return false;
    }
}
