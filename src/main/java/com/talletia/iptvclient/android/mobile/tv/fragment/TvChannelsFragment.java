/*
 * A fragment that lists live TV channels grouped by column, with a horizontal tab strip for
 * switching columns. Once the channel and column caches are filled, dealData groups every channel
 * under its column and opens a start column. setSelectedColumnBean then has the listener play that
 * column's first channel, resets one query flag per 20-channel page, and fetches the programme
 * guide for page 0; when scrolling stops, the page under the view is fetched. The favourites
 * column (index 0) is rebuilt from an HTTP favourite query. In multi-window mode, clicks collect
 * up to four channels, and MultiPlayWindowEvents exchanged on the EventBus keep the tag row of
 * playing channels in step with the player.
 */
package com.talletia.iptvclient.android.mobile.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.linearlayout.MultiPlayChannelView;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshFooter;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.refresh.DefaultRefreshHeader;
import com.talletia.iptvclient.android.common.customview.viewgroup.scrollview.NormalHorizontalScrollView;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.javabean.column.ColumnBean;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.tv.adapter.AdapterTvNew;
import com.talletia.iptvclient.common.tv.PrevueOfBatchList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ServerClock;
import unnamed.DateUtil;
import unnamed.UnLockTvListEvent;
import unnamed.RefreshChannelsEvent;
import unnamed.ResultBean;
import unnamed.TvDataQueryFinishedEvent;
import unnamed.ServerConfig;
import unnamed.UserPreference;
import unnamed.ChannelCacheMgr;
import unnamed.ColumnCacheMgr;
import unnamed.FastClickChecker;
import unnamed.DensityUtil2;
import unnamed.DateFormatUtil;
import unnamed.ToastManager;
import unnamed.LoginState;
import unnamed.PrevueInfo;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * Lifecycle order matters: onCreate registers on the EventBus, onCreateView binds views,
 * onActivityCreated runs init and then dealData, and onDestroy unregisters. Handlers that touch
 * views assume bindViews has already run.
 */
public class TvChannelsFragment extends SupportFragment {
    /**
     * Sent as the pageno and numperpage query values in sdkQueryChannelFavorite, so one request
     * asks for the first page of up to 500 favourite entries.
     */
    private static final String                          STR_PAGE_NO           = "1";
    private static final String                          STR_NUMBER_PAGE       = "500";
    private static final String                          LOG_TAG               = "TvChannelsFragment";
    /**
     * Assigned in setSelectedColumnBean from mCurrentPosition; it is the key used to read the
     * current column's list from mMapData.
     */
    private ColumnBean                                   mSelectedColumnBean;
    /**
     * Always column 0 of the cached columns; sdkQueryChannelFavorite replaces its mMapData entry
     * with the fetched favourite list.
     */
    private ColumnBean                                   mFavoriteColumnBean;
    private ArrayList<ColumnBean>                        mListColumn;
    /**
     * The cache's channel list. Favourite flags are written onto these Channel objects, and
     * mMapData holds the same objects, so a flag change shows in every column that lists the
     * channel.
     */
    private ArrayList<Channel>                           mListAllChannel;
    private ArrayList<Channel>                           mListFavoriteChannel;
    /**
     * Maps each column to the channels whose column code equals the column's code, built in
     * dealData. The favourites entry is swapped out after each favourite query.
     */
    private HashMap<ColumnBean, ArrayList<Channel>>      mMapData;

    private SmartRefreshLayout                           mRefreshLayout;
    private RelativeLayout                               mRlEmptyView;

    private AdapterTvNew                                 mAdapterTv;
    private ListView                                     mLvChannels;
    /**
     * The mMapData list of the selected column, not a copy; removing a channel here in
     * sdkDelFavorite also removes it from the favourites entry in mMapData.
     */
    private ArrayList<Channel>                           mListCurrentChannel;
    private UserPreference                               mPreference;

    private IChannelSelectCallback                       mListener;

    private HorizontalScrollView mHoriontalLayoutPlayChannels;
    private LinearLayout                                 mLlayoutPlayChannels;
    private TextView                                     mTxtvewMultiPlayHint;

    /**
     * Holds only the latest programme-guide request; getPrevueList calls clearListener on the
     * previous one before it replaces it.
     */
    private PrevueOfBatchList                            mPrevueOfBatchList;

    private NormalHorizontalScrollView                   mHsView;
    private RelativeLayout                               mRlayoutMultiPlayChannels;

    /**
     * Index of the selected tab. When a tab switch is refused, it is written back to the strip so
     * the old selection stays visible.
     */
    private int                                          mCurrentPosition      = 0;
    private int                                          mFavritePosition      = 0;

    /**
     * Channels per programme-guide page, used by initBooleanList, onScroll and the result mapping.
     * getChannelcodes takes page 0 with a literal 20, which matches this value.
     */
    private int                                          pageNum               = 20;
    /**
     * Page index last worked out in onScroll. getPrevueList reads it when a request starts.
     */
    private int                                          index                 = 0;
    // 频道列表是否正在加载数据
    private boolean                                      mIsLoading            = false;
    // 频道列表是否正在刷新数据
    private boolean                                      mIsRefresh            = false;
    // 是否是播放完视频返回
    private boolean                                      mIsContentReturn      = false;
    // 记录上次点击item时间
    private long                                         mLastClickTime        = 0;

    /**
     * Set on each item click; the UnLockTvListEvent handler passes it to the adapter as the
     * playing channel.
     */
    private Channel                                      mCurChannel;

    /**
     * Gate for tab switches and refreshRefresh. A tab selection sets it false, and getPrevueList
     * sets it true when it returns early or when its result arrives. While it is false,
     * refreshPage does nothing and tab taps are reverted.
     */
    private boolean                                      mIsDataFinished       = false;

