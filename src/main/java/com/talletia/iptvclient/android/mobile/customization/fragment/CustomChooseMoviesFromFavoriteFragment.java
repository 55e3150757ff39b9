/*
 * Shows the user's favorite videos, fetched from the EPG favorites endpoint, as a pull-to-refresh
 * list, along with a row of chip views for the movies already picked. onActivityCreated fires the
 * query and then builds the adapter. The HTTP callback refills mListVodFav, which the adapter
 * shares, and setRefreshedView switches between the list and the empty view. Chips in
 * mListMoviesViews mirror the children of mLlayoutChooseVideoResult and are deduplicated by
 * program code. Deleting a chip reports back to the parent fragment, and setSelectedMovies must
 * run before the view is created for the earlier selection to appear.
 */
package com.talletia.iptvclient.android.mobile.customization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.linearlayout.MultiPlayChannelView;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.common.javabean.models.Video;
import com.talletia.iptvclient.android.mobile.magazine.adapter.AdapterMagazineChooseMoviesFromFavorite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerConfig;
import unnamed.DensityUtil;
import unnamed.ViewUtils;

/** 
 * 从我的收藏中选择视频的页面
 */
public class CustomChooseMoviesFromFavoriteFragment extends SupportFragment {

    private static final String LOG_TAG = "CustomChooseMoviesFromFavoriteFragment";

    

    private ListView mListview;
    private AdapterMagazineChooseMoviesFromFavorite mAdapter;

    /**
     * The adapter receives this same instance at construction and again through setListItem. The
     * code always clears and refills it in place, never replacing it, so the adapter and this
     * fragment see the same rows.
     */
    private ArrayList<Video> mListVodFav = new ArrayList<Video>();
    private boolean mIsRefresh = false;
    /**
     * Set true once a success response is being parsed, and reset to false by setRefreshedView and
     * refreshPage. While it is true, a pull-to-refresh does not start a new query.
     */
    private boolean mIsContentReturn = false;

    private RelativeLayout mRlEmptyView;//检索结果为空项
    private LinearLayout mLlayoutChooseVideoResult;//选择好的视频项

    private SmartRefreshLayout mRefreshLayout;

    private String mStrTitle = "";

    /**
     * One chip per selected movie, kept in step with the children of mLlayoutChooseVideoResult. It
     * exists so duplicates can be found by content code without walking the layout.
     */
    private ArrayList<MultiPlayChannelView> mListMoviesViews = new ArrayList<MultiPlayChannelView>();

