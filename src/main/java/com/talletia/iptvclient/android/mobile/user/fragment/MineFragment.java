/*
 * Builds and runs the account page. It inflates one of two layouts, picked by the IsZheJiangMine
 * config flag, then binds and scales its views and shows the login state, the unread-message badge
 * and a strip of recently watched items. Each fragment it opens is wrapped in a FragmentTarget and
 * posted on the default EventBus. The same bus delivers login, bookmark, nickname, points and
 * message events back to the onEventMainThread handlers. In the alternate layout a daily sign-in
 * feature reads and posts coins through two HTTP endpoints; a comma separated day|coins table from
 * config sets the reward for the current streak day. The view is built once in onCreateView,
 * listeners are attached in onActivityCreated, and EventBus registration lasts until onDestroy.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.bookmark.SDKBookMarkMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.constant.Constants;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonInputDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.confirm.CommonConfirmDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.sign.AttendanceRulesDialog;
import com.talletia.iptvclient.android.common.customview.view.textview.BadgerView;
import com.talletia.iptvclient.android.common.customview.viewgroup.scrollview.ScrollViewEx;
import com.talletia.iptvclient.android.common.javabean.models.VoDBean;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.booking.fragment.BookingFragment;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.childlock.fragment.ParentalControlFragment;
import com.talletia.iptvclient.android.mobile.customization.fragment.CustomHomeMagazineFragment;
import com.talletia.iptvclient.android.mobile.download.fragment.DownloadNewFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteOnlyVodFragment;
import com.talletia.iptvclient.android.mobile.feedback.fragment.HelpFeedBackNewFragment;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;
import com.talletia.iptvclient.android.mobile.message.fragment.MessageCenterFragment;
import com.talletia.iptvclient.android.mobile.order.fragment.MyOrderFragment;
import com.talletia.iptvclient.android.mobile.order.fragment.SubscriptionFragment;
import com.talletia.iptvclient.android.mobile.profilemanager.LoginFragmentEurope;
import com.talletia.iptvclient.android.mobile.profilemanager.ProfileManagerFragment;
import com.talletia.iptvclient.android.mobile.recentwatch.adapter.AdapterLatelyWatchT;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;
import com.talletia.iptvclient.android.mobile.setting.fragment.SettingsFragment;
import com.talletia.iptvclient.android.mobile.share.helper.dialog.ApplicationShareDialog;
import com.talletia.iptvclient.android.mobile.user.helper.AdapterMineMenu;
import com.talletia.iptvclient.android.mobile.vip.fragment.VipMemberFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailSeriesFragment;
import com.talletia.iptvclient.android.mobile.zjsign.PrepaidRefillFragment;
import com.talletia.iptvclient.android.mobile.zjsign.SignDetailFragmnet;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.ContextUserIdHelper;
import unnamed.NetworkInfo2;
import unnamed.DataCache;
import unnamed.StringHolder;
import unnamed.UserCoins;
import unnamed.ResultBean;
import unnamed.RefreshPointsEvent;
import unnamed.MessageUpdateEvent;
import unnamed.BookmarkChangedEvent;
import unnamed.FragmentTarget;
import unnamed.NickNameChangedEvent;
import unnamed.ServerConfig;
import unnamed.MessageInfoManager;
import unnamed.UserPreference;
import unnamed.FastClickChecker;
import unnamed.DateTimeUtil;
import unnamed.CryptoUtil2;
import unnamed.StatusBarUtil;
import unnamed.DateCheckUtil;
import unnamed.ToastManager;
import unnamed.MenuItem2;
import unnamed.LoginState;
import unnamed.AuthInfoEncoder;
import unnamed.SignInReward;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * Mine page: account info, recent watch, sign-in and menu entries.
 */
public class MineFragment extends SupportFragment implements View.OnClickListener {

    /**
     * Raw value of the IsZheJiangMine config flag, read once in onCreateView. "1" selects the
     * sign-in layout and hides the share and account entries. setListeners makes the
     * account-details row clickable only when the value is exactly "0".
     */
    private String IsZheJiangMine;
    private static final String LOG_TAG = "MineFragment";

    /**
     * Inflated root, cached across onCreateView calls so the page is built only once per fragment
     * instance; later calls just return it.
     */
    private View mTheView;

    /**
     * My Favorite
     */
    private RelativeLayout mRl_my_favouerite_minefragment;

    /**
     * 系统消息
     */
    private RelativeLayout mRlSystemMessage;

    /**
     * Set up
     */
    private RelativeLayout mRlSettings;

    /**
     * Home-magazine entry. It is looked up late in initViews, and its visibility is set in
     * onActivityCreated from SupportHomeMagazine, so that callback must run after onCreateView.
     */
    private RelativeLayout mRl_home_magz;

    /**
     * Offline Cache
     */
    private RelativeLayout mRl_offline_cache_minefragment;

    /**
     * My order
     */
    private RelativeLayout mRl_my_order_minefragment;

    /**
     * Multi-user management entry, shown only when EuropeLogin reads "0".
     */
    private RelativeLayout mRl_profile_manager;

    /**
     * My appointment
     */
    private RelativeLayout mRl_my_appointment_minefragment;

    /**
     * Help Feedback
     */
    private RelativeLayout mRl_mine_help_feedback_minefragment;

    /**
     * My share
     */
    private RelativeLayout mRl_my_share_minefragment;

    /**
     * Anchor view for the unread-message badge; mBtnView is attached to it and takes its gravity
     * as the badge position.
     */
    private TextView mNewsNumber;

    /**
     * Recently watch
     */
    private RelativeLayout mRl_lately_watch_minefragment;

    /**
     * Account details
     */
    private RelativeLayout mRl_my_account_details_minefragment;

    /**
     * Privacy-policy row. Its click listener is set inside initViews rather than in setListeners.
     */
    private RelativeLayout mPrivacy;

    private ImageView mProfile_iv_line;
    /**
     * VIP会员
     */
    private RelativeLayout mRlVipMember;
    /**
     * Child lock
     */
    private RelativeLayout mRlChildLock;
    /**
     * Mobile phone control
     */
    private RelativeLayout mRlRemote;
    /**
     * Account name
     */
    private TextView mTxtAccountName;

    /**
     * Account Details
     */
    private ImageView mImgAccount;

    private ImageView mIvSetting;

    private ImageView mIvMessage;

    /**
     * Login entry in the recent watch section
     */
    private TextView mTxtWatchLogin;

    /**
     * No watch record prompt
     */
    private FrameLayout mFlNoRecord;

    /**
     * Login hint in the recent watch section
     */
    private RelativeLayout mRlLoginHint;

    /**
     * No recent watch recordings
     */
    private RelativeLayout mRlNoWatchRecord;

    /**
     * Login and registration
     */
    private TextView mTxtLogin;

    private RelativeLayout mRlayoutExitAccount;

    private TextView mTxtvewExitAccount;

    private TextView mTxtNickname;

    private RelativeLayout mRlAppFlow;

    private RelativeLayout mRlIntegrationContent;

    /**
     * Label in the sign-in area of the alternate layout; it is only scaled, never updated.
     */
    private TextView myImazamox;

    /**
     * MenuItem
     */
    private List<MenuItem2> mMenuItems;

    /**
     * Adapter for the horizontal recent-watch list. queryBookMarkList replaces its list, and item
     * clicks read items back from it by position.
     */
    private AdapterLatelyWatchT mAdapterLatelyWatchT;

    /**
     * User Recent Watch Video List
     */
    private List<VoDBean> mListVodBookMark = new ArrayList<VoDBean>();

    /**
     * Horizontal list of recent bookmarks. It is hidden when logged out or when the query returns
     * nothing.
     */
    private HListView mHlvWatchList;

    /**
     * Preferences holding the user name, nickname and child-lock password. initData creates it
     * before anything reads it.
     */
    private UserPreference mPreference;

    private ImageView iv_mine_account_icon;

    /**
     * Red badge with white text over mNewsNumber, shown only while the unread count is above zero.
     */
    private BadgerView mBtnView;

    private ImageView mIv_mine_account_icon;
    /**
     * Sign button label. Its text is also compared with the have_signed_in string to decide
     * whether a tap sends a check-in or opens the sign detail page.
     */
    private TextView mTxtSign;
    /**
     * Total-coins label, bound only in the alternate layout. It stays null otherwise, and
     * getpoints and several event handlers treat that null as the cue to skip all sign-in work.
     */
    private TextView signNum;
    /**
     * These views belong to the alternate layout. initZJMine binds them, and they stay null with
     * the default layout.
     */
    private LinearLayout mLsmartHome;
    private LinearLayout mLy5G;
    private LinearLayout rl_my_flow;
    private LinearLayout rl_my_account;
    private LinearLayout rl_my_service;
    private LinearLayout rl_my_package;
    private LinearLayout mPrepaidRefill;

    private LinearLayout mLlNickname;
    private RecyclerView mRecycvewMineMenuList;
    private AdapterMineMenu mAadpterMineMenu;

    private LinearLayout mProductHandling;

    /**
     * Streak day used to pick the coin reward. It is 0 for a first sign-in. Otherwise it is the
     * server's amount plus one when the last check-in was yesterday, or 1 when the streak broke.
     */
    private int mAmount;
    private boolean mIsUnClock;

    /**
     * Unread message count last read from MessageInfoManager; it drives whether the badge is
     * shown.
     */
    private int mUnReadNumber = 0;
    private MessageInfoManager mMsgIfoMgr;
    private ScrollViewEx scrollViewEx;