    /**
     * Channels chosen for multi-window play. Item clicks cap it at 4, and the same list object is
     * put into the INIT event that is posted.
     */
    private ArrayList<Channel>                           mListMultiPlayChannels = new ArrayList<Channel>();
    // 是否启用多窗口播放
    private boolean                                      mIsUseMultiWindowToPlay     = false;
    /**
     * 多窗口播放视频时，是否有手机端选择放入某个窗口播放的频道
     */
    private boolean mHasChannelsPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogEx.e(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Registering delivers any posted sticky TvDataQueryFinishedEvent at once; its handler skips
        // dealData until onCreateView has bound the views.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(MultiPlayWindowEvent event) {

        // The flag is copied from every event, but the multi-play row is only made visible here,
        // never hidden.
        mIsUseMultiWindowToPlay = event.isUseMultiWindow();
        if (mIsUseMultiWindowToPlay) {
            mRlayoutMultiPlayChannels.setVisibility(View.VISIBLE);
        }
        MultiPlayWindowEvent.MultiPlayWindowEventType multiPlayWindowEventType = event.eventType;
        switch (multiPlayWindowEventType) {
            // Unless phone-side channels are playing, the local list is first cleared. If the
            // count of codes then equals the local count, the local list is redrawn; otherwise the
            // tags are rebuilt by looking the codes up. Example: with nothing playing the list is
            // cleared to 0, and an event with 2 codes gives 2 ≠ 0, so the lookup path runs. An
            // event with 0 codes gives 0 = 0, and addChannelsToTabs receives an empty list, which
            // hides the row and shows the hint.
            case REFRESH_TABS:
                if (mListMultiPlayChannels != null && !mHasChannelsPlaying) {
                    mListMultiPlayChannels.clear();
                }

                ArrayList<String> contentCodesForRefresh = event.getContentCodes();
                if (contentCodesForRefresh != null) {
                    if (mListMultiPlayChannels != null
                            && contentCodesForRefresh.size() == mListMultiPlayChannels.size()) {
                        addChannelsToTabs(mListMultiPlayChannels);
                    } else {
                        if (mListMultiPlayChannels != null) {
                            // The looked-up channels only drive the tags; mListMultiPlayChannels
                            // is not updated with them.
                            ArrayList<Channel> multiChannels = getMultiPlayChannelsByContentCodes(contentCodesForRefresh);
                            addChannelsToTabs(multiChannels);
                        }
                    }
                }

                break;
            // Resets the tag row to the hint unless phone-side channels are marked as playing, in
            // which case the row and the list are left as they are.
            case INIT_MULTI_WINDOW_PLAY_ENVIRONMENT:
                if (mListMultiPlayChannels != null && !mHasChannelsPlaying) {
                    mListMultiPlayChannels.clear();
                    mLlayoutPlayChannels.removeAllViews();
                    mHoriontalLayoutPlayChannels.setVisibility(View.INVISIBLE);
                    mTxtvewMultiPlayHint.setVisibility(View.VISIBLE);
                }
                break;
            case RELEASE_ALL_MULTI_WINDOW_PLAYER:
                if (mListMultiPlayChannels != null && !mHasChannelsPlaying) {
                    mListMultiPlayChannels.clear();
                }
                break;
            /**
             * 播放器释放了一个窗口，手机端标签只显示对应的频道
             */
            case RELEASE_PLAYER_MES_FROM_PLAYER:
                // Searches only the current column, by tv code. On a match, the local list is
                // reduced to that one channel and the row shows a single tag. With no match, or an
                // empty column, nothing changes.
                String contentCode = event.getContentCode();

                Channel channel = null;
                if (mListCurrentChannel != null && mListCurrentChannel.size() != 0) {
                    for (int i = 0; i < mListCurrentChannel.size(); i++) {
                        if (mListCurrentChannel.get(i).getTvCode().equals(contentCode)) {
                            channel = mListCurrentChannel.get(i);
                            break;
                        }
                    }
                    if (mListMultiPlayChannels != null && channel != null) {
                        mListMultiPlayChannels.clear();
                        mListMultiPlayChannels.add(channel);
                    }
                }

                if (channel != null) {
                    mHoriontalLayoutPlayChannels.setVisibility(View.VISIBLE);
                    mTxtvewMultiPlayHint.setVisibility(View.INVISIBLE);

                    // Deleting this single tag hides the row, drops the channel from the local
                    // list, and posts a RELEASE_PLAYER_MES_FROM_UI event that carries the
                    // channel's code and null channels.
                    final MultiPlayChannelView multiPlayChannelView = new MultiPlayChannelView(_mActivity);
                    multiPlayChannelView.setChannelName(channel.getTvOnlyName());
                    final Channel finalChannel = channel;
                    multiPlayChannelView.setOnChannelDeleteListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mHoriontalLayoutPlayChannels.setVisibility(View.INVISIBLE);
                            mTxtvewMultiPlayHint.setVisibility(View.VISIBLE);
                            MultiPlayWindowEvent multiPlayWindowEvent = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_UI);
                            multiPlayWindowEvent.setContentCode(contentCode);
                            multiPlayWindowEvent.setUseMultiWindow(true);
                            mLlayoutPlayChannels.removeView(multiPlayChannelView);
                            mListMultiPlayChannels.remove(finalChannel);
                            multiPlayWindowEvent.setChannels(null);
                            EventBus.getDefault().post(multiPlayWindowEvent);
                        }
                    });
                    mLlayoutPlayChannels.removeAllViews();
                    mLlayoutPlayChannels.addView(multiPlayChannelView);

                }
                break;
            /**
             * 手机端手动释放了一个窗口，播放器移除对应的窗口
             */
            case RELEASE_PLAYER_MES_FROM_UI:
                // Redraws the tags from the event's selected channels. A null list leaves the row
                // as it is, because addChannelsToTabs returns early on null.
                ArrayList<Channel> listSelectedChannel = event.getSelectedChannels();
                addChannelsToTabs(listSelectedChannel);
                break;

            default:
                break;
        }

    }

    /**
     * Gated the opposite way to the event handlers: it clears the list and resets the row only
     * while mHasChannelsPlaying is true.
     */
    public void removePlayChannelsName(){
        if (mListMultiPlayChannels != null && mHasChannelsPlaying) {
            mListMultiPlayChannels.clear();
            mLlayoutPlayChannels.removeAllViews();
            mHoriontalLayoutPlayChannels.setVisibility(View.INVISIBLE);
            mTxtvewMultiPlayHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For each code in order, takes the first channel in mListAllChannel with an equal tv code.
     * Codes with no match are skipped, so the result can be shorter than the input, and a repeated
     * code yields the channel twice. The cost is codes × channels comparisons.
     */
    private ArrayList<Channel> getMultiPlayChannelsByContentCodes(ArrayList<String> contentCodesForRefresh) {
        ArrayList<Channel> channels = new ArrayList<>();
        for(int i=0; i < contentCodesForRefresh.size(); i++) {
            for(int j=0; j < mListAllChannel.size(); j++) {
                if (contentCodesForRefresh.get(i).equals(mListAllChannel.get(j).getTvCode())) {
                    channels.add(mListAllChannel.get(j));
                    break;
                }
            }
        }


        return channels;
    }

    /**
     * 将要播放的频道名称放入标签中
     * */
    private void addChannelsToTabs(final ArrayList<Channel> listSelectedChannel) {
        // A null list leaves the tag row untouched. An empty list hides the row and shows the
        // hint. Otherwise the row is rebuilt with one deletable tag per channel, in list order.
        if (listSelectedChannel == null) {
            return;
        }
        if (listSelectedChannel.size() != 0) {
            mHoriontalLayoutPlayChannels.setVisibility(View.VISIBLE);
            mTxtvewMultiPlayHint.setVisibility(View.INVISIBLE);

            mLlayoutPlayChannels.removeAllViews();
            for (int i = 0; i < listSelectedChannel.size(); i++) {
                final MultiPlayChannelView multiPlayChannelView = new MultiPlayChannelView(_mActivity);
                multiPlayChannelView.setChannelName(listSelectedChannel.get(i).getTvOnlyName());
                // Each tag keeps the index it had when it was built, and its delete handler uses
                // that index to read the code and to remove the entry from listSelectedChannel.
                final int finalI = i;
                multiPlayChannelView.setOnChannelDeleteListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This runs before the removal below, so it tests the list size as it was
                        // at click time.
                        if (listSelectedChannel.size() == 0) {
                            mHoriontalLayoutPlayChannels.setVisibility(View.INVISIBLE);
                            mTxtvewMultiPlayHint.setVisibility(View.VISIBLE);
                        }

                        // Marks phone-side channels as playing, which makes later REFRESH_TABS,
                        // INIT and RELEASE_ALL events keep the local list instead of clearing it.
                        mHasChannelsPlaying = true;
                        MultiPlayWindowEvent multiPlayWindowEvent = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_UI);
                        multiPlayWindowEvent.setContentCode(listSelectedChannel.get(finalI).getTvCode());
                        multiPlayWindowEvent.setUseMultiWindow(true);
                        mLlayoutPlayChannels.removeView(multiPlayChannelView);
                        listSelectedChannel.remove(finalI);
                        // The same list object, after the removal, is put into the event. The
                        // event is posted on the default bus, and this fragment is subscribed to
                        // it as well.
                        multiPlayWindowEvent.setChannels(listSelectedChannel);

                        EventBus.getDefault().post(multiPlayWindowEvent);
                    }
                });
                mLlayoutPlayChannels.addView(multiPlayChannelView);
            }
        } else {
            mHoriontalLayoutPlayChannels.setVisibility(View.INVISIBLE);
            mTxtvewMultiPlayHint.setVisibility(View.VISIBLE);
            mLlayoutPlayChannels.removeAllViews();

        }
    }

    @Override
    public void onDestroy() {
        // Clears every sticky event on the default bus, not only TvDataQueryFinishedEvent. A later
        // instance therefore gets no old sticky event delivered when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogEx.e(LOG_TAG, "onCreateView");
        // With a null root, the layout params on the inflated root view are not applied.
        View view = inflater.inflate(R.layout.tv_channels_fragment, null);
        bindViews(view);
        return view;
    }

    /**
     * Default posting thread. mAdapterTv is first assigned in getPrevueList, so this handler
     * relies on a column having been loaded before the event arrives.
     */
    @Subscribe
    public void onEventMainThread(UnLockTvListEvent event) {
        LogEx.debug(LOG_TAG, "UnLockTvListEvent event");
        mAdapterTv.setIsPlayingChannel(getCurChannel());
        mAdapterTv.notifyDataSetChanged();
    }

    private List<String> mListLockedCodes;

    /**
     * Looks up and stores every view the other methods use. Each listed view is passed to
     * ViewUtils3.adaptView.
     */
    private void bindViews(View view) {
        mRlayoutMultiPlayChannels = (RelativeLayout) view.findViewById(R.id.rlayout_multi_play_channels);
        mHoriontalLayoutPlayChannels = (HorizontalScrollView) view.findViewById(R.id.horizontal_play_channels);
        mLlayoutPlayChannels = (LinearLayout) view.findViewById(R.id.llayout_play_channels);
        mTxtvewMultiPlayHint = (TextView) view.findViewById(R.id.txtvew_multi_play_hint);

        mLvChannels = (ListView) view.findViewById(R.id.list_channel);

        ViewUtils3.adaptView(view.findViewById(R.id.tag_bottom_line));
        ViewUtils3.adaptView(mLvChannels);
        ViewUtils3.adaptView(mRlayoutMultiPlayChannels);
        ViewUtils3.adaptView(mHoriontalLayoutPlayChannels);
        ViewUtils3.adaptView(mLlayoutPlayChannels);
        ViewUtils3.adaptView(mTxtvewMultiPlayHint);

        mHsView = (NormalHorizontalScrollView) view.findViewById(R.id.hs_view);
        ViewUtils3.adaptView(mHsView);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        mRlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // 修改控件尺寸
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.ll_pullrefresh));// 主布局
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.img_pullrefresh_icon));// 图片
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.txt_pullrefresh));// 图片下方文字
        ViewUtils3.adaptView(mRlEmptyView.findViewById(R.id.refresh_image));// 下拉动画

        //默认隐藏空界面
        mRlEmptyView.setVisibility(View.GONE);
        // A pull-down calls refreshPage. If a load is still in progress, the spinner is finished
        // later by that load's getPrevueList.
        mRefreshLayout.setRefreshHeader(new DefaultRefreshHeader(_mActivity));
        mRefreshLayout.setRefreshFooter(new DefaultRefreshFooter(_mActivity));
        mRefreshLayout.setFooterHeightPx(DensityUtil2.adjustPx(_mActivity, _mActivity.getResources().getDimension(R.dimen.refresh_footer_height)));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshPage();
            }
        });
        // 关闭上拉加载更多
        mRefreshLayout.setLoadmoreFinished(true);
    }



    /**
     * init must come first because dealData can start a request whose callback uses the adapter
     * and the list view. If the caches are still empty, dealData does nothing, and the sticky
     * TvDataQueryFinishedEvent runs it again once the data exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        dealData();
    }

    private void init(){
        mPreference = new UserPreference(_mActivity);
        // When scrolling stops, the page selected in onScroll is fetched, so guide data loads in
        // chunks of pageNum channels as the user scrolls.
        mLvChannels.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogEx.debug(LOG_TAG, "mLvChannels onScrollStateChanged : " + scrollState);
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    LogEx.debug(LOG_TAG,"mChannelCodeList.size() is : " + mChannelCodeList.size());
                    StringBuffer channelcodes = new StringBuffer();
                    // A page is fetched only when it has a flag, has not been fetched yet, and no
                    // load is running.
                    if(mIsQueryedList.size() > index && !mIsQueryedList.get(index) && !mIsLoading){
                        // Last-page case: if the column fits within page index, codes run from
                        // index*20 to the end; otherwise exactly 20 codes are taken. Example with
                        // 45 channels: index 2 gives 45 ≤ 60, so codes 40–44; index 1 gives 45 >
                        // 40, so codes 20–39. The flag check above limits index to ceil(45/20) − 1
                        // = 2, so the else branch stays within the list.
                        if(mChannelCodeList.size() > 0 && mChannelCodeList.size() <= (index*pageNum + pageNum)){
                            for(int i = pageNum*index; i < mChannelCodeList.size(); i++){
                                channelcodes.append(mChannelCodeList.get(i) + ",");
                            }
                        }else{
                            for(int i = pageNum*index; i <(index*pageNum + pageNum);i++){
                                channelcodes.append(mChannelCodeList.get(i) + ",");
                            }

                        }
                        if(channelcodes.length() > 0){
                            // Drops the trailing comma, so "a,b," becomes "a,b".
                            channelcodes.setLength(channelcodes.length() - 1);
                            LogEx.debug(LOG_TAG, "channelcodes is : " + channelcodes);
                            getPrevueList(channelcodes.toString());
                        }else {
                            LogEx.warn(LOG_TAG, "channelcodes is empty ");
                            return;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Picks the page that holds the item just past the last visible row. Example:
                // first 15 and visible 8 give 23/20 = 1, so page 1 (channels 20–39). With first 12
                // and visible 8, 20/20 = 1 as well, because page 0 is already fetched by
                // setSelectedColumnBean.
                index = (firstVisibleItem + visibleItemCount) / pageNum;
                LogEx.debug(LOG_TAG, "mLvChannels onScroll,  firstVisibleItem: " + firstVisibleItem + ", visibleItemCount" + visibleItemCount + ", index" + index);
            }

        });
        mLvChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                /**不能快速点击*/
                if (FastClickChecker.isFastClick()) {
                    return;
                }
                // The row id, not the position, indexes mListCurrentChannel, so AdapterTvNew's
                // item ids must equal list indexes.
                int pos = (int) id;

                if (mListCurrentChannel == null || pos >= mListCurrentChannel.size())
                    return;
                Channel channel = mListCurrentChannel.get(pos);

                // In multi-window mode, a channel not already listed is added while fewer than 4
                // are chosen; a 5th distinct channel shows a toast and returns before anything
                // plays. A repeat click on a listed channel adds nothing but still posts INIT with
                // the current list.
                if (mIsUseMultiWindowToPlay) {

                    if (!multiChannelsContainsCertainChannel(channel)) {
                        if (mListMultiPlayChannels.size() >= 4) {
                            ToastManager.getInstance().showToast(R.string.multi_play_restriction_tip);
                            return;
                        } else {
                            mListMultiPlayChannels.add(channel);
                            mHasChannelsPlaying = true;
                        }
                    }
                    MultiPlayWindowEvent multiPlayWindowEvent = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.INIT_MULTI_WINDOW_PLAY_ENVIRONMENT);
                    multiPlayWindowEvent.setChannels(mListMultiPlayChannels);
                    multiPlayWindowEvent.setUseMultiWindow(mIsUseMultiWindowToPlay);
                    EventBus.getDefault().post(multiPlayWindowEvent);
                }
                // Playback goes through getCurrentChannelId to mListener.playChannel, so the
                // callback must be set before any click.
                mAdapterTv.notifyDataSetChanged();
                if (channel != null) {
                    setCurChannel(channel);
                    getCurrentChannelId(channel.getChannelcode());
                }
            }
        });
    }

    /**
     * Matches by channel code, not by object. Returns false for a null channel or an empty list.
     */
    private boolean multiChannelsContainsCertainChannel(Channel channel) {

        if (mListMultiPlayChannels == null || mListMultiPlayChannels.size() == 0 || channel == null) {
            return false;
        }
        for (int i = 0; i < mListMultiPlayChannels.size(); i++) {
            if (mListMultiPlayChannels.get(i).getChannelcode().equals(channel.getChannelcode())) {
                return true;
            }
        }
        return false;
    }

    public void setCurChannel(Channel channel) {
        this.mCurChannel = channel;
    }

    public Channel getCurChannel() {
        return this.mCurChannel;
    }

    /**
     * 按每页频道数初始化各页节目预告的查询状态
     */
    private void initBooleanList() {
        // Appends one false flag per page, ceil(size / pageNum). Examples: 45 channels give 3
        // flags, 40 give 2. Because it appends, the caller clears mIsQueryedList first. An empty
        // column adds no flags, so onScroll never fetches.
        if(mListCurrentChannel.size() > 0){
            int length = 0;
            if((mListCurrentChannel.size() % pageNum) != 0){
                length = (mListCurrentChannel.size() / pageNum) + 1;
            }else{
                length = mListCurrentChannel.size() / pageNum;
            }

            for(int i = 0; i < length; i++){
                if (null != mIsQueryedList) {
                    mIsQueryedList.add(false);
                    LogEx.debug(LOG_TAG, "mIsQueryedList size :  " + mIsQueryedList.size());
                }
            }
        }

    }

    /**
     * The begin time is the server clock's current time in yyyy.MM.dd HH:mm:ss. queryIndex holds
     * the page index at call time, so the results are mapped to that page even if scrolling
     * changes index before the reply arrives.
     */
    private void getPrevueList(String channelcodes) {
        Date date = ServerClock.now();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String begintime = sdFormat.format(date);
        LogEx.debug(LOG_TAG,"begintime is : " + begintime );
        final int queryIndex = index;
        if(mPrevueOfBatchList != null){
            mPrevueOfBatchList.clearListener();
        }

        // With no codes, no request is sent. It finishes the refresh, picks the empty view or the
        // list, sets mIsDataFinished and installs a new adapter, the same ending as the callback
        // below.
        if (TextUtils.isEmpty(channelcodes)) {
            mRefreshLayout.finishRefresh();
            if (mListCurrentChannel.size() == 0) {
                mRlEmptyView.setVisibility(View.VISIBLE);
                mLvChannels.setVisibility(View.GONE);
            } else {
                mRlEmptyView.setVisibility(View.GONE);
                mLvChannels.setVisibility(View.VISIBLE);
            }
            mIsDataFinished = true;

            mAdapterTv = new AdapterTvNew(_mActivity, mListCurrentChannel, this);
            mLvChannels.setAdapter(mAdapterTv);
            mAdapterTv.notifyDataSetChanged();
        }else {
            mPrevueOfBatchList = new PrevueOfBatchList(channelcodes, begintime);
            mPrevueOfBatchList.requestPrevueList(new PrevueOfBatchList.PrevueInfoShowListener() {
                @Override
                public void onResult(int returncode, String errorMsg, List<PrevueInfo> prevueInfoList) {
                    // Results are placed by order: result i goes to channel pageNum*queryIndex +
                    // i, so the reply must follow the order of the requested codes. Example: on
                    // page 1, result 3 updates channel 23. A page is flagged as queried only on a
                    // non-empty reply, so an empty reply is requested again at the next idle
                    // scroll.
                    if (prevueInfoList != null && prevueInfoList.size() != 0) {

                        if(queryIndex < mIsQueryedList.size()){
                            mIsQueryedList.set(queryIndex, true);
                            LogEx.debug(LOG_TAG, "set mIsQueryedList position : " + queryIndex + " state is : "  + String.valueOf(mIsQueryedList.get(queryIndex)));
                        }
                        LogEx.debug(LOG_TAG, "tv channel cache prevue size is : " + prevueInfoList.size());
                        for (int i = 0; i < prevueInfoList.size(); i++ ){
                            Date startdate = new Date();
                            Date enddate = new Date();

                            // If either time fails to parse, that field keeps the new Date() made
                            // above, the device's current time, which then shows as HH:mm.
                            try {
                                startdate = DateFormatUtil.parseDate(prevueInfoList.get(i).getBeginTime(),"yyyy.MM.dd HH:mm:ss");
                                enddate = DateFormatUtil.parseDate(prevueInfoList.get(i).getEndTime(),"yyyy.MM.dd HH:mm:ss");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            int position = i + (pageNum*queryIndex);
                            LogEx.debug(LOG_TAG, "update prevueList position: "+position);
                            if(mListCurrentChannel.size() > position){
                                mListCurrentChannel.get(position).setPrevuename(prevueInfoList.get(i).getPrevueName());
                                mListCurrentChannel.get(position).setCurbegintime(DateUtil.formatDate(startdate, "HH:mm"));
                                mListCurrentChannel.get(position).setCurendtime(DateUtil.formatDate(enddate, "HH:mm"));
                            }
                        }
                    }else{
                        LogEx.warn(LOG_TAG, "prevueInfoList is null or size is 0");
                    }

                    // Every reply, empty or not, ends the load: the gate reopens, the refresh
                    // stops, and a new adapter is built over the same mListCurrentChannel. The
                    // view fields are null-checked before use.
                    mIsDataFinished = true;
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                    }
                    if (mListCurrentChannel.size() == 0) {
                        if(mRlEmptyView != null){
                            mRlEmptyView.setVisibility(View.VISIBLE);
                        }
                        if (mLvChannels != null) {
                            mLvChannels.setVisibility(View.GONE);
                        }
                    } else {
                        if(mRlEmptyView != null){
                            mRlEmptyView.setVisibility(View.GONE);
                        }
                        if (mLvChannels != null) {
                            mLvChannels.setVisibility(View.VISIBLE);
                        }
                    }

                    mAdapterTv = new AdapterTvNew(_mActivity, mListCurrentChannel, TvChannelsFragment.this );
                    if (mLvChannels != null) {
                        mLvChannels.setAdapter(mAdapterTv);
                    }
                    mAdapterTv.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Requires at least two columns and one channel; otherwise nothing is set up and no request is
     * made. Channels are grouped by comparing each column's code with every channel's column code,
     * so a channel appears under each column whose code it carries.
     */
    private void dealData() {
        mListAllChannel = ChannelCacheMgr.getInstance().getAllChannels();
        mListColumn = ColumnCacheMgr.getInstance().getAllColumns();
        if(mListColumn != null && mListColumn.size() > 1 && mListAllChannel != null && mListAllChannel.size() > 0){

            // This assignment is replaced by setSelectedColumnBean at the end, which uses
            // mCurrentPosition.
            mSelectedColumnBean = mListColumn.get(1);
            mFavoriteColumnBean = mListColumn.get(0);
            mMapData = new HashMap<ColumnBean, ArrayList<Channel>>();
            for (ColumnBean bean : mListColumn) {
                ArrayList<Channel> channelList = new ArrayList<Channel>();
                for (Channel channel : mListAllChannel) {
                    if (bean.getColumnCode().equals(channel.getColumncode())) {
                        channelList.add(channel);
                    }
                }
                mMapData.put(bean, channelList);
            }

            mFavritePosition = 0;
            // Column 0 is favourites and column 2 is the one selected first. With exactly two
            // columns, column 1 is selected.
            mCurrentPosition = Math.min(2, mListColumn.size() - 1);
            if(mHsView != null){
                // The strip is rebuilt with all columns and the start tab; its listener handles
                // every later tab change.
                mHsView.init(true,mListColumn, mCurrentPosition, new NormalHorizontalScrollView.OnClickListener() {
                    @Override
                    public void onItemSelected(int position) {

                        // While a load is in progress, the tap is undone by reselecting the old
                        // tab, and a wait message is shown.
                        if (!mIsDataFinished) {
                            mHsView.setCurrentItem(mCurrentPosition);
                            ToastManager.getInstance().showToast(_mActivity.getResources().getString(R.string.waitting_for_next_operation));
                        } else {
                            // The gate is closed before the work starts. The branch that is not
                            // logged in reopens it itself; the other branches leave it to
                            // getPrevueList, reached through setSelectedColumnBean.
                            mIsDataFinished = false;
                            if (position == mFavritePosition) {//收藏
                                if (!LoginState.isLogin()) {
                                    mHsView.setCurrentItem(mCurrentPosition);//保持前次选中
                                    ShowDialog.showLoginDialog(_mActivity, false);
                                    mIsDataFinished = true;
                                    mRefreshLayout.finishRefresh();
                                    if (mListCurrentChannel.size() == 0) {
                                        mRlEmptyView.setVisibility(View.VISIBLE);
                                        mLvChannels.setVisibility(View.GONE);
                                    } else {
                                        mRlEmptyView.setVisibility(View.GONE);
                                        mLvChannels.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A logged-in favourites tap first refreshes the favourite
                                    // list; sdkQueryChannelFavorite then calls
                                    // setSelectedColumnBean from its callback.
                                    mCurrentPosition = position;
                                    sdkQueryChannelFavorite();
                                }
                            } else {
                                mCurrentPosition = position;
                                setSelectedColumnBean();
                            }

                        }
                    }
                });


            }
            // The first column is shown without a favourite query, so favourite flags come from
            // the cache until a refresh runs.
            setSelectedColumnBean();
        }
    }

    /**
     * Must be set before the first column load for auto-play, and before clicks or close
     * callbacks, which call the listener without a null check.
     */
    public void setIChannelSelectCallback(
            IChannelSelectCallback callBacklistener) {
        this.mListener = callBacklistener;
    }

    /**
     * An out-of-range position changes nothing. Otherwise it rebuilds the code list for the
     * column, has the listener play the first channel with isPlayByClickItem false, resets the
     * page flags and index, and fetches page 0. A column with no mMapData entry skips all of this.
     */
    private void setSelectedColumnBean() {
        if(mCurrentPosition < mListColumn.size()){
            mSelectedColumnBean = mListColumn.get(mCurrentPosition);
            mListCurrentChannel = mMapData.get(mSelectedColumnBean);
            if(mListCurrentChannel != null){

                if(mChannelCodeList != null){
                    mChannelCodeList.clear();
                }else{
                    mChannelCodeList = new ArrayList<String>();
                }
                for(int i = 0; i < mListCurrentChannel.size(); i++){
                    mChannelCodeList.add(mListCurrentChannel.get(i).getChannelcode());
                }

                //播放第一个channel
                if (mListCurrentChannel != null
                        && mListCurrentChannel.size() > 0
                        && mListener != null) {
                    mListener.playChannel(mListCurrentChannel.get(0)
                            .getChannelcode(), false);
                }

                if(mIsQueryedList != null){
                    mIsQueryedList.clear();
                }
                initBooleanList();
                index = 0;
                getPrevueList(getChannelcodes());
            }
        }
    }

    /**
     * Comma-joins at most the first 20 codes. Example: a, b, c gives "a,b,c". An empty code list
     * gives "", which getPrevueList handles without a request.
     */
    private String getChannelcodes(){
        StringBuffer channelcodes = new StringBuffer();
        String channelcodestemp = "";
        if(mChannelCodeList.size() > 20){
            for(int i = 0; i < 20; i++){
                channelcodes.append(mChannelCodeList.get(i) + ",");
            }
        }else{
            for(int i = 0; i < mChannelCodeList.size(); i++){
                channelcodes.append(mChannelCodeList.get(i) + ",");
            }
        }
        if(channelcodes.length() > 0){
            channelcodestemp = channelcodes.substring(0, channelcodes.length() - 1);
            LogEx.debug(LOG_TAG, "channelcodes is : " + channelcodes);
            return channelcodestemp;
        }else {
            LogEx.warn(LOG_TAG, "channelcodes is empty ");
            return channelcodestemp;
        }
    }

    /**
     * Runs only when no load is in progress. It requeries favourites, and the query's callback
     * reselects the current column, which also replays that column's first channel through the
     * listener. Reached by a pull-down, a ResultBean with code "0", or a RefreshChannelsEvent.
     */
    private void refreshPage() {
        if (mIsDataFinished) {
            sdkQueryChannelFavorite();
        }
    }

    /**
     * "1" removes the favourite and "0" adds it; any other value, null included, does nothing.
     */
    public void changeFavState(final Channel channel) {
        if("1".equals(channel.getIsfavourite())){
            sdkDelFavorite(channel);
        }else if("0".equals(channel.getIsfavourite())){
            sdkAddFavotite(channel);
        }
    }

    /**
     * On success, the channel and every entry in mListAllChannel with the same code are flagged
     * "1". The favourites column list is not changed here; it is rebuilt on the next favourite
     * query. On failure only a toast is shown.
     */
    private void sdkAddFavotite(final Channel channel){
        SDKFavoriteMgr favoriteMgr = new SDKFavoriteMgr();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("favoritetype",
                "5");
        map.put("contentcode", channel.getChannelcode());
        map.put("columncode", LoginInfoHelper.getLoginExtraStatic("TV_Column_All"));
        favoriteMgr.addFavorite(map, new SDKFavoriteMgr.OnAddFavoriteReturnListener() {
            @Override
            public void onAddFavoriteReturn(String returncode, String errormsg) {
                if(!TextUtils.equals(returncode, "0")){
                    ToastManager.getInstance().showToast(R.string.add_favourite_msg5);
                }else{
                    channel.setIsfavourite("1");
                    if(mListAllChannel != null && mListAllChannel.size() > 0){
                        for(int i = 0; i < mListAllChannel.size(); i++){
                            if(channel.getChannelcode().equals(mListAllChannel.get(i).getChannelcode())){
                                mListAllChannel.get(i).setIsfavourite("1");
                            }
                        }
                    }
                    mAdapterTv.notifyDataSetChanged();
                    ToastManager.getInstance().showToast(R.string.channel_favorite_success );
                }
            }
        });
    }

    /**
     * Uses plural key names, unlike the add request. On success, flags are cleared to "0" as in
     * the add path. If the favourites tab is showing, the first entry with that code is also
     * removed from the current list, which is the favourites list in mMapData.
     */
    private void sdkDelFavorite(final Channel channel) {
        SDKFavoriteMgr favoriteMgr = new SDKFavoriteMgr();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("favoritetypes",
                "5");

        map.put("contentcodes", channel.getChannelcode());
        map.put("columncodes", LoginInfoHelper.getLoginExtraStatic("TV_Column_All"));
        favoriteMgr.deleteFavorite(map, new SDKFavoriteMgr.OnDelFavoriteReturnListener() {
            @Override
            public void onDelFavoriteReturn(String returncode, String errormsg) {
                if(!TextUtils.equals(returncode, "0")){
                    ToastManager.getInstance().showToast(_mActivity.getString(R.string.del_favourite_msg) + " " + errormsg);
                }else{
                    channel.setIsfavourite("0");
                    if(mListAllChannel != null && mListAllChannel.size() > 0){
                        for(int i = 0; i < mListAllChannel.size(); i++){
                            if(channel.getChannelcode().equals(mListAllChannel.get(i).getChannelcode())){
                                mListAllChannel.get(i).setIsfavourite("0");
                            }
                        }
                    }
                    if(mCurrentPosition == mFavritePosition
                            && mListCurrentChannel != null && mListCurrentChannel.contains(channel)){
                        for(int i = 0; i < mListCurrentChannel.size(); i++){
                            if(channel.getChannelcode().equals(mListCurrentChannel.get(i).getChannelcode())){
                                mListCurrentChannel.remove(i);
                                break;
                            }
                        }
                    }
                    mAdapterTv.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Forwards a click-driven play to the listener with isPlayByClickItem true; the listener must
     * not be null.
     */
    public void getCurrentChannelId(String channelId) {
        mListener.playChannel(channelId,true);
    }

    /***
     * 关闭播放器回调：多窗口播放时通知多窗口播放器关闭，否则通知播放器关闭
     */
    public void getClosePlayerCallback() {
        if (mIsUseMultiWindowToPlay) {
            mListener.onMultiWindowPlayerClosed();
        } else {
            mListener.onPlayerClosed();
        }

    }

    /**
     * 直播频道选择回调
     */
    public interface IChannelSelectCallback {
        /**
         * 播放视频
         *
         * @param channelCode
         */
        void playChannel(String channelCode, boolean isPlayByClickItem);

        /**
         * 播放器关闭回调
         */
        void onPlayerClosed();

        /**
         * Called by getClosePlayerCallback instead of onPlayerClosed while multi-window play is
         * on.
         */
        void onMultiWindowPlayerClosed();
    }

    /**
     * Requires mListAllChannel set by dealData, since the first loop reads it without a null
     * check. Every flag is reset to "0" and the favourite list is emptied before the request, so a
     * failed request leaves no channel flagged.
     */
    public void sdkQueryChannelFavorite() {

        for (int j = 0; j < mListAllChannel.size(); j++) {
            mListAllChannel.get(j).setIsfavourite("0");
        }
        if (mListFavoriteChannel == null) {
            mListFavoriteChannel = new ArrayList<Channel>();
        } else {
            mListFavoriteChannel.clear();
        }
        // The epgdomain and frame placeholders are replaced just below with the configured domain
        // and port and the frame value.
        String url = "http://{epgdomain}/iptvepg/{frame}/getuserfavoritelist.jsp";
        url += "?" + "pageno=" + STR_PAGE_NO + "&numperpage="
                + STR_NUMBER_PAGE + "&favoritetype=5" + "&isqueryvodinfo=1"
                + "&unique=1" + "&timestamp=&dirid=&ordertype=1"
                + "&sorttype=1&state=";

        url = url.replace("{epgdomain}", ServerConfig.getEpgDomain() + ":" + ServerConfig.getEpgPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        LogEx.debug(LOG_TAG, "sdkQueryChannelFavorite:   " + "url = " + url);

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        // The configured cookie is sent as the Cookie header on this GET.
        request.addHeader("Cookie", ServerConfig.getCookie());
        request.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onFailReturn(int errorCode, String errorMsg) {
                LogEx.debug(LOG_TAG, "query channel favorite: "
                        + "onFailReturn,arg0= " + errorMsg + " ,arg1="
                        + errorCode);
                // On failure the emptied favourite list is still installed and the column is
                // reselected, so the favourites tab shows the empty view.
                mMapData.put(mFavoriteColumnBean, mListFavoriteChannel);
                setSelectedColumnBean();
            }

            @Override
            public void onDataReturn(String data) {
                LogEx.debug(LOG_TAG, "query channel favorite:  "
                        + "onDataReturn,arg0= " + data);
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray arrayChannel = object.getJSONArray("program");
                    // Each entry flags every channel with the same content code as favourite, but
                    // only channels whose column code also matches are added to the list. Example:
                    // an entry with content X and column C flags X in every column but adds only
                    // the X listed under C.
                    for (int i = 0; i < arrayChannel.length(); i++) {
                        JSONObject itemChannel = arrayChannel.getJSONObject(i);
                        if (mListAllChannel != null) {
                            for (int j = 0; j < mListAllChannel.size(); j++) {
                                if (mListAllChannel.get(j).getChannelcode().equals(itemChannel.getString("contentcode"))) {
                                    mListAllChannel.get(j).setIsfavourite("1");
                                    if (mListAllChannel.get(j).getColumncode().equals(itemChannel.getString("columncode"))) {
                                        mListFavoriteChannel.add(mListAllChannel.get(j));
                                    }
                                }
                            }
                        }
                    }
                    Collections.sort(mListFavoriteChannel, mChannelComparator);
                } catch (Exception e) {
                    LogEx.debug(LOG_TAG, "query channel favorite: " + e.getMessage());
                }
                mMapData.put(mFavoriteColumnBean, mListFavoriteChannel);
                setSelectedColumnBean();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean event) {
        // getReturnCode must not be null, since equals is called on it.
        if (event.getReturnCode().equals("0"))
            refreshPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshChannelsEvent event) {
        refreshPage();
    }

    /**
     * Sticky, so an event posted before registration is delivered when onCreate registers. The
     * list-view check skips dealData until onCreateView has bound the views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TvDataQueryFinishedEvent event) {
        if (mLvChannels != null) {
            dealData();
        }
    }

    /**
     * Sets the gate that decides whether REFRESH_TABS, INIT and RELEASE_ALL events clear the local
     * multi-play list.
     */
    public void setHasChannelsPlaying(boolean HasChannelsPlaying) {
        mHasChannelsPlaying = HasChannelsPlaying;
    }

    /**
     * Orders favourites by numeric mixno, so "9" comes before "10". If either value is empty or
     * not all digits, the two count as equal. A digits-only value beyond int range makes
     * Integer.valueOf throw, and in sdkQueryChannelFavorite the surrounding catch handles it.
     */
    private Comparator<Channel> mChannelComparator = new Comparator<Channel>() {
        @Override
        public int compare(Channel lhs, Channel rhs) {
            return compareMixno(lhs, rhs);
        }

        public int compareMixno(Channel lhs, Channel rhs) {
            int result = 0;
            String strTMixno = lhs.getMixno();
            String strOMixno = rhs.getMixno();
            if (!TextUtils.isEmpty(strTMixno) && !TextUtils.isEmpty(strOMixno) && TextUtils.isDigitsOnly(strTMixno) && TextUtils.isDigitsOnly(strOMixno)) {
                int iTMixno = Integer.valueOf(strTMixno);
                int iOMixno = Integer.valueOf(strOMixno);
                if (iTMixno > iOMixno) {
                    result = 1;
                } else if (iTMixno < iOMixno) {
                    result = -1;
                }
            }
            return result;
        }
    };

    //存储当前栏目中的频道ID
    private List<String> mChannelCodeList = new ArrayList<String>();

    /**
     * One flag per pageNum-channel page of the current column. A flag becomes true only when a
     * non-empty guide reply for that page arrives, and onScroll fetches only pages whose flag is
     * false.
     */
    private List<Boolean> mIsQueryedList = new ArrayList<Boolean>();


}