    /**
     * Only bindWidget reads this list, so a call to setSelectedMovies after onCreateView has no
     * visible effect until the view is created again.
     */
    private ArrayList<CustomMagazineMovie> mListMovieSelected = new ArrayList<CustomMagazineMovie>(); //上次已选中的列表信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view=inflater.inflate(R.layout.fragment_custom_choose_vods_from_favorite, container,false);
        bindWidget(view);
        return view;
    }

    public String getTitle() {
        return mStrTitle;
    }

    public void setTitle(String strTitle) {
        mStrTitle = strTitle;
    }

    /**
     * 绑定控件
     */
    public void bindWidget(View view) {
        mListview = (ListView) view.findViewById(R.id.mListView);
        ViewUtils.hide(view.findViewById(R.id.title_bottom_line));//黄线
        mLlayoutChooseVideoResult = (LinearLayout) view.findViewById(R.id.llayout_choose_video_result);

        ViewUtils.hide(view.findViewById(R.id.scrollView_choose_video_result));
        ViewUtils.hide(mLlayoutChooseVideoResult);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // Only the pull-refresh hint pieces inside the empty view are hidden. The empty view as a
        // whole stays GONE until setRefreshedView finds an empty list.
        ViewUtils.hide(mRlEmptyView.findViewById(R.id.ll_pullrefresh));//空项中的margin
        ViewUtils.hide(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));
        ViewUtils.hide(mRlEmptyView.findViewById(R.id.txt_pullrefresh));
        ViewUtils.hide(mRlEmptyView.findViewById(R.id.refresh_image));
        mRlEmptyView.setVisibility(View.GONE);
        // 设置刷新头部和底部样式
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        // No further pages are ever requested, since the query always asks for page 1 with up to
        // 500 items, so load-more is marked finished from the start.
        mRefreshLayout.setLoadmoreFinished(true);
        mRefreshLayout.setFooterHeightPx(DensityUtil.dip2px(_mActivity,
                _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));

        // Rebuilds the chips for the previous selection. addOneMovie skips program codes that
        // already have a chip, so a duplicate in the list yields only one chip.
        if (mListMovieSelected.size() != 0) {
            for (int i = 0; i < mListMovieSelected.size(); i++) {
                addOneMovie(mListMovieSelected.get(i));
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 查询收藏数据
        sdkQueryVideoFavorite();
        // The query is issued before the adapter exists. Its success handler uses mAdapter without
        // a null check, so setAdapter must have run by the time the response is delivered.
        setAdapter();
        setOnClickListener();
    }

    /** 设置适配器 */
    private void setAdapter() {
        mAdapter = new AdapterMagazineChooseMoviesFromFavorite(this, mListVodFav);
        mListview.setAdapter(mAdapter);
    }

    /** 设置监听器 */
    public void setOnClickListener() {

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and redrawn before the request, so a failed request leaves
                // it empty and the empty view is shown.
                if (!mIsContentReturn) {
                    mListVodFav.clear();
                    if (null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mIsRefresh = true;
                    // 查询收藏数据
                    sdkQueryVideoFavorite();
                }
            }
        });

    }

    /**
     * SDK 查询用户收藏
     */
    private void sdkQueryVideoFavorite() {
        String strUrl = "http://{epgdomain}/iptvepg/{frame}/getuserfavoritelist.jsp";

        strUrl = strUrl
                + "?pageno=1&numperpage=500&favoritetype=1,4&isqueryvodinfo=1&unique=1&timestamp=&dirid=&ordertype=&sorttype=&state=";
        strUrl = strUrl.replace("{epgdomain}", ServerConfig.getHost() + ":"
                + ServerConfig.getPort());
        strUrl = strUrl.replace("{frame}", ServerConfig.getFrame());
        LogEx.b(LOG_TAG, "sdkQueryVideoFavorite : url = " + strUrl);

        SDKNetHTTPRequest sdkNetHTTPRequest = new SDKNetHTTPRequest();
        // The session cookie from ServerConfig is sent with every favorites query.
        sdkNetHTTPRequest.addHeader("Cookie", ServerConfig.getCookie());
        sdkNetHTTPRequest.sendRequest(strUrl, "GET",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
                    @Override
                    public void onFailure(int arg1, String arg0) {
                        // A failure does not touch mListVodFav. It only ends the refresh animation
                        // and picks the list view or the empty view from whatever the list holds.
                        LogEx.b(LOG_TAG, "sdkQueryVideoFavorite  onDataReturn,arg0= " + arg0 + " ,arg1=" + arg1);
                        setRefreshedView();
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogEx.b(LOG_TAG,"sdkQueryVideoFavorite content:  onDataReturn,arg0= " + arg0);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(arg0);

                            mIsRefresh = true;
                            mIsContentReturn = true;
                            // 内容已经返回
                            if (mListVodFav.size() > 0) {
                                mListVodFav.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            // getJSONArray throws if "item" is missing, and each getString below
                            // throws if its key is absent. Either case stops the loop in the catch
                            // block, keeping only the items added before the bad one.
                            JSONArray arrayVideo = jsonObject.getJSONArray("item");
                            for (int i = 0; i < arrayVideo.length(); i++) {
                                JSONObject itemVideo = arrayVideo.getJSONObject(i);
                                Video video = new Video();
                                video.setActor(itemVideo.getString("actor"));
                                video.setProgramtype(itemVideo.getString("programtype"));
                                video.setFavoritetype(itemVideo.getString("favoritetype"));
                                video.setBigImg1(itemVideo.getString("big_img1"));
                                video.setBigImg2(itemVideo.getString("big_img2"));
                                video.setCategoryCode(itemVideo.getString("category_code"));
                                video.setGenre(itemVideo.getString("genre"));
                                video.setId(itemVideo.getString("id"));
                                video.setLanguage(itemVideo.getString("language"));
                                video.setLength(itemVideo.getString("length"));
                                video.setPosterImg(itemVideo.getString("poster_img"));
                                video.setRegion(itemVideo.getString("region"));
                                video.setSmallImg1(itemVideo.getString("small_img1"));
                                video.setSmallImg2(itemVideo.getString("small_img2"));
                                video.setStramUrl(itemVideo.getString("stream_url"));
                                video.setTrailer(itemVideo.getString("trailer"));
                                video.setTitle(itemVideo.getString("title"));
                                video.setYear(itemVideo.getString("year"));
                                video.setClipCode(itemVideo.getString("clipcode"));
                                video.setItemCode(itemVideo.getString("itemcode"));
                                video.setPackageCode(itemVideo.getString("package_code"));
                                video.setPackageType(itemVideo.getString("package"));
                                video.setPrice(itemVideo.getString("price"));
                                video.setDirector(itemVideo.getString("director"));
                                video.setWebUrl(itemVideo.getString("web_url"));

                                // These five fields are set only when the key is present, so a
                                // missing key leaves the Video's existing value. columncode uses
                                // optString instead and becomes "" when absent.
                                if (itemVideo.has("contentcode"))
                                    video.setContentCode(itemVideo.getString("contentcode"));
                                if (itemVideo.has("ratingnum"))
                                    video.setRatingnum(itemVideo.getString("ratingnum"));
                                if (itemVideo.has("ratingsum"))
                                    video.setRatingsum(itemVideo.getString("ratingsum"));
                                if (itemVideo.has("starlevel"))
                                    video.setStarLevel(itemVideo.getString("starlevel"));
                                if (itemVideo.has("ratingid"))
                                    video.setRatingID(itemVideo.getString("ratingid"));

                                video.setColumncode(itemVideo.optString("columncode"));

                                mListVodFav.add(video);
                            }
                            mAdapter.setListItem(mListVodFav);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.notifyDataSetChanged();
                        }
                        setRefreshedView();
                    }
                });
    }

    /**
     * 设置刷新后视图样式
     *
     */
    private void setRefreshedView() {
        // Clearing both flags here lets the next pull-to-refresh start a query. finishRefresh and
        // finishLoadmore stop whichever indicator is running.
        mIsRefresh = false;
        mIsContentReturn = false;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();

        // An empty result, whether from no favorites, a failed request or a parse error, shows the
        // empty view in place of the list.
        if (0 == mListVodFav.size()) {
            mRlEmptyView.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        } else {
            mRlEmptyView.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新刷新页面
     *
     */
    public void refreshPage() {
        // Unlike the pull-to-refresh handler, this reloads unconditionally, because it resets
        // mIsContentReturn first. It also does not start the refresh header animation.
        mIsRefresh = false;
        mIsContentReturn = false;
        mListVodFav.clear();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        sdkQueryVideoFavorite();
    }

    /**将点击添加到已选择的视频项中
     * 当有新的添加时，添加到视图中；已在视图中的不重复添加
     *
     * */
    public void addOneMovie(final CustomMagazineMovie customMagazineMovie) {
        // Duplicates are judged by the movie's program code against each chip's content code. For
        // example, if chips exist for codes A and B, adding a movie with program code B does
        // nothing.
        if (!moviesViewsContainsCertainView(customMagazineMovie)) {
            final MultiPlayChannelView multiPlayChannelView = new MultiPlayChannelView(_mActivity);
            multiPlayChannelView.setChannelName(customMagazineMovie.getProgramName());
            multiPlayChannelView.setContentCode(customMagazineMovie.getProgramCode());
            multiPlayChannelView.setOnChannelDeleteListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    // The chip leaves both the layout and mListMoviesViews so the two stay in
                    // step. The parent fragment must be a CustomChooseMoviesFragment, or the cast
                    // throws ClassCastException.
                    mLlayoutChooseVideoResult.removeView(multiPlayChannelView);
                    mListMoviesViews.remove(multiPlayChannelView);
                    //从文本域中删除
                    ((CustomChooseMoviesFragment) getParentFragment()).removeOneMovie(customMagazineMovie);
                    if (mAdapter!=null) //Check if mAdapter is null, in case of NullPointerException
                        mAdapter.notifyDataSetChanged();
                }
            });
            mLlayoutChooseVideoResult.addView(multiPlayChannelView);
            mListMoviesViews.add(multiPlayChannelView);
        }
    }

    /**
     * Linear scan that stops at the first chip whose content code equals the movie's program code.
     * With no chips it returns false.
     */
    private boolean moviesViewsContainsCertainView(CustomMagazineMovie customMagazineMovie) {
        boolean flagContains = false;
        for (int i = 0; i < mListMoviesViews.size(); i++) {
            if (mListMoviesViews.get(i).getContentCode().equals(customMagazineMovie.getProgramCode())) {
                flagContains = true;
                break;
            }
        }
        return flagContains;
    }



    /**从已选视频记录中删除某一项，删除的结果会影响到已经显示出来的视频*/
    public void removeOneMovie(CustomMagazineMovie customMagazineMovie) {
        // Handles removals that start outside this fragment, so unlike the chip's delete listener
        // it does not call the parent back.
        for (int i = 0; i < mListMoviesViews.size(); i++) {
            if (customMagazineMovie.getProgramCode().equals(mListMoviesViews.get(i).getContentCode())) {
                mLlayoutChooseVideoResult.removeView(mListMoviesViews.get(i));
                // The break right after the removal avoids the index shift that continuing the
                // loop over the shrunk list would cause. It also means only the first matching
                // chip is removed.
                mListMoviesViews.remove(mListMoviesViews.get(i));

                if (mAdapter!=null) //Check if mAdapter is null, in case of NullPointerException
                    mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**依据已有内容，设定上一次选择的视频列表*/
    public void setSelectedMovies(ArrayList<CustomMagazineMovie> listMagazineMovie) {
        // Stores the caller's list reference rather than a copy, so later changes the caller makes
        // before bindWidget runs are seen there.
        mListMovieSelected = listMagazineMovie;
    }





}