    private LinearLayout mLlSign;
    private ImageView mIvSign;
    private LinearLayout mSignBtn;
    private ImageView mIvSignIcon;
    private LinearLayout mLlsignrule;
    /**
     * Set true once the server reports a check-in for today; it is passed on to the sign detail
     * page.
     */
    private boolean mIsSign = false;
    /**
     * At first this holds the raw day|coins table from config. getSign(int) then overwrites it
     * with the single coin count for mAmount, and getCheckinDetail sends that count as coins.
     */
    private String mSignCoins;
    /**
     * Expanded reward list built by getSign(), one entry per day, with day ranges unrolled into
     * separate days.
     */
    private List<SignInReward> mGoldenBeanList = new ArrayList<>();
    /**
     * Text listing the follow-up rewards for the rules dialog. getSign() appends to it and it is
     * never cleared.
     */
    private StringBuffer strFollowSign;
    /**
     * Coin count of the first table entry, shown as the first-sign reward in the rules dialog.
     */
    private String strFirstSign;
    /**
     * Service type posted on check-in: "7" for a first sign-in, "8" for a daily one.
     */
    private String mStrServiceType;
    /**
     * True when getpoints finds no earlier check-in, either because funcswitch bit 0 is clear or
     * because the result is "1". It selects the service type in getCheckinDetail.
     */
    private boolean isFirstSignIn = false;
    /**
     * Sum of the coins in the first two table entries. It is shown and sent when mAmount is 0;
     * with the default table it is 51.
     */
    private String mNoFirstSignCoins;


    /**
     * Creates a new MineFragment.
     */
    public static MineFragment newInstance() {
        // Takes no arguments; all state is read from config and preferences once the view is
        // created.
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Setup runs only when no view is cached. When the fragment's view is recreated, the
        // cached view and all bound fields are reused and none of the steps below run again.
        if (mTheView == null) {

            // Stored for later checks in onActivityCreated, setListeners and updateAllStatus.
            IsZheJiangMine = ConfigMgr.readConfigOrDefault("IsZheJiangMine", "0");

            // The flag is read again here; both reads use the default "0", so any value other than
            // "1" picks the default layout.
            if ("1".equals(ConfigMgr.readConfigOrDefault("IsZheJiangMine", "0"))) {
                mTheView = inflater.inflate(R.layout.mine_fragment_grid_zhejiang, container, false);
                // Must run before initViews, because initViews calls updateAllStatus, which
                // touches mLlSign and mSignBtn, and only initZJMine binds those.
                initZJMine(mTheView);

            } else {
                mTheView = inflater.inflate(R.layout.mine_fragment_grid, container, false);
            }

            // initData has to come before initViews: updateAllStatus needs mPreference, and the
            // badge setup at the end of initViews needs mMsgIfoMgr.
            initData();
            initViews(mTheView);
            // The root becomes focusable, also in touch mode, and takes focus once it is inflated.
            mTheView.setFocusable(true);
            mTheView.setFocusableInTouchMode(true);
            mTheView.requestFocus();
            // Builds the reward list and the rules-dialog text from the config table, once the
            // sign views exist.
            getSign();
        }
        return mTheView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handlers touch the bound views, so registration waits until the view has been created.
        EventBus.getDefault().register(this);
        // Listeners need the views bound in onCreateView, which has already run by this callback.
        setListeners();


        // The home magazine entry shows only when SupportHomeMagazine is exactly "1"; a missing
        // key hides it.
        if("1".equals(ConfigMgr.readConfig("SupportHomeMagazine"))){
            mRl_home_magz.setVisibility(View.VISIBLE);
        }else{
            mRl_home_magz.setVisibility(View.GONE);
        }

        // if the configflag item "IsZheJiangMine" is 1,hide the account icon and share menu.
        if("1".equals(IsZheJiangMine)){
             /* Share */
            mRl_my_share_minefragment.setClickable(false);
            mRl_my_share_minefragment.setEnabled(false);
            mRl_my_share_minefragment.setVisibility(View.GONE);

            // The account-details row stays visible but cannot be clicked; only its arrow icon is
            // hidden.
            mRl_my_account_details_minefragment.setClickable(false);
            mRl_my_account_details_minefragment.setEnabled(false);
            mImgAccount.setVisibility(View.GONE);
            mImgAccount.setClickable(false);
            mImgAccount.setEnabled(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so no events reach this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean event) {
        // A return code of "0" re-renders the whole login-dependent UI, which includes a new
        // bookmark query.
        if(event.getReturnCode().equals("0")){
            updateAllStatus();
        }
        // For any message other than the guest phone login one, the points label is reset to a
        // placeholder and fetched again. signNum is null with the default layout, which skips this
        // step.
        if (!event.getErrorMsg().equals("guestphone logined.") && signNum != null) {
            signNum.setText("- -");
            getpoints();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPointsEvent event) {
        // Another screen asks for a points refresh; getpoints returns at once in the default
        // layout.
        getpoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder event) {
        if (signNum != null) {
            // Shows a coin total supplied by another screen; it is ignored in the default layout.
            signNum.setText(event.getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserCoins event) {
        // Null only with the default layout, where no sign-in widgets exist.
        if (mTxtSign == null) {
            return;
        }

        mTxtSign.setText(_mActivity.getResources().getString(R.string.have_signed_in));
        // Marks today as signed, shows the total carried by the event and hides the sign icon.
        signNum.setText(event.getTotalCoins());
        mIvSignIcon.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookmarkChangedEvent eventHttpBookmarkchanged) {
        // Reloads the recent-watch strip, or shows the login hint when logged out.
        updateLatelyWatch();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NickNameChangedEvent eventChangeNickName) {
        // Applies the stored nickname again after it changes elsewhere.
        updateNickName();
    }

    /**
     * Initialized data
     */
    private void initData() {
        // Creates the helpers that initViews and updateAllStatus read right afterwards.
        mPreference = new UserPreference(_mActivity);
        mMenuItems = new ArrayList<>();
        // Keeps its own list holding the tab host's menu items.
        mMenuItems.addAll(TabHostManager.getInstance().getMenuItems());
        mMsgIfoMgr=MessageInfoManager.getInstance();
        // Empty buffer that getSign() appends the follow-up reward text to.
        strFollowSign = new StringBuffer();

    }

    private void initViews(View view) {
        // Spacer sized to the status bar, so the page content starts below it.
        TextView top = (TextView) view.findViewById(com.tuya.api.R.id.top);
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
        // When the status bar height comes back as zero or less, 60 pixels is used instead.
        if(mStatusBarHeight <= 0){
            mStatusBarHeight = 60;
        }
        top.setHeight(mStatusBarHeight);

        // Its scroll callback is hooked up in setListeners to redraw the main screen's blur view.
        scrollViewEx = (ScrollViewEx)view.findViewById(R.id.mine_scrollview);
        /* Account details */
        mRl_my_account_details_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_my_account_details);
        /* Account icon */
        mIv_mine_account_icon = (ImageView) view
                .findViewById(R.id.iv_mine_account_icon);
        /* My order */
        mRl_my_order_minefragment = (RelativeLayout) view.findViewById(R.id.rl_my_order);
        /* Management of multiple users */
        mRl_profile_manager = (RelativeLayout) view.findViewById(R.id.rl_profile_manager);
        /* Offline Cache */
        mRl_offline_cache_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_offline_cache);
        /* My favorite */
        mRl_my_favouerite_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_my_favouerite);
        /* My Appointment */
        mRl_my_appointment_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_my_appointment);

        mRlIntegrationContent =(RelativeLayout) view.findViewById(R.id.rl_integration_content);
        mRlAppFlow =(RelativeLayout) view.findViewById(R.id.rl_app);
        /* Privacy Policy */
        mPrivacy = (RelativeLayout) view.findViewById(R.id.rl_user_privacy);
        // Privacy needs no login, so its listener is set here, apart from the login-gated entries.
        mPrivacy.setOnClickListener(this);

        /* Help Feedback */
        mRl_mine_help_feedback_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_mine_help_feedback);
        /* My share */
        mRl_my_share_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_my_share);

        /* Child lock */
        mRlChildLock = (RelativeLayout) view.findViewById(R.id.rl_my_childlock);
        /* Recently watch */
        mRl_lately_watch_minefragment = (RelativeLayout) view
                .findViewById(R.id.rl_lately_watch);
        /* No Recent Watch Records */
        mRlNoWatchRecord = (RelativeLayout) view.findViewById(R.id.rl_lately_watch_no_content);
        /* Prompt box for watch and show the login */
        mRlLoginHint = (RelativeLayout) view.findViewById(R.id.rl_unlogin_down_hint);

        mLlNickname = (LinearLayout) view.findViewById(R.id.ll_user_nickname);

        /* No watch record prompt */
        mFlNoRecord = (FrameLayout) view.findViewById(R.id.fl_lately_watch_prompt);
        /* Recent watch list */
        mHlvWatchList = (HListView) view.findViewById(R.id.hlv_mine_lately_watch);
        /* Account Name */
        mTxtAccountName = (TextView) view.findViewById(R.id.tv_mine_account_username);
        /* Login and register */
        mTxtLogin = (TextView) view.findViewById(R.id.tv_mine_login_and_register);
        mTxtWatchLogin = (TextView) view.findViewById(R.id.tv_blue_down_login);
        /* User nick name */
        mTxtNickname = (TextView) view.findViewById(R.id.tv_user_nickname);
        mNewsNumber = (TextView) view.findViewById(R.id.new_number);
        mRlRemote = (RelativeLayout) view.findViewById(R.id.rl_mine_remote);
        // The remote entry's listener is also set here rather than in setListeners.
        mRlRemote.setOnClickListener(this);
        mImgAccount = (ImageView) view.findViewById(R.id.iv_mine_account_back);

