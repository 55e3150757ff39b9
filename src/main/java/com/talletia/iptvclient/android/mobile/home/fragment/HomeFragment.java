/*
 * Builds the home screen: a tab strip over a ViewPager of tab fragments, plus a short-lived
 * "recently watched" banner. After the view is inflated and bound, onActivityCreated registers
 * with EventBus and initData seeds the tab list with one reserved tab. A login ResultBean event
 * then fetches the label list over HTTP, bindData turns the JSON into TabBean entries appended
 * after the reserved ones, and initTabNav creates one fragment per entry and rebuilds the
 * indicator titles. A LatelyWatchEvent queries the user's bookmarks and shows the first one in a
 * banner that the Handler hides after a configurable delay. The tab-bean lists, the fragment list
 * handed to the pager adapter and the handler are shared by these paths, and onDestroy clears
 * them.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.bookmark.SDKBookMarkMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.home.tab.adapter.TabFragmentPagerAdapter;
import com.talletia.iptvclient.android.mobile.personaltag.fragment.PersonalizedTagFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.webview.fragment.HomeTabWebView;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.SkinConfig;
import unnamed.ColumnRefreshEvent;
import unnamed.ResultBean;
import unnamed.LatelyWatchEvent;
import unnamed.FragmentTarget;
import unnamed.ServerConfig;
import unnamed.TabBean;
import unnamed.UserPreference;
import unnamed.DensityUtil2;
import unnamed.ServerUrlUtil;
import unnamed.StatusBarUtil;
import unnamed.LoginState;
import unnamed.TagInfo;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.MagicIndicatorHelper;
import unnamed.NavigatorAdapter;
import unnamed.SkinManager;
import unnamed.ImageLoader;

public class HomeFragment extends SupportFragment
{
    /**
     * Pager whose page positions are used as indices into mTabsFragment by the page listener, the
     * title click handler and onHiddenChanged.
     */
    private ViewPager                            mViewPager;
    
    private MagicIndicator                       mMagicIndicator;
    
    private CommonNavigator                      mCommonNavigator;
    
    /**
     * Log tag used by every LogEx call in this class; it equals the simple class name.
     */
    private static String TAG = HomeFragment.class.getSimpleName();

    private final String TAG_LOG = "HomeFragment";

    private TextView                             mTvLatelyWatchUserName;

    private TextView                             mTvLatelyWatchLastTime;

    private RelativeLayout                       mRl_home_lately_watch; // 最近观看背景

    private ImageView                            mIv_home_close_lately_watch; // 关闭最近观看按钮

    /**
     * Latest bookmark shown in the recently-watched banner. Each bookmark query replaces it, and
     * the banner's click handler reads it to open a movie or series detail page.
     */
    private VoDBean                              mLatelyWatchVod;

    /**
     * Handler message code that hides the recently-watched banner; a HOME_TAB_INIT_VIEW message
     * also falls through into its handling.
     */
    private static final int LATELY_WATCH_END_SHOW_FLAG = 0;

    // 首页最近观看消失时间 ,默认显示5秒
    private static final int LATELY_WATCH_SHOW_TIME_MS = 5000;

    private static final int HOME_TAB_INIT_VIEW = 1;

    /**
     * Ordered source of tab titles and fragments: reserved beans first, then server labels, then
     * personalized tags. It is reset with retainAll plus addAll instead of being replaced, so the
     * reserved entries stay at the front.
     */
    private ArrayList<TabBean>                   mHomeBeanLsit;
    private ArrayList<String>                    mHomeTitleLsit;
    /**
     * Built-in first tab. Its type matches none of the branches in initTabNav, so its page comes
     * from mReservedFragments and not from a per-bean fragment.
     */
    private TabBean                              mWonderFulBean;
    
    private TabBean                              mMayBeLikeBean;

    /**
     * Beans kept whenever the home list is reset; initData puts only the wonderful bean in it.
     */
    private ArrayList<TabBean>                   mReservedHomeBeanList;

    /**
     * Tabs parsed by bindData from the label-list response, in column, program, web order.
     */
    private ArrayList<TabBean>                   mLabelHomeBeanList;

    /**
     * Tabs chosen by the user on the personalized-tag screen. They are passed back to that screen
     * on its next open, so it starts from the current choice.
     */
    private ArrayList<TabBean>                   mPersonalHomeBeanList;

    private ArrayList<TagInfo>                   mListFavoriteAdd;

    private ImageView                            mAddMoreImg;

    private ImageView                            mRecordHistory;

    /**
     * The list handed to the pager adapter at construction. This class reads it for page indices
     * and sizes but never adds to it, so its contents are whatever the adapter places in it.
     */
    private ArrayList<HomeTabBaseFragment>       mTabsFragment;

    /**
     * Fragments shown before the label-driven tabs; initData adds exactly one, chosen by the
     * IsSupportPCT config flag.
     */
    private ArrayList<HomeTabBaseFragment> mReservedFragments = new ArrayList<>();

    private TabFragmentPagerAdapter              mAdapter;

    /**
     * Time of the last add-tab click that opened the tag screen, used for the 2000 ms debounce in
     * setAction.
     */
    private long mLastClickTime = 0;

    private UserPreference                       mPreference;

    private View                                 mTheView;

    /**
     * Resolved once, when the fragment object is constructed, from the application's string
     * resources.
     */
    private String strRecommendService = BaseApp.getInstance().getString(R.string.iptv_recommend_server);

    /**
     * Parallel to defaultTagName: entry i here belongs with entry i there.
     */
    String[] defaultTagCode = new String[] {
            "0021900000",
            "0022800000",
            "0020600000",
            "0022700000",
            "0021800000",
            "0020100000",
            "0020700000"
    };

    String[] defaultTagName = new String[] {
            "爱情",
            "剧情",
            "犯罪",
            "恐怖",
            "综艺",
            "动画",
            "战争"
    };

    private RelativeLayout mRl_indicate;

    private ImageView      mIvZJLogo;

    /**
     * True while a label-list request is pending. queryAllData checks it, so overlapping login
     * events don't start a second request.
     */
    private boolean        mIsLoading = false;

    private final int DEAUFTUL_SIZE = 3;

    /**
     * Number of personalized tabs after the last tag change; the handler rebuilds the tabs on
     * HOME_TAB_INIT_VIEW only when this is above zero.
     */
    private int            mCustom_Tab_Num = 0;

    /**
     * Set to true whenever a login result event arrives.
     */
    private boolean        mIsRecvLoginEvent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogEx.info(TAG, "HomeFragment onCreate ");
        // Read on every view creation, but applied to the widgets only the first time, because the
        // block below runs only while mTheView is null.
        IsZheJiangMine = ConfigMgr.getConfig("IsZheJiangMine");
        // The inflated view is cached in mTheView. When the fragment's view is recreated, the same
        // hierarchy is returned, and the widget binding, the top bar fragment and the listeners
        // are not set up a second time.
        if(mTheView == null){
            mTheView = inflater.inflate(R.layout.home_fragment, container, false);
            bindWidget(mTheView);//绑定页面控件

            // A value of "1" hides the tab strip, its container and the add-tab button, turns off
            // their clicks and shows the logo instead. Any other value, including an unset one,
            // shows the strip.
            if("1".equals(IsZheJiangMine)){
                //显示浙江logo，隐藏标签栏
                mRl_indicate.setVisibility(View.GONE);
                mRl_indicate.setClickable(false);
                mMagicIndicator.setVisibility(View.GONE);
                mMagicIndicator.setClickable(false);
                mAddMoreImg.setVisibility(View.GONE);
                mAddMoreImg.setClickable(false);
                mIvZJLogo.setVisibility(View.VISIBLE);
            }else{
                //显示标签栏，隐藏浙江logo
                mRl_indicate.setVisibility(View.VISIBLE);
                mRl_indicate.setClickable(true);
                mMagicIndicator.setVisibility(View.VISIBLE);
                mMagicIndicator.setClickable(true);
                mAddMoreImg.setVisibility(View.VISIBLE);
                mAddMoreImg.setClickable(true);
                mIvZJLogo.setVisibility(View.GONE);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("HideRightView",true);
            // Loads the shared top navigation bar into frame_top_navbar, passing
            // HideRightView=true in its arguments.
            CommonAnhuiTopNavBarFragment fg = new CommonAnhuiTopNavBarFragment();
            fg.setArguments(bundle);
            replaceLoadRootFragment(R.id.frame_top_navbar, fg, false);

            // The listeners use the widgets found by bindWidget, so this call has to come after
            // it.
            setAction();

        }
        return mTheView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        LogEx.info(TAG, "home onActivityCreated");
        // Paired with unregister in onDestroy. Until this runs, login, lately-watch and
        // column-refresh events are not received.
        EventBus.getDefault().register(this);
        mPreference = new UserPreference(_mActivity);
        // Must run after onCreateView, because it attaches the adapter to mViewPager, which
        // bindWidget sets.
        initData();
    }

    private void initData()
    {
        mHomeTitleLsit = new ArrayList<>();
        mHomeBeanLsit = new ArrayList<>();
        mTabsFragment = new ArrayList<>();

        mWonderFulBean = new TabBean();
        mWonderFulBean.setTabName(_mActivity.getResources().getString(R.string.wonderful));
        mWonderFulBean.setTabType("localWonderful");

        mMayBeLikeBean = new TabBean();
        mMayBeLikeBean.setTabName(_mActivity.getResources()
                .getString(R.string.rec_may_likes));
        mMayBeLikeBean.setTabType("loaclMaybeLike");

        mReservedHomeBeanList = new ArrayList<>();
        mReservedHomeBeanList.add(mWonderFulBean);

        mLabelHomeBeanList = new ArrayList<>();
        // The list was created just above, so this check always passes and the list starts as
        // [wonderful].
        if (mHomeBeanLsit != null)
        {
            mHomeBeanLsit.addAll(mReservedHomeBeanList);
        }
        mPersonalHomeBeanList = new ArrayList<>();

        // IsSupportPCT equal to "1" picks HomeDefaultFragment as the reserved page; any other
        // value, including an unset config, picks HomeWonderFulFragmentNew.
        if (TextUtils.equals("1", ConfigMgr.getConfig("IsSupportPCT")))
        {
            mReservedFragments.add(new HomeDefaultFragment());
        }
        else
        {
            mReservedFragments.add(new HomeWonderFulFragmentNew());
        }

        // The adapter receives mTabsFragment by reference and the reserved fragments separately;
        // initTabNav later gives it the per-bean fragments through setExtraFragments.
        mAdapter = new TabFragmentPagerAdapter(mViewPager, getChildFragmentManager(), mTabsFragment);
        mAdapter.setReserverdFragments(mReservedFragments);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogEx.info(TAG, "HomeFragment onResume ");
    }

    private String IsZheJiangMine;
    private void bindWidget(View view)
    {
        TextView tv = (TextView) view.findViewById(com.tuya.api.R.id.top);
        // Sizes the spacer view to the status bar height, falling back to 60 px when the helper
        // reports zero or less.
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = 60;
        }
        tv.setHeight(mStatusBarHeight);

        mRecordHistory = (ImageView) view.findViewById(R.id.img_more);
        mAddMoreImg = (ImageView) view.findViewById(R.id.add_tab_img);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.home_viewpager);

        mTvLatelyWatchUserName = (TextView) view.findViewById(R.id.tv_home_lately_watch_vod_name);
        mTvLatelyWatchLastTime = (TextView) view.findViewById(R.id.tv_home_lately_watch_last_time);
        mRl_home_lately_watch = (RelativeLayout) view.findViewById(R.id.rl_home_lately_watch_bg);
        mIv_home_close_lately_watch = (ImageView) view.findViewById(R.id.iv_home_lately_watch_back);

        mRl_indicate = (RelativeLayout)view.findViewById(R.id.rl_indicate);
        mIvZJLogo = (ImageView) view.findViewById(R.id.iv_zj_logo);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_home_lately_watch_bg));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_home_lately_watch));
        ViewUtils3.adaptView(view.findViewById(R.id.rl_indicate));
        ViewUtils3.adaptView(mIv_home_close_lately_watch);
        ViewUtils3.adaptView(mMagicIndicator);
        ViewUtils3.adaptView(mAddMoreImg);
        ViewUtils3.adaptView(mRecordHistory);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_nav_bar));
        ViewUtils3.adaptView(view.findViewById(R.id.img_add_tab_bg));
    }

    private void setAction()
    {
        // Logged-in users get the bookmark screen through a FragmentTarget posted on EventBus,
        // which leaves the navigation to that event's subscriber. Logged-out users get the login
        // dialog instead.
        mRecordHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!LoginState.isLoggedIn())
                {
                    ShowDialog.showLoginDialog(_mActivity, false);
                }
                else
                {
                    BookMarkNewFragment bmf = new BookMarkNewFragment();

                    FragmentTarget event = new FragmentTarget();
                    event.setToFragment(bmf);
                    EventBus.getDefault().post(event);
                }
            }
        });

        mAddMoreImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores clicks within 2000 ms of the last click that opened the tag screen.
                // mLastClickTime is set only after a logged-in open, so clicks that only show the
                // login dialog are never throttled.
                if (System.currentTimeMillis() - mLastClickTime < 2000)
                {
                    return;
                }

                if (!LoginState.isLoggedIn())
                {
                    ShowDialog.showLoginDialog(_mActivity, false);
                }
                else
                {
                    FragmentTarget fragmentEvent = new FragmentTarget();
                    PersonalizedTagFragment fragment = new PersonalizedTagFragment();
                    if(mPersonalHomeBeanList != null){
                        fragment.setUserPersonalizedTagList(mPersonalHomeBeanList);
                    }
                    // Called with the user's new tag choice. The in-memory personal list and the
                    // stored tags are both cleared and then refilled in the same order, so the
                    // database mirrors mPersonalHomeBeanList.
                    fragment.setOnUserPersonalizedTagChangeListener(new PersonalizedTagFragment.OnUserPersonalizedTagChangeListener()
                    {
                        @Override
                        public void onFavoriteTagsChanged(
                                ArrayList<TagInfo> personalizedTagBeanList)
                        {
                            // A null list leaves both the stored tags and the tabs as they were.
                            if (personalizedTagBeanList != null)
                            {

                                if(mPersonalHomeBeanList != null)
                                    mPersonalHomeBeanList.clear();

                                BaseApp.getInstance().getDatabaseProxy()
                                        .clearTags();

                                // Each TagInfo becomes a TabBean whose sibId is the tag id; for a
                                // bean of type PersonnalizedTag, initTabNav later passes that id
                                // as the columncode argument.
                                for (TagInfo bean : personalizedTagBeanList)
                                {
                                    TabBean tagBean = new TabBean();
                                    tagBean.setSibId(bean.getTagId());
                                    tagBean.setTabName(bean.getTagValue());
                                    tagBean.setTabType(bean.getTagType());
                                    if(mPersonalHomeBeanList != null)
                                        mPersonalHomeBeanList.add(tagBean);

                                    BaseApp.getInstance().getDatabaseProxy()
                                            .insertTag(tagBean);
                                }
                                // Records in the user preferences that custom tabs are in use.
                                mPreference
                                        .setCustomTabEnabled(true);

                                if(mPersonalHomeBeanList != null)
                                    mCustom_Tab_Num = mPersonalHomeBeanList.size();

                                if(mHomeBeanLsit != null)
                                {
                                    // Resets the home list to reserved, then server labels, then
                                    // the new personal tags, e.g. [wonderful, label1, label2,
                                    // tagA].
                                    mHomeBeanLsit.retainAll(mReservedHomeBeanList);

                                    mHomeBeanLsit.addAll(mLabelHomeBeanList);

                                    if(mPersonalHomeBeanList != null)
                                        mHomeBeanLsit.addAll(mPersonalHomeBeanList);
                                }

                                // Rebuilds the tabs 500 ms later, posted on the indicator view's
                                // queue, rather than within the callback.
                                mMagicIndicator.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        initTabNav();
                                    }
                                }, 500);
                            }
                        }
                    });
                    fragmentEvent.setToFragment(fragment);
                    EventBus.getDefault().post(fragmentEvent);

                    mLastClickTime = System.currentTimeMillis();
                }

            }
        });

        // Opens the detail page of the remembered bookmark: program type "1" goes to the movie
        // detail and any other non-null type to the series detail. A null bookmark or a null type
        // does nothing.
        mRl_home_lately_watch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mLatelyWatchVod != null)
                {
                    String programtype = mLatelyWatchVod.getProgramtype();
                    if (programtype != null)
                    {
                        if (programtype.equals("1"))
                        {
                            skiptoMovieDetilFragment(mLatelyWatchVod.getProgramcode(),
                                    mLatelyWatchVod.getColumncode());
                        }
                        else
                        {
                            String programcode = mLatelyWatchVod.getProgramcode();
                            String columncode = mLatelyWatchVod.getColumncode();
                            if(programcode == null && columncode == null){
                                //如果当前程目编码跟频道编码为空直接返回，不做任何操作
                                return;
                            }
                            skiptoSeriesDetilFragment(programcode,columncode);
                        }
                    }
                }
            }
        });

        // Hides the banner at once; a hide message that is already queued still runs later, with
        // no further visible effect.
        mIv_home_close_lately_watch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mRl_home_lately_watch.setVisibility(View.GONE);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Guards the index against mTabsFragment. The selected page loads its data, then
                // each other page that is a web tab reloads its URL.
                if (position < mTabsFragment.size()) {
                    mTabsFragment.get(position).loadData();
                }
                // With pages [default, web, column] and page 2 selected, for example, only the web
                // tab at index 1 reloads.
                for (int i = 0; i < mTabsFragment.size(); i++) {
                    if (i != position)
                    {
                        if (mTabsFragment.get(i) instanceof HomeTabWebView) {
                            ((HomeTabWebView) mTabsFragment.get(i)).reLoadUrl();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // Image loading pauses while the pager is dragged or settling and resumes once it
                // is idle. The activity check skips the loader when the activity is gone or
                // finishing.
                switch (state)
                {
                    case ViewPager.SCROLL_STATE_IDLE:
                        //空闲状态（滑动停止时调用）
                        // 当前页面- 恢复图片加载
                        if(_mActivity != null && !_mActivity.isFinishing()){
                            ImageLoader.get(_mActivity).resume();
                        }

                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //正在被拖拽
                        // 当前页面- 停止图片加载
                        if(_mActivity != null && !_mActivity.isFinishing()){
                            ImageLoader.get(_mActivity).pause();
                        }

                        break;
                    case ViewPager.SCROLL_STATE_SETTLING :
                        // 停止图片加载
                        if(_mActivity != null && !_mActivity.isFinishing()){
                            ImageLoader.get(_mActivity).pause();
                        }

                        break;
                }
            }
        });
    }

    private void queryAllData()
    {
        // mIsLoading is set in queryLabelList and cleared on its early return and when the request
        // returns. So a later login event can query the label list again once a request is done.
        if (!mIsLoading)
            queryLabelList();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        LogEx.info(TAG, "********isHidden****** + *******" + hidden);
        if (mViewPager != null)
        {
            // When the home fragment becomes hidden, the visible tab reloads its URL if it is a
            // web tab; showing the fragment again does nothing here.
            if (hidden)
            {
                int currentIndex = mViewPager.getCurrentItem();
                if (currentIndex < mTabsFragment.size())
                {
                    if (mTabsFragment.get(currentIndex) instanceof HomeTabWebView)
                    {
                        ((HomeTabWebView) mTabsFragment.get(currentIndex)).reLoadUrl();
                    }
                }
            }
        }
    }

    private void initTabNav()
    {
        // releaseReasouce sets mTabsFragment to null, so a late call after destruction, such as
        // the delayed rebuild from the tag screen, returns here.
        if (mTabsFragment == null)
        {
            return;
        }
        // Builds one fragment per bean with a known type, in list order: programes, column, web
        // and PersonnalizedTag. Beans with an empty type, and the reserved wonderful bean whose
        // type matches none of these, get no fragment here.
        ArrayList<HomeTabBaseFragment> listFragment = new ArrayList<>();
        if (mHomeBeanLsit != null)
        {
            for (int i = 0; i < mHomeBeanLsit.size(); i++)
            {
                if (TextUtils.isEmpty(mHomeBeanLsit.get(i).getTabType()))
                {
                    continue;
                }
                if (mHomeBeanLsit.get(i).getTabType().equals("programes"))
                {

                    HomeTabProgramesFragment homeTabCustomFragment = new HomeTabProgramesFragment();
                    Bundle bundle = new Bundle();
                    // A programes tab gets its page address under the weburl key.
                    bundle.putString("weburl", mHomeBeanLsit.get(i).getWebUrl());
                    // 给传递过去的fragment 赋值
                    homeTabCustomFragment.setArguments(bundle);
                    listFragment.add(homeTabCustomFragment);

                }
                else if (mHomeBeanLsit.get(i).getTabType().equals("column"))
                {

                    HomeColumnFragment videoColumnViewFragment = new HomeColumnFragment();
                    Bundle bundle = new Bundle();
                    // A column tab gets its column code under the Columncode key.
                    bundle.putString("Columncode", mHomeBeanLsit.get(i).getColumnCodeValue());
                    // 给传递过去的fragment 赋值
                    videoColumnViewFragment.setArguments(bundle);
                    listFragment.add(videoColumnViewFragment);

                }
                else if (mHomeBeanLsit.get(i).getTabType().equals("web"))
                {
                    HomeTabWebView videoColumnViewFragment = new HomeTabWebView();
                    Bundle bundle = new Bundle();
                    String url = mHomeBeanLsit.get(i).getWebUrl();
                    // A web bean with no URL is removed from mHomeBeanLsit itself, so it loses its
                    // title as well. Stepping i back makes the loop revisit the same index, e.g.
                    // [A(web, no url), B] becomes [B] and B is handled next at index 0.
                    if (TextUtils.isEmpty(url))
                    {
                        mHomeBeanLsit.remove(i);
                        i--;
                        continue;
                    }
                    if (mHomeBeanLsit.get(i).getWebUrl().contains("videolist.html"))
                    {
                        url = url.replace("{epgdomain}", ServerConfig.getIp() + ":"
                                + ServerConfig.getPort());
                        url = ServerUrlUtil.replaceServerAddress(url.replace("{frame}",
                                ServerConfig.getFrame()));
                    }
                    else
                    {
                        url = mHomeBeanLsit.get(i).getWebUrl();
                    }
                    bundle.putString("LoadUrl", url);
                    // 给传递过去的fragment 赋值
                    videoColumnViewFragment.setArguments(bundle);
                    listFragment.add(videoColumnViewFragment);

                }
                else if(mHomeBeanLsit.get(i).getTabType().equals("PersonnalizedTag")){
                    // A personalized tag tab gets the bean's sibId, which is the tag id set from
                    // TagInfo.
                    HomeTabCustomFragment homeTabCustomFragment = new HomeTabCustomFragment();
                    Bundle bundle = new Bundle();
                    // 标签编号
                    bundle.putString("columncode",mHomeBeanLsit.get(i).getSibId());
                    // 给传递过去的fragment 赋值
                    homeTabCustomFragment.setArguments(bundle);
                    listFragment.add(homeTabCustomFragment);
                }
            }
        }

        if (mAdapter != null)
        {
            // mAdapter is null after releaseReasouce. The sizes read below come from
            // mTabsFragment, the list the adapter was built with.
            mAdapter.setExtraFragments(listFragment);
        }
        LogEx.info(TAG, "mTabsFragment=" + mTabsFragment.size());
        setTitleIndacateView();
        // An offscreen limit equal to the page count keeps every tab fragment alive while swiping,
        // so a tab is not rebuilt when the user returns to it; all of them stay in memory
        // meanwhile.
        mViewPager.setOffscreenPageLimit(mTabsFragment.size());
        if (mTabsFragment.size() > 0)
        {
            LogEx.info(TAG, "mViewPager.setCurrentItem(0);");
            // Each rebuild returns the pager to the first tab.
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * tab indacate
     */
    private void setTitleIndacateView()
    {
        // The navigator is created and bound to the pager only once. Later calls, including those
        // from ColumnRefreshEvent, only replace its adapter, so the titles and colors are rebuilt
        // from the current bean list and skin.
        if (mCommonNavigator == null)
        {
            mCommonNavigator = new CommonNavigator(_mActivity);
            mCommonNavigator.setScrollPivotX(0.35f);
            mCommonNavigator.setSkimOver(true);
            // 动态改变颜色
            mCommonNavigator.setBackgroundColor(_mActivity.getResources()
                    .getColor(com.tuya.ota.R.color.transparent));
            mMagicIndicator.setNavigator(mCommonNavigator);
            MagicIndicatorHelper.bind(mMagicIndicator, mViewPager);
        }

        mCommonNavigator.setAdapter(new NavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                // One title per bean plus one trailing blank title; for example, 4 beans give 5
                // titles, and index 4 shows empty text.
                return mHomeBeanLsit == null ? 0 : mHomeBeanLsit.size() + 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                CommonPagerTitleView commonPagerTitleView = null;
                // Indices past the trailing blank title get no view.
                if (mHomeBeanLsit != null && index > mHomeBeanLsit.size())
                {
                    return commonPagerTitleView;
                }
                commonPagerTitleView = new CommonPagerTitleView(context);

                // load custom
                commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout);
                final TextView txtTitle = (TextView) commonPagerTitleView.findViewById(R.id.txt_simple_title);
                if (mHomeBeanLsit != null && index == mHomeBeanLsit.size())
                {
                    txtTitle.setText("");
                }
                else if (mHomeBeanLsit != null)
                {
                    txtTitle.setText(mHomeBeanLsit.get(index).getTabName().trim());
                }

                // A selected title uses the selected color at 17sp, and others the normal color at
                // 15sp. Each change also registers the textColor attribute with the activity's
                // skin support, so a later skin switch recolors the title with the color for its
                // current state.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        txtTitle.setTextColor(SkinManager.getInstance().getColor(R.color.viewpager_title_selected_color));
                        _mActivity.dynamicAddSkinEnableView(txtTitle, "textColor", R.color.viewpager_title_selected_color);
                        txtTitle.setTextSize(17);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        txtTitle.setTextColor(SkinManager.getInstance().getColor(R.color.viewpager_title_normal_color));
                        _mActivity.dynamicAddSkinEnableView(txtTitle, "textColor", R.color.viewpager_title_normal_color);
                        txtTitle.setTextSize(15);

                    }

                    @Override
                    public void a(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Titles whose index has no entry in mTabsFragment do nothing on click;
                        // others jump to their page without animation.
                        if (index < mTabsFragment.size())
                        {
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The skin named black.skin gets its own line color; every other skin uses the
                // selected title color.
                if (TextUtils.equals(SkinConfig.currentSkin,"black.skin"))
                {
                    indicator.setColors(_mActivity.getResources().getColor(R.color.line_pagerindicator_dark));
                } else {
                    indicator.setColors(_mActivity.getResources().getColor(R.color.viewpager_title_selected_color));
                }

                // The line height of 7 is passed as a raw value, while the horizontal offset is
                // converted from 7 dp to pixels.
                indicator.setLineHeight(7);
                indicator.setMode(1);
                indicator.setXOffset(DensityUtil2.dp2px(context, 7));
                return indicator;
            }
        });
    }

    private void queryLabelList()
    {
        // Set before the checks below, so queryAllData sees the request as pending at once; every
        // exit below clears it again.
        mIsLoading = true;

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        String url = "http://{epgdomain}/iptvepg/{frame}/get_labellist.jsp";
        String strIp = ServerConfig.getIp();
        String strPort = ServerConfig.getPort();
        String strFrame = ServerConfig.getFrame();
        String strSessionId = ServerConfig.getSessionId();
        // When the IP, frame or session id is empty, no request is made and initTabNav is not
        // called, so the tabs stay as they are.
        if (TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strFrame)
                || TextUtils.isEmpty(strSessionId))
        {
            mIsLoading = false;

            return;
        }
        url = url.replace("{epgdomain}", strIp + ":" + strPort).replace("{frame}", strFrame);
        LogEx.info(TAG, "queryLabelList   url   " + url);
        // The session id is sent as the value of the Cookie header.
        request.setHeader("Cookie", strSessionId);
        request.startRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener()
        {
            @Override
            public void onDataReturn(String s)
            {
                // Cleared first, so a parse failure below still lets a later login event query
                // again.
                mIsLoading = false;

                try
                {
                    JSONObject object = new JSONObject(s);
                    LogEx.info(TAG, " queryLabelList onDataReturn : object " + object.toString());
                    bindData(object);
                }
                catch (Exception e)
                {
                    LogEx.info(TAG, " exception = " + e.getMessage());
                }
                if (mHomeBeanLsit != null)
                    LogEx.info(TAG,  " queryLabelList onDataReturn : mHomeBeanLsit " + mHomeBeanLsit.size());
                // Tabs are rebuilt even when parsing fails, from whatever bindData left in
                // mHomeBeanLsit.
                initTabNav();
                queryCustomTabList();

            }

            @Override
            public void onFailReturn(int i, String s)
            {
                mIsLoading = false;
                // On failure the tabs are built from the current list, which still holds the
                // reserved entry and any labels from an earlier successful response.
                initTabNav();
                queryCustomTabList();
            }
        });
    }

    private void queryCustomTabList() {
        //do nothing
    }

    private void bindData(JSONObject object)
    {
        try
        {
            if (object != null)
            {
                String code = object.optString("returncode");
                // Only returncode "0" changes the lists. optString yields an empty string for a
                // missing code, so a missing code, like any other value, leaves the previous tabs
                // in place.
                if (TextUtils.equals("0", code))
                {

                    // The label list is emptied before the columnlist, programes and weblist
                    // arrays are read in that order, so a repeated response replaces the labels
                    // instead of appending duplicates, and the tabs follow that order.
                    if (mLabelHomeBeanList != null && mLabelHomeBeanList.size() > 0)
                    {
                        mLabelHomeBeanList.clear();
                    }

                    // get columnlist
                    JSONArray columnListArr = object.optJSONArray("columnlist");
                    if (columnListArr != null)
                    {
                        for (int j = 0; j < columnListArr.length(); j++)
                        {
                            JSONObject columnObj = columnListArr.getJSONObject(j);
                            if (columnObj != null)
                            {
                                TabBean bean = TabBean.fromJson(columnObj);
                                if(mLabelHomeBeanList != null)
                                    mLabelHomeBeanList.add(bean);
                            }
                        }
                    }
                    JSONArray programeListArr = object.optJSONArray("programes");
                    if (programeListArr != null)
                    {
                        for (int n = 0; n < programeListArr.length(); n++)
                        {
                            JSONObject programeObj = programeListArr.getJSONObject(n);
                            if (programeObj != null)
                            {
                                TabBean bean = TabBean.fromJson(programeObj);
                                if(mLabelHomeBeanList != null)
                                    mLabelHomeBeanList.add(bean);
                            }
                        }
                    }
                    JSONArray webListArr = object.optJSONArray("weblist");
                    if (webListArr != null)
                    {
                        for (int i = 0; i < webListArr.length(); i++)
                        {
                            JSONObject webObj = webListArr.getJSONObject(i);
                            if (webObj != null)
                            {
                                TabBean bean = TabBean.fromJson(webObj);
                                if(mLabelHomeBeanList != null)
                                    mLabelHomeBeanList.add(bean);
                            }
                        }
                    }

                    if(mHomeBeanLsit != null ){
                        // Keeps only entries equal to a reserved bean, which drops the previous
                        // labels and personal tags, then appends the new labels. Personal tags are
                        // not re-added here; they return only when the tag screen reports a
                        // change.
                        mHomeBeanLsit.retainAll(mReservedHomeBeanList);
                        if(mLabelHomeBeanList != null)
                            mHomeBeanLsit.addAll(mLabelHomeBeanList);
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogEx.d(TAG, "getException=" + e.getMessage());
        }
    }

    /**
     * The movie detail fragment comes from its factory and is handed off through a FragmentTarget
     * event, the same route the other screens opened here use.
     */
    private void skiptoMovieDetilFragment(String linkSource, String columnCode)
    {
        FragmentTarget event = new FragmentTarget();
        event.setToFragment(DetailMovieFragment.newInstance(linkSource, columnCode));
        EventBus.getDefault().post(event);
    }

    private void skiptoSeriesDetilFragment(String pmcode, String columncode)
    {
        // The series detail receives programcode and columncode as arguments. Either one may be
        // null, because the banner click rejects only the case where both are.
        DetailSeriesFragment detilSeriesFragment = new DetailSeriesFragment();
        Bundle args = new Bundle();
        args.putString("programcode", pmcode);
        args.putString("columncode", columncode);
        detilSeriesFragment.setArguments(args);

        FragmentTarget event = new FragmentTarget();
        event.setToFragment(detilSeriesFragment);
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onEventMainThread(ResultBean event)
    {
        // Each ResultBean is treated as a login result and queries the label list again, unless a
        // query is already pending.
        LogEx.info(TAG, "recv LoginReturnEvent event");
        mIsRecvLoginEvent = true;
        queryAllData();
    }

    @Subscribe
    public void onEventMainThread(LatelyWatchEvent event)
    {
        LogEx.info(TAG,  "recv LaterlyWatherEvent event");
        // Each event hides the banner first, then queries again only for a logged-in user.
        setLatelyWatchView();
    }

    @Subscribe
    public void onEventMainThread(ColumnRefreshEvent event)
    {
        LogEx.info(TAG, "recv SkinThemeSwitchEvent event");
        // Rebuilds the indicator adapter, so the titles pick up the current skin colors and bean
        // list.
        setTitleIndacateView();
    }
    /**
     * Runs on the thread that constructs the fragment. onDestroy sets the field to null, and the
     * check at the top then turns any message still delivered into a no-op.
     */
    private Handler handle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (handle == null)
                return;
            switch (msg.what)
            {
                case HOME_TAB_INIT_VIEW:
                    LogEx.info(TAG, "handle HOME_TAB_INIT_VIEW");
                    // There is no break after this case, so a HOME_TAB_INIT_VIEW message also runs
                    // the banner-hiding code below.
                    if(mCustom_Tab_Num > 0)
                        initTabNav();

                    // 首页最近观看到时后消失
                case LATELY_WATCH_END_SHOW_FLAG:
                    LogEx.info(TAG, "handle LATELY_WATCH_END_SHOW_FLAG");
                    if(mRl_home_lately_watch != null)
                    {
                        mRl_home_lately_watch.setVisibility(View.GONE); // 首页最近观看消失
                    }
                    break;
                default:
                    ;
            }
            super.handleMessage(msg);
        };
    };
    

    
    @Override
    public void onDestroy()
    {
        // Pending messages are removed before the field is set to null, so no queued hide or
        // rebuild runs after destruction.
        handle.removeMessages(HOME_TAB_INIT_VIEW);
        handle.removeMessages(LATELY_WATCH_END_SHOW_FLAG);
        handle = null;
        EventBus.getDefault().unregister(this);
        // The lists are set to null here. HTTP or bookmark replies that arrive later see null
        // lists, and initTabNav returns early on a null mTabsFragment.
        releaseReasouce();
        super.onDestroy();
    }

    private void releaseReasouce()
    {
        if (mHomeBeanLsit != null)
            mHomeBeanLsit.clear();
        mHomeBeanLsit = null;

        if (mHomeTitleLsit != null)
            mHomeTitleLsit.clear();
        mHomeTitleLsit = null;

        if (mLabelHomeBeanList != null)
            mLabelHomeBeanList.clear();
        mLabelHomeBeanList = null;

        if (mReservedFragments != null)
            mReservedFragments.clear();
        mReservedFragments = null;

        if (mTabsFragment != null)
            mTabsFragment.clear();
        mTabsFragment = null;

        if (mPersonalHomeBeanList != null)
            mPersonalHomeBeanList.clear();
        mPersonalHomeBeanList = null;

        if (mListFavoriteAdd != null)
            mListFavoriteAdd.clear();
        mListFavoriteAdd = null;

        defaultTagCode = null;
        defaultTagName = null;
        mListFavoriteAdd = null;
        mAdapter = null;
    }

    // 获取用户最近观看
    private void queryLatelyWatchVod()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requests the first page of ten bookmarks; only the entry at index 0 is used.
        params.put("pageno", "1");
        params.put("numperpage", "10");
        SDKBookMarkMgr sdkBookMarkMgr = new SDKBookMarkMgr();
        sdkBookMarkMgr.getUserBookMarkList(params, new SDKBookMarkMgr.OnUserBookMarkListReturnListener()
        {
            @Override
            public void onUserBookMarkListReturn(String returncode, String errormsg, String data)
            {
                // Any other return code leaves both the banner and mLatelyWatchVod unchanged.
                if (TextUtils.equals(returncode, "0"))
                {
                    try
                    {
                        JSONObject object = new JSONObject(data);
                        JSONArray videoArray = object.getJSONArray("data");
                        // Reset before parsing, so an empty list leaves no earlier bookmark to
                        // show or to open from the banner.
                        mLatelyWatchVod = null;
                        if (videoArray.length() > 0)
                        {
                            JSONObject videoItem = videoArray.getJSONObject(0);
                            mLatelyWatchVod = VoDBean.getVoDBeanFromJSon(videoItem);
                        }
                        if (mLatelyWatchVod != null)
                        {
                            updateLatelyWatch();
                        }
                    }
                    catch (Exception e)
                    {
                        LogEx.d(TAG, e.getMessage());
                    }
                }
            }
        });

    }

    // 用户登录后查询并在首页显示最近观看
    private void setLatelyWatchView()
    {
        mRl_home_lately_watch.setVisibility(View.GONE);// 默认先隐藏
        if (LoginState.isLoggedIn())
        {
            queryLatelyWatchVod(); // 查询用户最近观看
        }
    }

    // 更新首页最近观看
    private void updateLatelyWatch()
    {
        // The display time is the login extra Recent_Record_ExhibitionTime, read as whole seconds.
        // When it is empty, the 5000 ms default gives 5 s; a value of "8" schedules the hide
        // message after 8000 ms.
        String latelyWatchShowTimeTemplate = LoginInfoHelper.getLoginExtraStatic("Recent_Record_ExhibitionTime");
        // 显示时长以秒计
        int latelyWatchShowTime = LATELY_WATCH_SHOW_TIME_MS / 1000;
        if (!StringUtils2.isEmpty(latelyWatchShowTimeTemplate))
        {
            latelyWatchShowTime = Integer.valueOf(latelyWatchShowTimeTemplate);
        }
        // 设置最近观看视频名称
        mTvLatelyWatchUserName.setText(mLatelyWatchVod.getProgramname());
        // Shown before the delayed hide is scheduled. A second update before the first message
        // runs queues another hide, and the earlier message still fires at its own time.
        mRl_home_lately_watch.setVisibility(View.VISIBLE); // 显示最近观看

        // 到时后隐藏最近观看
        if (handle != null)
            handle.sendEmptyMessageDelayed(LATELY_WATCH_END_SHOW_FLAG, latelyWatchShowTime * 1000);

        // 最近观看上次节目断点信息 BookMarkType: 1 点播, 4 追剧
        String strBreakpoint = mLatelyWatchVod.getBreakpoint();
        if (strBreakpoint != null)
        {
            // Bookmark type "1" formats the breakpoint seconds as hours, minutes and seconds when
            // they are at least 60; below that, the shorter "under one minute" text is shown
            // instead.
            if (StringUtils2.isEquals("1", mLatelyWatchVod.getBookmarktype()))
            {
                int breakpoint = Integer.valueOf(strBreakpoint);
                if (breakpoint >= 60)
                { // 不少于一分钟，显示观看断点
                    // For example, 3725 gives 3725 / 3600 = 1 hour, 3725 % 3600 = 125 and 125 / 60
                    // = 2 minutes, and 125 % 60 = 5 seconds, padded to 01, 02 and 05.
                    int HH = breakpoint / 3600;
                    int MM = breakpoint % 3600 / 60;
                    int SS = breakpoint % 3600 % 60;

                    String strHH = null;
                    String strMM = null;
                    String strSS = null;
                    if (HH < 10)
                    {
                        strHH = "0" + String.valueOf(HH);
                    }
                    else
                    {
                        strHH = String.valueOf(HH);
                    }

                    if (MM < 10)
                    {
                        strMM = "0" + String.valueOf(MM);
                    }
                    else
                    {
                        strMM = String.valueOf(MM);
                    }

                    if (SS < 10)
                    {
                        strSS = "0" + String.valueOf(SS);
                    }
                    else
                    {
                        strSS = String.valueOf(SS);
                    }
                    // breakpoint_vod is a format string whose three slots take the padded hours,
                    // minutes and seconds.
                    mTvLatelyWatchLastTime.setText(String.format(_mActivity.getResources()
                            .getString(R.string.breakpoint_vod), strHH, strMM, strSS));
                }
                else
                { // 小于60秒，显示不足一分钟
                    mTvLatelyWatchLastTime.setText(_mActivity.getResources()
                            .getString(R.string.breakpoint_vod_not_enough_one_min));
                }

                mTvLatelyWatchLastTime.setVisibility(View.VISIBLE);
            }
            else if (StringUtils2.isEquals("4", mLatelyWatchVod.getBookmarktype()))
            {
                // Bookmark type "4" passes the breakpoint value as an integer into the series text
                // instead of formatting it as a time.
                mTvLatelyWatchLastTime.setText(String.format(_mActivity.getResources().getString(R.string.breakpoint_series_child), Integer.valueOf(strBreakpoint)));
                mTvLatelyWatchLastTime.setVisibility(View.VISIBLE);
            }
            else
            {
                // Other bookmark types, like a missing breakpoint, make the time line INVISIBLE,
                // so it still takes its space in the layout.
                mTvLatelyWatchLastTime.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            mTvLatelyWatchLastTime.setVisibility(View.INVISIBLE);
        }
    }

}