        // Each row, icon and label below is passed through ViewUtils3.adaptView in the same way;
        // the calls add no click behavior.
        ViewUtils3.adaptView(mRlRemote);
        ViewUtils3.adaptView(view.findViewById(R.id.img_remote));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_remote));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_remote));

        ViewUtils3.adaptView(mTxtNickname);
        ViewUtils3.adaptView(view.findViewById(R.id.img_an_crown));
        ViewUtils3.adaptView(mRlIntegrationContent);
        ViewUtils3.adaptView(mRlAppFlow);
        ViewUtils3.adaptView(view.findViewById(R.id.iv_app));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_app));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_15));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_integration_content));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_integration_content));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_12));

        ViewUtils3.adaptView(mPrivacy);
        ViewUtils3.adaptView(view.findViewById(R.id.iv_user_privacy));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_user_privacy));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_11));

        ViewUtils3.adaptView(view.findViewById(R.id.iv_thick_line_04));


        // The adapter starts with mListVodBookMark, which is empty. Results arrive later through
        // setLatelyWatchVodList.
        mAdapterLatelyWatchT = new AdapterLatelyWatchT(_mActivity, mListVodBookMark);
        mHlvWatchList.setAdapter(mAdapterLatelyWatchT);
        // Runs once the account, login and watch views are bound; when logged in it also starts
        // the bookmark query.
        updateAllStatus();

        // Points are fetched only for logged-in users; getpoints itself also returns early in the
        // default layout.
        if(LoginState.isLoggedIn()){
            getpoints();
        }

        /* Account Details*/
        ViewUtils3.adaptView(mRl_my_account_details_minefragment);

        /*VIP会员*/
        mRlVipMember = (RelativeLayout) view.findViewById(R.id.rl_vip_member);
        // When ForbiddenVIPFunction is "1", both the VIP entry and the spacer below it are hidden.
        if ("1".equals(ConfigMgr.readConfigOrDefault("ForbiddenVIPFunction", "0"))) {
            ImageView vipBottomImageView = (ImageView) view.findViewById(R.id.vip_blank_bottom);
            mRlVipMember.setVisibility(View.GONE);
            vipBottomImageView.setVisibility(View.GONE);
        }

        /* manages personalized control references of multiple users */
        ViewUtils3.adaptView(mRl_profile_manager);
        /* Personalized control reference for my order */
        ViewUtils3.adaptView(mRl_my_order_minefragment);
        /* Offline cached personalization control reference */
        ViewUtils3.adaptView(mRl_offline_cache_minefragment);
        /* Personalize control references for my favorite */
        ViewUtils3.adaptView(mRl_my_favouerite_minefragment);
        /* Personalization control reference for my Appointment */
        ViewUtils3.adaptView(mRl_my_appointment_minefragment);
        /* Personalization of online feedback control references */
        ViewUtils3.adaptView(mRl_mine_help_feedback_minefragment);
        /* No watch record prompt */
        ViewUtils3.adaptView(mFlNoRecord);
        /* My share */
        ViewUtils3.adaptView(mRl_my_share_minefragment);
        /* Personalization Control Reference for Child Lock */
        ViewUtils3.adaptView(mRlChildLock);
        /* Recently watch */
        ViewUtils3.adaptView(mRl_lately_watch_minefragment);
        /* No Recent Watch Records */
        ViewUtils3.adaptView(mRlNoWatchRecord);
        /* Recent watch list */
        ViewUtils3.adaptView(mHlvWatchList);
        /* Login hint */
        ViewUtils3.adaptView(mRlLoginHint);
        /* Account Name */
        ViewUtils3.adaptView(mTxtAccountName);

        /* My order */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_my_order));
        /* Management of multiple users */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_profile_manager));
        /* Offline Cache */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_offline_cache));
        /* My favorite */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_my_favourite));
        /* My Appointment */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_my_appointment));
        /* Recently watch */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_lately_watch));
        /* Account details arrow */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_account_back));
        /* Background lines recently watched */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_lately_watch_back));
        /* Arrow icons */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_01));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_02));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_04));
        /* Help Feedback */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_help_feedback));
        /* My share */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_my_share));
        /* Child lock */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_my_childlock));
        /* No Recent Watch Records */
        ViewUtils3.adaptView(view.findViewById(R.id.iv_lately_watch_no_content));
        // line
        ViewUtils3.adaptView(view.findViewById(R.id.iv_thick_line_01));
        mTxtLogin.setPadding(0, 0, 0, 0);

        // Customized Home Magazine
        mRl_home_magz = (RelativeLayout)view.findViewById(R.id.rl_home_magz);

        ViewUtils3.adaptView(mRl_home_magz);
        ViewUtils3.adaptView(view.findViewById(R.id.img_home_magz));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_03));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_05_5));

        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_05));
        ViewUtils3.adaptView(view.findViewById(R.id.img_message_system));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_message_system));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_06));

        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_07));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_08));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_09));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_minge_right_arrow_10));

        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_my_order));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_profile_manager));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_offline_cache));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_my_favourite));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_my_appointment));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_recent_watch));

        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_help_feedback));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_my_share));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_home_magz));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_mine_my_childlock));
        ViewUtils3.adaptView(view.findViewById(R.id.tv_settings));

        ViewUtils3.adaptView(view.findViewById(R.id.img_settings));
        ViewUtils3.adaptView(view.findViewById(R.id.iv_mine_account_icon));

        ViewUtils3.adaptView(view.findViewById(R.id.ll_container));

        mRlSystemMessage = (RelativeLayout) view.findViewById(R.id.rl_mine_message);
        mRlSettings = (RelativeLayout) view.findViewById(R.id.rl_settings);

        ViewUtils3.adaptView(mRlSystemMessage);
        ViewUtils3.adaptView(mRlSettings);

        // VIP member
        ViewUtils3.adaptView(view.findViewById(R.id.vip_blank_bottom));
        ViewUtils3.adaptView(mRlVipMember);
        ViewUtils3.adaptView(mRlVipMember.findViewById(R.id.img_vip_member));
        ViewUtils3.adaptView(mRlVipMember.findViewById(R.id.txt_vip_member));
        ViewUtils3.adaptView(mRlVipMember.findViewById(R.id.img_vip_member_arrow));

        // Show or hide the "My Child Lock" entry
        if ("1".equals(ConfigMgr.readConfig("IsShowChildLock"))) {
            // The child lock entry and its separator line appear only when IsShowChildLock is "1".
            mRlChildLock.setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_thick_line_03).setVisibility(View.VISIBLE);
        } else {
            mRlChildLock.setVisibility(View.GONE);
            view.findViewById(R.id.iv_thick_line_03).setVisibility(View.GONE);
        }

        // Profile manager appears only when EuropeLogin is "0". The login entry uses the same flag
        // to choose LoginFragmentEurope.
        if ("0".equals(ConfigMgr.readConfig("EuropeLogin"))) {
            mRl_profile_manager.setVisibility(View.VISIBLE);
        } else {
            mRl_profile_manager.setVisibility(View.GONE);
        }

        // Badge drawn over mNewsNumber, using white text on red.
        mBtnView = new BadgerView(getActivity(), (View) mNewsNumber);
        mBtnView.setBadgePosition(mNewsNumber.getGravity());
        mBtnView.setTextColor(Color.WHITE);
        mBtnView.setBadgeBackgroundColor(Color.RED);
        // Initial unread count; later changes come through refreshUnReaderView.
        mUnReadNumber = mMsgIfoMgr.getUnreadCount();
        String unreadText = Integer.toString(mUnReadNumber);

        // Counts of zero or below hide the badge; any positive count is shown as its decimal text.
        if (mUnReadNumber != 0 && mUnReadNumber > 0) {
            mBtnView.setText(unreadText);
            mBtnView.show();
        } else {
            mBtnView.hide();
        }

        ViewUtils3.adaptView(mNewsNumber);
        ViewUtils3.adaptView(mBtnView);


    }

    /**
     * 刷新未读消息视图
     */
    private void refreshUnReaderView(){
        // Reads the unread count again and shows the badge only for counts above zero. It is
        // called on message events and whenever the page becomes visible again.
        if(mMsgIfoMgr == null){
            mBtnView.hide();
        }else{
            // The count is read fresh each time rather than adjusted, so the badge always matches
            // the manager's current value.
            mUnReadNumber = mMsgIfoMgr.getUnreadCount();
            String unreadText = Integer.toString(mUnReadNumber);

            if (mUnReadNumber != 0 && mUnReadNumber > 0) {
                mBtnView.setText(unreadText);
                mBtnView.show();
            } else {
                mBtnView.hide();
            }
        }
    }

    /**
     * Set up associated listeners
     */
    private void setListeners() {

        // Each scroll step invalidates the main screen's shared blur view, so the blur redraws
        // over the moved content.
        scrollViewEx.setOnScrollListener(new ScrollViewEx.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (MainFragment.mBlurringView != null) {
                    MainFragment.mBlurringView.invalidate();
                }
            }
        });
        // VIP, settings and messages are wired here; each of them routes through onClick.
        mRlVipMember.setOnClickListener(this);
        mRlSettings.setOnClickListener(this);
        mRlSystemMessage.setOnClickListener(this);

        // Set up click listening
        /* Account details */

        if("0".equals(IsZheJiangMine)){
            // Only "0" makes the row clickable; "1" and any other value disable it.
            mRl_my_account_details_minefragment.setOnClickListener(this);
        }else{
            mRl_my_account_details_minefragment.setClickable(false);
            mRl_my_account_details_minefragment.setEnabled(false);
        }

        // The account icon stays clickable with either layout and opens the same account page as
        // the row when logged in.
        mIv_mine_account_icon.setOnClickListener(this);
        /* My order */
        mRl_my_order_minefragment.setOnClickListener(this);
        /* Management of multiple users */
        mRl_profile_manager.setOnClickListener(this);
        /* Offline Cache */
        mRl_offline_cache_minefragment.setOnClickListener(this);
        /* My favorite */
        mRl_my_favouerite_minefragment.setOnClickListener(this);
        /* My Appointment */
        mRl_my_appointment_minefragment.setOnClickListener(this);
        /* Help Feedback */
        mRl_mine_help_feedback_minefragment.setOnClickListener(this);
        /* My share */
        mRl_my_share_minefragment.setOnClickListener(this);

        /* Child lock */
        mRlChildLock.setOnClickListener(this);

        /* Recently watch */
        mRl_lately_watch_minefragment.setOnClickListener(this);

        // mRl_home_magz is bound in initViews, so it is non-null by this point.
        mRl_home_magz.setOnClickListener(this);

        /* Watch Login */
        mTxtWatchLogin.setOnClickListener(this);

        mTxtLogin.setOnClickListener(this);
        mRlIntegrationContent.setOnClickListener(this);
        mRlAppFlow.setOnClickListener(this);
        /* Click event for Gallery Controls*/
        mHlvWatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Taps inside the fast-click window are dropped, so one tap opens one detail page.
                if (!FastClickChecker.isFastClick()) { // prevent fast click


                    // The item is read from the adapter's current list, not from mListVodBookMark,
                    // because queryBookMarkList replaces the adapter's list.
                    VoDBean vod = mAdapterLatelyWatchT.getLatelyWatchVodList().get(position);
                    String mProgramtype = vod.getProgramtype();
                    if (mProgramtype != null) {
                        // Program type "1" is a single VOD
                        if (mProgramtype.equals("1")) {
                            toDetilVideoNew(vod);
                        } else {
                            // Any other program type opens the series page, which needs at least
                            // one of the program code or the column code.
                            String programcode = vod.getProgramcode();
                            String columncode = vod.getColumncode();
                            LogEx.info(LOG_TAG, "columncode = " + columncode
                                    + ",programcode = " + programcode);
                            // When both codes are null the tap is ignored; a null program type is
                            // ignored as well.
                            if (programcode != null || columncode!=null) {
                                toDetilSeriesNew(programcode,columncode);
                            }
                        }
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUpdateEvent event) {
        LogEx.info("AccountPersonDetailInfoFragment", "BroadcastReceive Message!");
        // A message update only changes the badge; nothing else on the page is redrawn.
        refreshUnReaderView();

    }

    private void skipToTargetFragment(SupportFragment to) {
        // Posts the target on the default EventBus instead of switching fragments here.
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(to);
        EventBus.getDefault().post(fragmentTarget);
        // Coin totals are refreshed on every navigation; this does nothing in the default layout,
        // where signNum is null.
        getpoints();
    }

    // Click event logic for control components
    @Override
    public void onClick(View v) {
        // Different click logic for different components
        switch (v.getId()) {
            // Dispatches by view id. Home magazine, remote, order, favorite, appointment, child
            // lock, recent watch and VIP show the login dialog when logged out. The account icon
            // and row do nothing when logged out.
            case R.id.iv_mine_account_icon:
                // The account page opens only when logged in and gets isSideMenu set to false.
                if (LoginState.isLoggedIn()) {
                    AccountFragment mAccountNewFragment = new AccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSideMenu", false);
                    mAccountNewFragment.setArguments(bundle);
                    skipToTargetFragment(mAccountNewFragment);
                    mIsUnClock = false;
                }
                break;
            case R.id.rl_home_magz:
                if (LoginState.isLoggedIn()) {
                    skipToTargetFragment(new CustomHomeMagazineFragment());
                    mIsUnClock = false;
                } else {
                if (ShowDialog.showLoginDialog(_mActivity, false )) {
                    mIsUnClock = false;
                }
            }
                break;
            case R.id.rl_user_privacy:
                // Opens the privacy policy in the web fragment; its URL comes from the
                // User_Privacy_Policy login config value, and no login is needed.
                FragmentTarget fragmentTarget = new FragmentTarget();
                EntertainmentNewWebFragment fragment = new EntertainmentNewWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bannername", "用户隐私政策");
                bundle.putString("urls", LoginInfoHelper.getConfigValue("User_Privacy_Policy"));
                fragment.setArguments(bundle);
                fragmentTarget.setToFragment(fragment);
                EventBus.getDefault().post(fragmentTarget);
                break;
            case R.id.rl_mine_remote:
                // Passes IsMineToRemote=true to the remote control page.
                if (LoginState.isLoggedIn()) {
                    RemoteControlFragment remoteFragment = new RemoteControlFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putBoolean("IsMineToRemote", true);
                    remoteFragment.setArguments(bundle3);
                    skipToTargetFragment(remoteFragment);
                    mIsUnClock = false;
                } else {
                    if (ShowDialog.showLoginDialog(_mActivity, false)) {
                        mIsUnClock = false;
                    }
                }
                break;
            case R.id.rl_my_account_details:
                if (LoginState.isLoggedIn()) {
                    AccountFragment mAccountNewFragment = new AccountFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isSideMenu", false);
                    mAccountNewFragment.setArguments(bundle2);
                    skipToTargetFragment(mAccountNewFragment);
                    mIsUnClock = false;
                }
                break;
            case R.id.rl_integration_content:
                    final CommonConfirmDialog dialog = new CommonConfirmDialog(_mActivity,
                            R.style.FullScreenDialog,
                            R.layout.common_custome_dialog,
                            0,
                            R.id.common_confirm_dlg_title,
                            R.id.common_confirm_dlg_content,
                            R.id.more_logout_dialog_ok,
                            R.id.more_logout_dialog_cancel,
                            new CommonConfirmDialog.IConfirmDialog() {
                                @Override
                                public void onConfirm() {
                                }
                                @Override
                                public void onCancel2() {}
                                @Override
                                public void onConfirmWithText(String txt) {

                                }
                                @Override
                                public ViewGroup.LayoutParams getLayoutParams() {
                                    return null;
                                }
                            });
                    dialog.setTitleText(null);
                    dialog.setContentText(_mActivity.getString(R.string.tv_integration_content));
                    dialog.setOkText(_mActivity.getString(R.string.common_ok));
                    dialog.setCancelText(_mActivity.getString(R.string.common_cancel));
                break;
            case R.id.rl_app:
                final CommonConfirmDialog dialog2 = new CommonConfirmDialog(_mActivity,
                    R.style.FullScreenDialog,
                    R.layout.common_custome_ok_dialog,
                    0,
                    R.id.common_confirm_dlg_title,
                    R.id.common_confirm_dlg_content,
                    R.id.more_logout_dialog_ok,
                    R.id.more_logout_dialog_cancel,
                    new CommonConfirmDialog.IConfirmDialog() {
                        @Override
                        public void onConfirm() {
                        }
                        @Override
                        public void onCancel2() {}
                        @Override
                        public void onConfirmWithText(String txt) {

                        }
                        @Override
                        public ViewGroup.LayoutParams getLayoutParams() {
                            return null;
                        }
                    });
                dialog2.setTitleText(null);
                dialog2.setContentText(_mActivity.getString(R.string.tv_app_flow));
                dialog2.setOkText("我知道了");
                break;
            // EuropeLogin "0" opens LoginFragmentEurope without arguments; any other value opens
            // LoginFragment with isSideMenu false.
            case R.id.tv_mine_login_and_register:
                if("0".equals(ConfigMgr.readConfig("EuropeLogin"))){
                    LoginFragmentEurope mLoginFragment=new LoginFragmentEurope();
                    skipToTargetFragment(mLoginFragment);
                }else{
                    LoginFragment mLoginNewFragment=new LoginFragment();
                    Bundle bundle33 = new Bundle();
                    bundle33.putBoolean("isSideMenu", false);
                    mLoginNewFragment.setArguments(bundle33);
                    skipToTargetFragment(mLoginNewFragment);
                    mIsUnClock = false;
                }
                break;
            case R.id.tv_blue_down_login:
                // The login link under the recent-watch strip acts only while logged out.
                if (!LoginState.isLoggedIn()) {
                    LoginFragment mLoginNewFragment=new LoginFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putBoolean("isSideMenu", false);
                    mLoginNewFragment.setArguments(bundle3);
                    skipToTargetFragment(mLoginNewFragment);
                    mIsUnClock = false;
                }
                break;
            case R.id.rl_my_order:
                // My order opens the subscription page; MyOrderFragment is used by the appointment
                // entry instead.
                if (LoginState.isLoggedIn()) {
                    SubscriptionFragment mSubscriptionFragment=new SubscriptionFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putBoolean("isSideMenu", false);
                    mSubscriptionFragment.setArguments(bundle4);
                    skipToTargetFragment(mSubscriptionFragment);
                    mIsUnClock = false;
                } else {
                if (ShowDialog.showLoginDialog(_mActivity, false )) {
                    mIsUnClock = false;
                }
            }
                break;
            // Profile manager opens without a login check.
            case R.id.rl_profile_manager:
                ProfileManagerFragment mProfileManagerFragment = new ProfileManagerFragment();
                skipToTargetFragment(mProfileManagerFragment);
                break;
            case R.id.rl_offline_cache:
                // With isShowInConstructionTip "1", the offline cache and share entries show the
                // under-construction dialog and go no further.
                if("1".equals(ConfigMgr.readConfig("isShowInConstructionTip"))){
                    ShowDialog.showUnderConstructionDialog(_mActivity);
                    break;
                }
                skipToTargetFragment(new DownloadNewFragment());
                mIsUnClock = false;
                break;
            case R.id.rl_my_favouerite:
                if (LoginState.isLoggedIn()) {
                    // IsSupportSTBFavorite "1" selects FavoriteFragment; otherwise
                    // FavoriteOnlyVodFragment opens. Both get isSideMenu false.
                    if("1".equals(ConfigMgr.readConfig("IsSupportSTBFavorite"))){
                        FavoriteFragment mFavoriteFragment=new FavoriteFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putBoolean("isSideMenu", false);
                        mFavoriteFragment.setArguments(bundle5);
                        skipToTargetFragment(mFavoriteFragment);
                        mIsUnClock = false;
                    }else{
                        FavoriteOnlyVodFragment mFavoriteFragment=new FavoriteOnlyVodFragment();
                        Bundle bundle5 = new Bundle();
                        bundle5.putBoolean("isSideMenu", false);
                        mFavoriteFragment.setArguments(bundle5);
                        skipToTargetFragment(mFavoriteFragment);
                        mIsUnClock = false;
                    }
                } else {
                if (ShowDialog.showLoginDialog(_mActivity, false)) {
                    mIsUnClock = false;
                }
            }
                break;
            case R.id.rl_my_appointment:
                if (LoginState.isLoggedIn()) {
                    // IsSupportOnlineSubscribe "1" picks MyOrderFragment, otherwise
                    // BookingFragment; both get isSideMenu false.
                    if("1".equals(ConfigMgr.readConfig("IsSupportOnlineSubscribe"))){
                        MyOrderFragment mMyOrderFragment=new MyOrderFragment();
                        Bundle bundle6 = new Bundle();
                        bundle6.putBoolean("isSideMenu", false);
                        mMyOrderFragment.setArguments(bundle6);
                        skipToTargetFragment(mMyOrderFragment);
                    }else{
                        BookingFragment mBookingFragment=new BookingFragment();
                        Bundle bundle6 = new Bundle();
                        bundle6.putBoolean("isSideMenu", false);
                        mBookingFragment.setArguments(bundle6);
                        skipToTargetFragment(mBookingFragment);
                    }

                } else {
                if (ShowDialog.showLoginDialog(_mActivity, false)) {
                    mIsUnClock = false;
                }
            }
                break;
            case R.id.rl_my_share:
                if("1".equals(ConfigMgr.readConfig("isShowInConstructionTip"))){
                    ShowDialog.showUnderConstructionDialog(_mActivity);
                    break;
                }

                // IsCommingSoon "1" shows a toast instead of the share dialog; a missing key goes
                // on to share.
                if (ConfigMgr.readConfig("IsCommingSoon") !=null && ConfigMgr.readConfig("IsCommingSoon").equals("1")) {
                    ToastManager.getInstance().showToast(R.string.vod_txt_empty2);
                } else {

                    // The share dialog is anchored to the page's root view.
                    ApplicationShareDialog applicationShareDialog = new ApplicationShareDialog(_mActivity);
                    applicationShareDialog.show(mTheView);
                    mIsUnClock = false;
                }
                break;
            case R.id.rl_mine_help_feedback:
                skipToTargetFragment(new HelpFeedBackNewFragment());
                mIsUnClock = false;
                break;
            case R.id.rl_mine_message:
                skipToTargetFragment(new MessageCenterFragment());
                break;
            case R.id.rl_my_childlock:
                if (LoginState.isLoggedIn()) {
                    // Logged-in users still have to pass the child-lock password check before
                    // parental control opens.
                    passwordCheck(_mActivity);
                } else {
                if (ShowDialog.showLoginDialog(_mActivity, false )) {
                    mIsUnClock = false;
                }
            }
                break;
            case R.id.rl_lately_watch:
                // Passes isMine=true along with isSideMenu=false to the bookmark page.
                if (LoginState.isLoggedIn()) {
                    BookMarkNewFragment mBookMarkNewFragment=new BookMarkNewFragment();
                    Bundle bundle7 = new Bundle();
                    bundle7.putBoolean("isSideMenu", false);
                    bundle7.putBoolean("isMine", true);
                    mBookMarkNewFragment.setArguments(bundle7);
                    skipToTargetFragment(mBookMarkNewFragment);
                    mIsUnClock = false;
                } else {
                    if (ShowDialog.showLoginDialog(_mActivity, false )) {
                        mIsUnClock = false;
                    }
                }
                break;
            case R.id.rl_settings:
                // Settings opens without a login check.
                SettingsFragment mSettingsFragment=new SettingsFragment();
                Bundle bundle9 = new Bundle();
                bundle9.putBoolean("isSideMenu", false);
                mSettingsFragment.setArguments(bundle9);
                skipToTargetFragment(mSettingsFragment);
                mIsUnClock = false;
                break;
            case R.id.rl_vip_member:
                // The login dialog's result is not used here, unlike in the other login-gated
                // entries.
                if (!LoginState.isLoggedIn()){
                    ShowDialog.showLoginDialog(_mActivity,false);
                }else{
                    VipMemberFragment vipMemberFragment = new VipMemberFragment();
                    skipToTargetFragment(vipMemberFragment);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNickName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Uses isHidden() rather than the hidden argument; whenever the page is shown again the
        // unread badge is refreshed.
        if (!isHidden()) {
            refreshUnReaderView();
        }
    }

    /**
     * Query the data set of the user's watch record and update view rendering
     */
    private void queryBookMarkList() {
        // Requests page 1 with ten bookmarks per page.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageno", "1");
        params.put("numperpage", "10");
        SDKBookMarkMgr mSDKBookMarkMgr = new SDKBookMarkMgr();
        mSDKBookMarkMgr.queryUserBookMarkList(params,
                new SDKBookMarkMgr.OnUserBookMarkListReturnListener() {
                    @Override
                    public void onUserBookMarkListReturn(String returncode, String errormsg,
                                  String data) {
                        LogEx.info(
                                LOG_TAG,
                                "returncode : " + returncode + " , errormsg : "
                                        + errormsg + " , data : " + data);
                        ArrayList<VoDBean> list = new ArrayList<VoDBean>();
                        // Any return code other than "0" leaves the strip as it was.
                        if (TextUtils.equals(returncode, "0")) {
                            try {
                                JSONObject object = new JSONObject(data);
                                JSONArray jsonArray = object.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject arrayJSONObject = jsonArray
                                            .getJSONObject(i);
                                    VoDBean vod = VoDBean
                                            .getVoDBeanFromJSon(arrayJSONObject);
                                    list.add(vod);
                                }
                                // The parsed list is also cached under
                                // Constants.normalBookmarkList.
                                DataCache.put(Constants.normalBookmarkList, list);
                            } catch (Exception e) {
                                // A parse failure keeps the entries parsed before it, and those
                                // are still shown below.
                                LogEx.debug(LOG_TAG, e.getMessage());
                            }
                            // An empty result shows the no-record panel and hides both the login
                            // hint and the list.
                            if (list.size() == 0) {
                                mRlNoWatchRecord.setVisibility(View.VISIBLE);
                                mRlLoginHint.setVisibility(View.GONE);
                                mHlvWatchList.setVisibility(View.GONE);
                            } else {
                                // A non-empty result hides the prompt frame, swaps the adapter's
                                // data and shows the list.
                                mFlNoRecord.setVisibility(View.GONE);
                                mAdapterLatelyWatchT
                                        .setLatelyWatchVodList(list);
                                mHlvWatchList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Updates the views for the current login state
     */
    private void updateAllStatus() {
        // Switches the page between logged-in and guest views. It is called from initViews and
        // after a successful ResultBean event.
        if (LoginState.isLoggedIn()) {
            // The sign widgets exist only in the alternate layout, which is the one chosen when
            // this flag is "1".
            if ("1".equals(ConfigMgr.readConfig("IsZheJiangMine"))) {
                mLlSign.setVisibility(View.VISIBLE);
                mSignBtn.setVisibility(View.VISIBLE);
                mSignBtn.setClickable(true);
            }
            if (!TextUtils.isEmpty(mPreference.getUserName())) {
                mTxtAccountName.setText(mPreference.getUserName());
            }
            // The nickname row is hidden in every branch; only its text is refreshed.
            mLlNickname.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mPreference.getNickName())) {
                mTxtNickname.setText(mPreference.getNickName());
            } else {
                mLlNickname.setVisibility(View.GONE);
            }
            // The account arrow is shown only for the default flag value "0".
            if("0".equals(IsZheJiangMine)){
                mImgAccount.setVisibility(View.VISIBLE);
            }
            mTxtLogin.setVisibility(View.GONE);
            // Each login-state update starts a fresh bookmark query.
            queryBookMarkList();
        } else {
            // Logged out: the guest name, login entry and login hint are shown, while the list and
            // the no-record panel are hidden.
            mTxtAccountName.setText(getContext().getString(R.string.mine_guest_account_nsername));
            mImgAccount.setVisibility(View.GONE);
            mTxtLogin.setVisibility(View.VISIBLE);
            mLlNickname.setVisibility(View.GONE);
            mRlLoginHint.setVisibility(View.VISIBLE);
            mRlNoWatchRecord.setVisibility(View.GONE);
            mHlvWatchList.setVisibility(View.GONE);
            // mLlSign is null with the default layout, so the sign widgets are hidden only when
            // they exist.
            if (mLlSign != null) {
                mLlSign.setVisibility(View.GONE);
                mSignBtn.setVisibility(View.INVISIBLE);
                mSignBtn.setClickable(false);
            }
        }
    }

    /**
     * update nickname
     */
    private void updateNickName(){
        // Refreshes the nickname text from preferences; called from onResume and on nickname
        // events.
        if (LoginState.isLoggedIn()){
            mLlNickname.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mPreference.getNickName())) {
                mTxtNickname.setText(mPreference.getNickName());
            } else {
                mLlNickname.setVisibility(View.GONE);
            }
        }else{
            mLlNickname.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the recent watch section
     */
    private void updateLatelyWatch() {
        // Logged out, the strip falls back to the login hint and the list is hidden.
        if (LoginState.isLoggedIn()) {
            queryBookMarkList();
        } else {
            mRlLoginHint.setVisibility(View.VISIBLE);
            mHlvWatchList.setVisibility(View.GONE);
        }
    }

    /**
     * Jump to VOD details
     *
     * @param vod
     */
    private void toDetilVideoNew(VoDBean vod) {
        // A single VOD opens the movie detail page built from the program code alone.
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(DetailMovieFragment.newInstance(vod.getProgramcode()));
        EventBus.getDefault().post(fragmentTarget);
    }

    /**
     * Jump to multi-drama details
     *
     * @param programcode
     * @param columncode
     */
    private void toDetilSeriesNew(String programcode, String columncode) {
        // Series detail gets both codes as arguments, and either of them may be null.
        DetailSeriesFragment mDetailSeriesFragment = new DetailSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columncode", columncode);
        bundle.putString("programcode", programcode);
        mDetailSeriesFragment.setArguments(bundle);
        FragmentTarget fragmentTarget = new FragmentTarget();
        fragmentTarget.setToFragment(mDetailSeriesFragment);
        EventBus.getDefault().post(fragmentTarget);
    }

    /**
     * Asks for the child lock password before opening parental control
     */
    protected void passwordCheck(Context context) {

        // The dialog cannot be cancelled by back or by touching outside; only its two buttons
        // close it.
        final CommonInputDialog mInputDialog = new CommonInputDialog(context);
        mInputDialog.setTitle(R.string.enter_passsword_check);
        final EditText editText = mInputDialog.getEnterContent();

        mInputDialog.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An exact match with the stored child-lock password opens parental control and
                // closes the dialog.
                if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
                    skipToTargetFragment(new ParentalControlFragment());
                    mInputDialog.dismiss();
                } else if ("2".equals(LoginInfoHelper.getConfigValue("Innovative_Service_Flag"))) {
                    mInputDialog.dismiss();
                } else {
                    // Otherwise the field is cleared and an error tip is shown, and the dialog
                    // stays open for another try.
                    editText.setText("");
                    mInputDialog.showTips(
                            context.getResources().getString( R.string.limitpwd_is_wrong));
                }

            }
        });
        mInputDialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mInputDialog.dismiss();
            }
        });
        mInputDialog.setCancelable(false);
        mInputDialog.setCanceledOnTouchOutside(false);
        mInputDialog.show();
    }

    private void initZJMine(View view) {


        // Binds the sign-in and service entries that exist only in the alternate layout; it runs
        // before initViews.
        rl_my_account = (LinearLayout)view.findViewById(R.id.rl_my_account);
        rl_my_flow = (LinearLayout)view.findViewById(R.id.rl_my_flow);
        rl_my_package = (LinearLayout)view.findViewById(R.id.rl_my_package);
        rl_my_service = (LinearLayout)view.findViewById(R.id.rl_my_service);
        mPrepaidRefill = (LinearLayout)view.findViewById(R.id.rl_prepaid_refill);
        mProductHandling = (LinearLayout)view.findViewById(R.id.rl_product_handling);
        mLsmartHome = (LinearLayout)view.findViewById(R.id.rl_smart_home);
        mLy5G = (LinearLayout)view.findViewById(R.id.rl_5G);
        mIvSign = (ImageView)view.findViewById(R.id.iv_sign);
        mLlSign = (LinearLayout)view.findViewById(R.id.ll_sign);
        myImazamox = (TextView)view.findViewById(R.id.txt_my_Imazamox);
        signNum = (TextView)view.findViewById(R.id.text_sign_num);
        // Draws the coin total underlined.
        signNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mSignBtn = (LinearLayout)view.findViewById(R.id.ll_sign_btn);
        mTxtSign = (TextView)view.findViewById(R.id.txt_sign);

        mIvSignIcon = (ImageView)view.findViewById(R.id.iv_sign_icon);
        mLlsignrule = (LinearLayout)view.findViewById(R.id.ll_signrule);

        ViewUtils3.adaptView(mLlSign);
        ViewUtils3.adaptView(myImazamox);
        ViewUtils3.adaptView(mIvSign);
        ViewUtils3.adaptView(signNum);
        ViewUtils3.adaptView(mSignBtn);
        ViewUtils3.adaptView(mTxtSign);
        ViewUtils3.adaptView(mLlsignrule);
        ViewUtils3.adaptView(mIvSignIcon);
        ViewUtils3.adaptView(mLy5G);


        // Each entry gets its own ZjMineClickListener. The class has no fields, so separate
        // instances behave the same.
        rl_my_account.setOnClickListener(new ZjMineClickListener());
        rl_my_flow.setOnClickListener(new ZjMineClickListener());
        rl_my_package.setOnClickListener(new ZjMineClickListener());
        rl_my_service.setOnClickListener(new ZjMineClickListener());
        mPrepaidRefill.setOnClickListener(new ZjMineClickListener());
        mProductHandling.setOnClickListener(new ZjMineClickListener());
        mSignBtn.setOnClickListener(new ZjMineClickListener());
        mLsmartHome.setOnClickListener(new ZjMineClickListener());
        mLlSign.setOnClickListener(new ZjMineClickListener());
        mLlsignrule.setOnClickListener(new ZjMineClickListener());
        mLy5G.setOnClickListener(new ZjMineClickListener());

        // The sign button is shown only when logged in; updateAllStatus later sets it again for
        // each login change.
        if (LoginState.isLoggedIn()){
            mSignBtn.setVisibility(View.VISIBLE);
        }else{
            mSignBtn.setVisibility(View.GONE);
        }

    }

    private void skipToSignDetailFragment() {

        // Passes the sign label text, user name, coin total text, streak day and both sign flags
        // to the detail page.
        SignDetailFragmnet mySignDetailFragmnet = new SignDetailFragmnet();
        String mUserName = mPreference.getUserName();
        Bundle bundle = new Bundle();
        bundle.putString("mTxtSign",mTxtSign.getText().toString());
        bundle.putString("mUserName",mUserName);
        bundle.putString("signNum",signNum.getText().toString());
        bundle.putInt("mAmount",mAmount);
        bundle.putBoolean("isSign",mIsSign);
        bundle.putBoolean("isFirstSignIn",isFirstSignIn);
        mySignDetailFragmnet.setArguments(bundle);
        skipToTargetFragment(mySignDetailFragmnet);
    }

    /**
     * Handles clicks in the alternate layout's service and sign-in area. As an inner class it
     * reads the fragment's fields directly.
     */
    class ZjMineClickListener implements View.OnClickListener{
        private ZjMineClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Each entry except the rules dialog needs login; the smart home and 5G entries show a
            // toast when logged out.
            switch (v.getId()) {
                case R.id.rl_my_account:
                    // The bundle is created even when logged out, but it is only used when logged
                    // in.
                    Bundle abundle = new Bundle();
                        if (LoginState.isLoggedIn()) {
                            MineAccountPackageFlowFragment mineAccountPackageFlowFragment = new MineAccountPackageFlowFragment();
                            abundle.putString("ServiceNum", mPreference.getUserName());
                            // Account, flow and package share one page and differ only by
                            // ServiceType "0", "1" and "2". The account entry uses the my_flow
                            // title too.
                            abundle.putString("ServiceType", "0");
                            abundle.putString("IsShowTitle", "0");
                            abundle.putString("title", _mActivity.getResources().getString(R.string.my_flow));
                            mineAccountPackageFlowFragment.setArguments(abundle);
                            skipToTargetFragment(mineAccountPackageFlowFragment);
                        }
                    break;
                case R.id.rl_my_flow:
                    if (LoginState.isLoggedIn()) {
                        MineAccountPackageFlowFragment mineAccountPackageFlowFragment = new MineAccountPackageFlowFragment();
                        Bundle abundle1 = new Bundle();
                        abundle1.putString("ServiceNum", mPreference.getUserName());
                        abundle1.putString("ServiceType", "1");
                        abundle1.putString("IsShowTitle", "0");
                        abundle1.putString("title", _mActivity.getResources().getString(R.string.my_flow));
                        mineAccountPackageFlowFragment.setArguments(abundle1);
                        skipToTargetFragment(mineAccountPackageFlowFragment);
                    }
                    break;
                case R.id.rl_my_package:
                    if (LoginState.isLoggedIn()) {
                        MineAccountPackageFlowFragment mineAccountPackageFlowFragment = new MineAccountPackageFlowFragment();
                        Bundle abundle2 = new Bundle();
                        abundle2.putString("ServiceNum", mPreference.getUserName());
                        abundle2.putString("ServiceType", "2");
                        abundle2.putString("IsShowTitle", "0");
                        abundle2.putString("title", _mActivity.getResources().getString(R.string.my_package));
                        mineAccountPackageFlowFragment.setArguments(abundle2);
                        skipToTargetFragment(mineAccountPackageFlowFragment);
                    }
                    break;
                case R.id.rl_my_service:
                    if (LoginState.isLoggedIn()) {
                            // The service entry passes only a title, without ServiceNum or
                            // ServiceType.
                            MineAccountPackageFlowFragment mineAccountPackageFlowFragment = new MineAccountPackageFlowFragment();
                            Bundle abundle3 = new Bundle();
                            abundle3.putString("title", _mActivity.getResources().getString(R.string.my_service));
                            mineAccountPackageFlowFragment.setArguments(abundle3);
                            skipToTargetFragment(mineAccountPackageFlowFragment);

                    }
                    break;
                case R.id.rl_prepaid_refill:
                    // Prepaid refill opens a web page at a fixed address, titled with the
                    // prepaid_refill string.
                    if(LoginState.isLoggedIn()){
                        String url = "http://pay.example/npfwap/npfMobWap/bankcharge/#/bankcharge";
                        PrepaidRefillFragment mPrepaidRefillFragment = new PrepaidRefillFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        bundle.putString("title",_mActivity.getResources().getString(R.string.prepaid_refill));
                        mPrepaidRefillFragment.setArguments(bundle);
                        skipToTargetFragment(mPrepaidRefillFragment);
                    }
                    break;
                case R.id.rl_product_handling:
                    // Product handling opens the sign detail page with the current sign state.
                    if (LoginState.isLoggedIn()){
                        skipToSignDetailFragment();
                    }
                    break;
                case R.id.ll_sign_btn:
                    if(LoginState.isLoggedIn()){
                        // The label text acts as the signed state. If it already reads
                        // have_signed_in, the detail page opens; otherwise a check-in request is
                        // sent.
                        if (mTxtSign.getText().toString().equals(_mActivity.getResources().getString(R.string.have_signed_in))) {
                            skipToSignDetailFragment();
                        } else {
                            getCheckinDetail();
                        }
                        break;
                    }
                    // Not logged in: falls through
                case R.id.ll_sign:
                    // When logged out, both sign entries fall through to the rules dialog below.
                    if (LoginState.isLoggedIn()){
                        skipToSignDetailFragment();
                        break;
                    }
                    // Not logged in: falls through to the rules dialog
                case R.id.ll_signrule:
                    // The rules dialog shows the first-sign coins and the follow-up list that
                    // getSign() built.
                    AttendanceRulesDialog attendanceRulesDialog = new AttendanceRulesDialog(_mActivity, R.style.dialog_register,strFirstSign,strFollowSign.toString());
                    attendanceRulesDialog.showDialog();
                    break;
                case R.id.rl_smart_home:
                    if(LoginState.isLoggedIn()){
                        // Logged-in users are sent to a routed smart home page; logged-out users
                        // get a toast asking them to log in.
                        UrlRouter.execute(_mActivity, "tuyasmart://home");
                    }else{
                        ToastManager.getInstance().showMessage("请先登录");
                    }
                    break;
                case R.id.rl_5G:
                    if(LoginState.isLoggedIn()){
                        String path = "https://smarthome.example/phone/#/login?p=";
                        String encodepswdStr="";
                        String encodeIpStr="";
                        String encodemacAddrStr="";
                        // The user name, IP and MAC are each encrypted and then URL-encoded. An
                        // empty IP or MAC leaves its parameter empty, and an exception keeps
                        // whatever was encoded before it.
                        try {
                            // Encrypt the user name
                            encodepswdStr = CryptoUtil2.encrypt(mPreference.getUserName());
                            // Escape special characters
                            encodepswdStr = URLEncoder.encode(encodepswdStr, "utf-8");

                            NetworkInfo2 mClientNetworkInfo = new NetworkInfo2();
                            String mIp = mClientNetworkInfo.getIpAddress();
                            if(!TextUtils.isEmpty(mIp)){
                                // Encrypt the IP address
                                encodeIpStr = CryptoUtil2.encrypt(mIp);
                                // Escape special characters
                                encodeIpStr = URLEncoder.encode(encodeIpStr, "utf-8");
                            }

                            encodemacAddrStr = ContextUserIdHelper.getMacAddress(_mActivity);
                            if(!TextUtils.isEmpty(encodemacAddrStr)){
                                encodemacAddrStr = CryptoUtil2.encrypt(encodemacAddrStr);
                                // Escape special characters
                                encodemacAddrStr = URLEncoder.encode(encodemacAddrStr, "utf-8");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The web fragment gets the built query, carrying the encrypted user name,
                        // sign=on, ip and macAddress.
                        FragmentTarget fragmentTarget = new FragmentTarget();
                        EntertainmentNewWebFragment fragment = new EntertainmentNewWebFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("bannername", "智慧家庭");
                        bundle.putString("urls", path+encodepswdStr+"&sign=on&ip="+encodeIpStr+"&macAddress="+encodemacAddrStr);
                        fragment.setArguments(bundle);
                        fragmentTarget.setToFragment(fragment);
                        EventBus.getDefault().post(fragmentTarget);
                    }else{
                        ToastManager.getInstance().showMessage("请先登录");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the user's coin total and last check-in, then sets the sign label, the streak day
     * and both flags. It returns at once in the default layout.
     */
    private void getpoints() {
        if (signNum == null) {
            return;
        }
        // URL of the request
        String url = "http://ip:port/iptvappsvr/api/getusercoins.jsp";

        // The appServerUrl config value replaces the placeholder prefix. For example, a value S
        // turns the URL into S/api/getusercoins.jsp; with no value the placeholder stays.
        String appserver = LoginInfoHelper.getConfigValue("appServerUrl");//request for valid IP and port.

        if (appserver == null) {
            appserver = "http://ip:port/iptvappsvr";
        }

        url = url.replace("http://ip:port/iptvappsvr", appserver);

        // Create a normal HTTPClient request object
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();

        // The body carries the user token, the user id and auth info derived from the user id.
        String usertoken = LoginInfoHelper.getSessionValue("UserToken");
        String usercode = LoginInfoHelper.getSessionValue("UserID");
        String authinfo = AuthInfoEncoder.buildAuthInfo(usercode);

        // Set the cookie and the UTF-8 encoding
        request.setHeader("Cookie",ServerConfig.getCookie());
        request.setCharset("UTF-8");

        // Set post data
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("usertoken", usertoken);
            jsonObject.put("usercode", usercode);
            jsonObject.put("authinfo", authinfo);

            // A JSONException while building the body is only logged, and the request is still
            // sent.
            request.setBody(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // To initiate a request
        request.sendRequest(url, "Post",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

                    @Override
                    public void onDataReturn(String returnString) {
                        LogEx.debug("ppp 用户积分查询", "用户积分查询接口: " + returnString);
                        try {
                            JSONObject object = new JSONObject(returnString);

                            // Result "0" carries data, "1" is treated as never signed in, and any
                            // other result hides the sign button.
                            if (object.getString("result").equals("0")) {

                                // When bit 0 of funcswitch is clear, it is treated as a first
                                // sign-in: streak 0, and the first-sign reward (the first two
                                // table entries added) is offered.
                                if ((Integer.parseInt(object.getString("funcswitch")) & 0x1) == 0) {
                                    mAmount = 0;
                                    getSign(mAmount);
                                    mTxtSign.setText(_mActivity.getResources().getString(R.string.sign_in) + "+" + mNoFirstSignCoins);
                                    mLlSign.setEnabled(false);//Disable clicking as appropriate.
                                    signNum.setText(object.getString("totalcoins"));
                                    isFirstSignIn = true;
                                    mLlSign.setEnabled(true);//Enable clicking again.
                                } else {
                                    // Otherwise the last check-in time is converted to local time,
                                    // and its first eight characters are read as year, month and
                                    // day to build a yyyy-MM-dd string.
                                    String getCheckinTime = object.getString("checkintimeutc");
                                    //local timezone convert
                                    String date = DateTimeUtil.utcToLocal(getCheckinTime);
                                    String years = date.substring(0, 4);
                                    String month = date.substring(4, 6);
                                    String days = date.substring(6, 8);
                                    String currencyDay = years + "-" + month + "-" + days;

                                    try {
                                        // If the last check-in was yesterday, the next day is
                                        // amount+1; otherwise the streak restarts at 1. With the
                                        // default table and amount 3, day 4 offers 8 coins.
                                        mAmount = object.getInt("amount") + 1;
                                        // If the date check throws ParseException, mAmount stays
                                        // at amount+1 and getSign is not called.
                                        if (!DateCheckUtil.isYesterday(currencyDay)) {
                                            mAmount = 1;
                                            getSign(mAmount);
                                        } else {
                                            getSign(mAmount);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    signNum.setText(object.getString("totalcoins"));
                                    // Signed today: the label reads have_signed_in and the icon
                                    // hides. Otherwise it offers sign_in plus the reward picked by
                                    // getSign.
                                    if (DateTimeUtil.isToday(DateTimeUtil.utcToLocal(object.getString("checkintimeutc")))) {
                                        mTxtSign.setText(_mActivity.getResources().getString(R.string.have_signed_in));
                                        mIvSignIcon.setVisibility(View.GONE);
                                        mIsSign = true;
                                    } else {
                                        mTxtSign.setText(_mActivity.getResources().getString(R.string.sign_in) + "+" + mSignCoins);
                                        mIvSignIcon.setVisibility(View.VISIBLE);
                                    }
                                    mLlSign.setEnabled(true);
                                    // A returning user is never a first sign-in, so the next
                                    // check-in posts service type "8".
                                    isFirstSignIn = false;
                                }
                            } else if (object.getString("result").equals("1")) {
                                // Same setup as the first-sign branch, but the total is unknown,
                                // so a placeholder is shown.
                                mAmount = 0;
                                getSign(mAmount);
                                mTxtSign.setText(_mActivity.getResources().getString(R.string.sign_in) + "+" + mNoFirstSignCoins);
                                mLlSign.setEnabled(false); //Disable clicking as appropriate.
                                signNum.setText("- -");
                                isFirstSignIn = true;
                            } else {
                                // Any other result removes the sign button and blanks the total.
                                mSignBtn.setVisibility(View.GONE);
                                mLlSign.setEnabled(false);
                                signNum.setText("- -");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailReturn(int arg0, String arg1) {
                        // Failures are only logged; the labels keep their current text.
                        LogEx.debug("pppp 用户积分查询",
                                "onFailReturn::" + arg0 + "用户积分查询接口" + arg1);
                    }

                });
    }

    /**
     * Reduces the config table to the coin count for streak day mAmount and stores it in
     * mSignCoins; it also refreshes mNoFirstSignCoins and strFirstSign. Entries take the form
     * day|coins or from-to|coins and are separated by commas.
     */
    private void getSign(int mAmount) {

        // ZJLT_sign_coins may be unset, in which case a built-in default table is used.
        mSignCoins = LoginInfoHelper.getConfigValue("ZJLT_sign_coins");

        if (mSignCoins == null) {
            mSignCoins = "0|50,1|1,2|2,3|4,4|8,5|10";
        }

        // maxDay is the day, or the range end, of the last entry; with the default table it is 5.
        String[] strs = mSignCoins.split(",");
        String[] range = strs[strs.length - 1].split("\\|")[0].split("-");
        String mRange;
        if (range.length == 1) {
            mRange = range[0];
        } else {
            mRange = range[1];
        }
        int maxDay = Integer.parseInt(mRange);

        String[] strs2 = mSignCoins.split(",");
        String[] date1 = strs2[0].split("\\|");
        String[] date2 = strs2[1].split("\\|");
        // The first-sign reward is the coins of the first two entries added together: 50 + 1 = 51
        // with the default table.
        mNoFirstSignCoins = String.valueOf(Integer.valueOf(date1[1]) + Integer.valueOf(date2[1]));
        strFirstSign = String.valueOf(Integer.valueOf(date1[1]));

        String[] str = mSignCoins.split(",");
        // Find the coins for the current sign-in day
        for (String string:str){
            // Splits each entry into its day part and its coins, and the day part into a single
            // day or a from-to pair.
            String[] date = string.split("\\|");
            String[] date3 = date[0].split("-");
            // single day entry
            if (date3.length == 1) {
                // Any streak at or beyond maxDay keeps the last entry's reward; day 7 with the
                // default table gives 10.
                if (Integer.parseInt(date3[0]) == maxDay) {
                    if (mAmount >= maxDay) {
                        mSignCoins = date[1];
                        break;
                    }
                }
                // An exact single-day match; for example, day 2 gives 2 with the default table.
                if (date3[0].equals(String.valueOf(mAmount))) {
                    mSignCoins = date[1];
                    break;
                }
                // day range entry
            } else if (date3.length == 2) {
                // Range entries match inclusively, so an entry 3-6|5 would cover days 3 through 6.
                if ((Integer.parseInt(date3[0])) <= mAmount && mAmount <= Integer.parseInt(date3[1])) {
                    mSignCoins = date[1];
                    break;
                }
            }
        }
        // Day 0 matches the 0|50 entry in the loop, but is replaced by the combined first-sign
        // reward, 51 by default.
        if (mAmount == 0){
            mSignCoins = mNoFirstSignCoins;
        }
    }

    /**
     * Builds the reward list and the rules text from the config table. A NumberFormatException
     * anywhere stops it and keeps what was built up to that point.
     */
    private void  getSign() {
        try{
            if (mGoldenBeanList != null){
                // The list is emptied first so that repeated calls don't duplicate days.
                mGoldenBeanList.clear();
            }
            mSignCoins = LoginInfoHelper.getConfigValue("ZJLT_sign_coins");
            if (mSignCoins == null) {
                mSignCoins = "0|50,1|1,2|2,3|4,4|8,5|10";
            }
            // strFirstSign is the coin count of the first entry, 50 with the default table.
            strFirstSign = String.valueOf(Integer.valueOf(mSignCoins.split(",")[0].split("\\|")[1]));
            String[] str = mSignCoins.split(",");
            if (mGoldenBeanList !=null ){
                for (String string: str){
                    String[] date = string.split("\\|");
                    String date3 [] = date[0].split("-");
                    // single day entry
                    if (date3.length == 1) {
                        // Single-day entries without a coin part are skipped.
                        if (date.length > 1){
                            SignInReward signInReward = new SignInReward(date3[0], date[1]);
                            mGoldenBeanList.add(signInReward);
                        }
                    }else if (date3.length == 2) {
                        // Ranges are expanded into one entry per day with the same coins, both
                        // ends included.
                        for (int i = Integer.parseInt(date3[0]);i <= Integer.parseInt(date3[1]);i++){
                            mGoldenBeanList.add(new SignInReward(i+"",date[1]));
                        }
                    }
                }

                // Number of extra repeats of the last reward appended to the rules text. A missing
                // or non-numeric value raises NumberFormatException, which the catch below
                // handles.
                String mStrRepeatNum = LoginInfoHelper.getConfigValue("ZJLT_Coin_Repeat_Num");

                // Starts at index 1, so the first entry, shown separately as strFirstSign, is left
                // out. With the default table this appends the counts 1, 2, 4, 8 and 10, each
                // followed by a separator.
                for (int i = 1; i < mGoldenBeanList.size(); i++){
                    String s = mGoldenBeanList.get(i).getCoins()+"个"+"、";
                    strFollowSign.append(s);
                }

                // With a repeat count of 2 and the default table, 10 is appended twice more.
                for (int i = 1; i<=Integer.parseInt(mStrRepeatNum); i++){
                    String s = mGoldenBeanList.get(mGoldenBeanList.size()-1).getCoins()+"个"+"、";
                    strFollowSign.append(s);
                }
                // Drop the trailing separator
                strFollowSign.deleteCharAt(strFollowSign.length() - 1);
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the check-in request. getSign(mAmount) first sets mSignCoins to today's reward, which
     * is posted as coins together with the service type.
     */
    private void getCheckinDetail() {
        // Has to run before the body is built, because the body reads mSignCoins.
        getSign(mAmount);
        // URL of the request
        String url = "http://ip:port/iptvappsvr/api/usercheckin.jsp";

        String appserver = LoginInfoHelper.getConfigValue("appServerUrl");//request for valid IP and port.

        if (appserver == null) {
            appserver = "http://ip:port/iptvappsvr";
        }

        url = url.replace("http://ip:port/iptvappsvr", appserver);

        // Create a normal HTTPClient request object
        SDKNetHTTPRequest request = new SDKNetHTTPRequest();

        String usertoken = LoginInfoHelper.getSessionValue("UserToken");
        String usercode = LoginInfoHelper.getSessionValue("UserID");
        String authinfo = AuthInfoEncoder.buildAuthInfo(usercode);
        // isFirstSignIn was set by the last getpoints response.
        if (isFirstSignIn) {
            mStrServiceType = "7";//Reward points for first sign-in
        } else {
            mStrServiceType = "8";//Points for daily sign-in rewards
        }

        // Set the cookie and the UTF-8 encoding
        request.setHeader("Cookie",ServerConfig.getCookie());
        request.setCharset("UTF-8");

        // Set post data
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("usertoken", usertoken);
            jsonObject.put("usercode", usercode);
            jsonObject.put("authinfo", authinfo);
            jsonObject.put("servicetype", mStrServiceType);
            // mSignCoins now holds the single reward for the streak day, for example "8" on day 4
            // with the default table.
            jsonObject.put("coins", mSignCoins);

            request.setBody(jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // To initiate a request
        request.sendRequest(url, "Post",
                new SDKNetHTTPRequest.IHTTPRequestReturnListener() {

                    @Override
                    public void onDataReturn(String returnString) {
                        LogEx.debug("ppp 签到&积分设置接口",
                                "签到&积分设置接口: " + returnString);
                        try {
                            JSONObject object = new JSONObject(
                                    returnString);

                            // Only result "0" switches the UI to the signed state with the new
                            // total; other results change nothing.
                            if (object.getString("result").equals(
                                    "0")) {
                                mTxtSign.setText(_mActivity.getResources().getString(R.string.have_signed_in));
                                mIvSignIcon.setVisibility(View.GONE);
                                signNum.setText(object.getString("totalcoins"));
                                mLlSign.setEnabled(true);
                                mIsSign = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailReturn(int arg0, String arg1) {
                        // Network failures are only logged, so the button keeps offering the
                        // sign-in.
                        LogEx.debug("pppp 签到&积分设置接口",
                                "onFailReturn::" + arg0 + "签到&积分设置接口"
                                        + arg1);
                    }
                });
    }

    // Determines whether the time is today
    public static boolean isToday(long refTime){
        // Compares formatted day strings in the default time zone, so a time at any hour of the
        // current calendar day counts as today.
        return isThisTime(refTime, "yyyy-MM-dd");
    }
    // Determines whether the time matches the pattern date
    private static boolean isThisTime(long refTime, String pattern) {
        Date date = new Date(refTime);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The given time and the current time are formatted with the same pattern and compared as
        // strings; the pattern sets the granularity, so yyyy-MM-dd matches by day.
        String param = sdf.format(date);// parameter time
        String now = sdf.format(new Date());// Current time
        if (param.equals(now)) {
            return true;
        }
        return false;
    }

}
