/*
 * Hosts a live-TV listing child fragment and drives one player fragment that sits in the host
 * activity's player layout. Channel codes and programme clicks arrive as EventBus events. Each
 * passes a block-list and parental-password check before an SDK query fills mPlayChannelList or
 * mPrevueDetailList. The first bean in that list then drives startPlay or startPlayTvod, which
 * pack a Bundle of extras for the player. Screen changes between small, full, landscape and
 * multi-screen layouts toggle window flags, orientation and header views, and post TabVisibility
 * and FullScreenBean events. The player fragment is shared through the tag "UIPlayerFragment", and
 * the static TvPlayerLockVerify remembers the last code cleared by the lock check.
 */
package com.talletia.iptvclient.android.mobile.tv.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.channel.SDKChannelMgr;
import com.talletia.androidsdk.service.prevue.SDKPrevueMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonInputDialog;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.common.netstate.NetworkStateReceiver;
import com.talletia.iptvclient.android.common.player.WillPlayInLittleWindowListener;
import com.talletia.iptvclient.android.common.player.fragment.BasePlayerFragment;
import com.talletia.iptvclient.android.common.player.fragment.ControlPlayerFragment;
import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;
import com.talletia.iptvclient.android.common.player.multiplay.fragment.MultiWindowPlayerFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;
import com.talletia.iptvclient.common.video.ContentType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ExitOptions;
import unnamed.CodeBean;
import unnamed.ReadyEvent;
import unnamed.TargetIdBean;
import unnamed.TabVisibility;
import unnamed.ResultBean;
import unnamed.ReturnCodeBean;
import unnamed.PrevueClickBean;
import unnamed.FullScreenBean;
import unnamed.PlayTypeBean;
import unnamed.FragmentTarget;
import unnamed.ChannelCodeBean;
import unnamed.ChannelCodeWrapper;
import unnamed.PlayChannelBean;
import unnamed.PrevueDetailBean;
import unnamed.PlayHelper;
import unnamed.TvAdRequest;
import unnamed.TvodAdRequest;
import unnamed.UserPreference;
import unnamed.ChannelCacheMgr;
import unnamed.DensityUtil2;
import unnamed.DashUrlUtil;
import unnamed.StatusBarUtil;
import unnamed.DateFormatUtil;
import unnamed.BlockChecker;
import unnamed.DlnaUriBuilder;
import unnamed.PlayStateHolder;
import unnamed.ToastManager;
import unnamed.LoginState;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;

/**
 * 直播点播主Fragment，同时也包含播放器界面
 */
public class TvMainFragment extends SupportFragment implements
        WillPlayInLittleWindowListener,
        BasePlayerFragment.IPlayerUICallBack,
	UIPlayerFragment.ISkipToFloatClick, MultiWindowPlayerFragment.ICallBack,
        LiveTVFragment.IAutoPlayAfterDataInitedListener, LiveTVFragment.ISwitchToMultiScreenListener
{
    private String TAG_LOG = "TvMainFragment";
    /**
     * Default player size, measured once by the layout listener in autoPlay. Both stay 0 until
     * then. They are returned by getSmallScreenHeight/Width and used to restore the container in
     * skipToPortraitScreen.
     */
    private int mPlayerDefaultHeight = 0;
    private int mPlayerDefaultWidth = 0;
    /**
     * Replaced with a new PlayHelper on every startPlay and startPlayTvod, and null before the
     * first play. onActivityResult reads it through getPlayerHelper.
     */
    private PlayHelper mPlayerHelper;
    private String mChannelId = "";
    private  LiveTVFragment mLiveTVFragment;
    private View mBlankView;
    /**
     * Refilled by the sdkQueryTvodById callback. Only the first bean supplies programme metadata,
     * while every bean can contribute a play URL.
     */
    private ArrayList<PrevueDetailBean> mPrevueDetailList = new ArrayList<PrevueDetailBean>();
    /**
     * Refilled by the sdkQueryChannelDetailById callback. The first bean supplies the channel
     * metadata and is the one getUrlWithAuth and dealPayResult inspect.
     */
    private ArrayList<PlayChannelBean> mPlayChannelList = new ArrayList<PlayChannelBean>();
    /**
     * Set by skipToFullScreen and cleared by skipToSmallScreen and skipToPortraitScreen. While
     * true, the back key returns to small screen and startPlay adds the isNotNeedToSwitch extra.
     */
    public boolean mIsFullScreenState;
    private boolean mIsNowPlaying;
    /**
     * True between onSwitchToMultiScreenMode and quitMultiScreenMode. Screen-size changes use it
     * to decide whether the status-bar spacer and the multi-screen header are shown and where the
     * player is moved.
     */
    private boolean mIsInMultiScreenMode;
    private RelativeLayout mRlMultiScreenHead;
    private RelativeLayout mRlayoutPlayDetil;
    private TextView mTxtMultiscreen;
    private ImageView mImgQuitMultisceentMode;
    public TextView mStatusBar;
    /**
     * Player container owned by MainActivity, fetched in onActivityCreated, so it is null before
     * that. Its id is the container id for the player fragment.
     */
    private RelativeLayout mLlayoutPlayer;
    private boolean mIsShowPlayBack;
    private Channel mCurPlayingChannel;

    /**
     * Re-fetched by tag from the activity's support fragment manager in several methods, so it can
     * be an instance added earlier. startPlay, startPlayTvod and skipToSmallScreen dereference it
     * directly, so they rely on a query method or autoPlay having set it first.
     */
    private UIPlayerFragment mUIPlayerFragment;
    private MultiWindowPlayerFragment mMultiWindowPlayerFragment;
    private UserPreference mPreference;
    /**
     * Static, so it is shared by all instances. Only autoPlay sets it, to true. Until then,
     * onResume leaves the player layout alone.
     */
    private static boolean mbVisiable=false;
    private String mCurPlayingChannelCode;
    /**
     * Vertical offset applied to the player in multi-screen mode. 0 means it has not been measured
     * yet; once measured it is reused on every later switch.
     */
    private int miPlayerDistance;
    private PrevueBean mCurPlayingPrevue;
    /**
     * Kept across onCreateView calls, so the layout is inflated and its views bound only once per
     * fragment instance.
     */
    private View mTheView;
    private LinearLayout mLlayoutLoginHint;
    private TextView mTxtLoginHint;
    private Button mBtnLogin;
    
    /**
     * Java runs the field initializers near the event handlers before this body, so these
     * assignments repeat the same starting values, with playback marked as "now playing".
     */
    public TvMainFragment(){
        mChannelCode="";
        mPrevueBean=null;
        mIsFullScreenState=false;
        mIsNowPlaying = true;
        mIsInMultiScreenMode = false;
        mPrevueCurrentPos=0;
    }
    /**
     * Code of the last channel that passed the block check or the password dialog. A blocked code
     * equal to it plays without asking again. It is replaced whenever another channel is played
     * and cleared in onActivityCreated.
     */
    public static String TvPlayerLockVerify="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogEx.debug(TAG_LOG, "TvMainFragment onCreate ");
    }

    /**
     * Inflation and binding happen only on the first call. A new LiveTVFragment is still created
     * and loaded as root into fl_channel on every call, with this fragment as its multi-screen and
     * auto-play listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        LogEx.debug(TAG_LOG, "TvMainFragment onCreateView ");
        if(mTheView==null){
            mTheView = inflater.inflate(R.layout.tv_fragment_new, null);
            bindViews(mTheView);
            bindListeners();
        }

        Window window = _mActivity.getWindow();
        if(window != null)
        {
            // Keeps the keyboard from resizing or panning the layout while this screen is shown.
            // onDestroy restores SOFT_INPUT_ADJUST_PAN.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        mLiveTVFragment = new LiveTVFragment();
        mLiveTVFragment.setOnISwitchToMultiScreenListener(this);
        mLiveTVFragment.setOnAutoPlayAfterDataInitedListener(this);
        loadRootFragmentNoEnterAnimation(R.id.fl_channel, mLiveTVFragment);
        return mTheView;
    }

    /**
     * Casting to MainActivity makes that host a precondition. Registration must come before the
     * ReadyEvent post, so any subscriber that answers synchronously can already reach this
     * fragment's handlers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogEx.debug(TAG_LOG, "TvMainFragment onActivityCreated ");
       
        // 获取偏好设置的实例
        mPreference = new UserPreference(_mActivity);
        // 注册业务事件的广播
        EventBus.getDefault().register(this);
        // Clearing the verified code here means a blocked channel asks for the parental password
        // again after the activity is recreated.
        TvPlayerLockVerify = "";
        EventBus.getDefault().post(new ReadyEvent());
        mLlayoutPlayer = ((MainActivity)_mActivity).getPlayerLayout();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogEx.debug(TAG_LOG, "TvMainFragment onResume ");
        // Acts only once the layout is known, autoPlay has run at least once, and the fragment is
        // not hidden. If a RemoteControlFragment is present in the host, the player is hidden and
        // paused; otherwise it is shown and the network state is rechecked.
        if(mLlayoutPlayer!=null&&mbVisiable&&isHidden()==false){
            if(_mActivity instanceof MainActivity
                    && ((MainActivity)_mActivity).getIsIncludeFragment(RemoteControlFragment.class.getSimpleName())){
                mLlayoutPlayer.setVisibility(View.GONE);
                mUIPlayerFragment.pause();
            }else{
                mLlayoutPlayer.setVisibility(View.VISIBLE);
                NetworkStateReceiver.checkNetworkState(_mActivity.getApplicationContext());
            }
        }
    }

    /**
     * Looks up and sizes the header, player-detail, login-hint and blank views; the multi-screen
     * header starts hidden.
     */
    private void bindViews(View theView)
    {
        mStatusBar = (TextView)theView.findViewById(com.tuya.api.R.id.top);
        int height = StatusBarUtil.getStatusBarHeight();
        // Falls back to 60 px when the reported status-bar height is 0 or negative. For example, 0
        // becomes 60 and 75 stays 75.
        height = (height<=0)?60:height;
        mStatusBar.setHeight(height);
        mRlMultiScreenHead = (RelativeLayout)theView.findViewById(R.id.rl_multiscreen_head);
        mImgQuitMultisceentMode = (ImageView)mRlMultiScreenHead.findViewById(R.id.img_close);
        mTxtMultiscreen = (TextView)mRlMultiScreenHead.findViewById(R.id.txt_head_title);
        ViewUtils3.adjustLayout(mRlMultiScreenHead);
        ViewUtils3.adjustLayout(mImgQuitMultisceentMode);
        ViewUtils3.adjustLayout(mTxtMultiscreen);

        mRlayoutPlayDetil = (RelativeLayout) theView.findViewById(R.id.tv_detail_miniplaye_container);
        ViewUtils3.adjustLayout(mRlayoutPlayDetil);
        mRlayoutPlayDetil.setVisibility(View.VISIBLE);
        ViewUtils3.adjustLayout(theView.findViewById(R.id.gallery_title_rlayout));

        mLlayoutLoginHint = (LinearLayout)theView.findViewById(R.id.llayout_small_screen_order_hint);
        mTxtLoginHint = (TextView)theView.findViewById(R.id.txtvew_small_screen_order_hint);
        mBtnLogin = (Button)theView.findViewById(R.id.btn_small_screen_order_hint);
        ViewUtils3.adjustLayout(mLlayoutLoginHint);
        ViewUtils3.adjustLayout(mTxtLoginHint);
        ViewUtils3.adjustLayout(mBtnLogin);

        mRlMultiScreenHead.setVisibility(View.GONE);

        mBlankView = theView.findViewById(R.id.blank_view);
        ViewUtils3.adjustLayout(mBlankView);
    }
    /**
     * onActivityResult回调方法
     *
     * @param requestCode 请求码
     * @param resultCode 返回结果码
     * @param data 返回的意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results without data are ignored. Request code 20 always opens login, whatever the
        // result code. For other requests, a non-blank "result" extra is shown as a toast. Without
        // one, request 200 with result 300 passes the "facepath" and "username" extras to the
        // current PlayHelper.
        if (null != data)
        {

            if (20 == requestCode) {
                LogEx.error(TAG_LOG, " skip to LoginFragment");
                skiptoLoginFragment();
            }else{
                Bundle b = data.getExtras();
                if(b != null) {
                    String result = b.getString("result");
                    if (result != null && !StringUtils2.isBlank(result)) {
                        DensityUtil2.showResultToast(_mActivity, result);
                    }else{
                        switch (requestCode) {
                            case 200:
                                if (resultCode == 300) {
                                    String picPath = data.getStringExtra("facepath");
                                    String username = data.getStringExtra("username");
                                    PlayHelper player =this.getPlayerHelper();
                                    if(player != null) {
                                        try {
                                            // Exceptions from updateFace are logged and swallowed,
                                            // so a failed update does not end the result handling.
                                            // With no PlayHelper yet, the update is skipped.
                                            player.updateFace(picPath, username);
                                        }   catch(Exception e) {
                                            LogEx.warn(TAG_LOG,e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private child manager to null by reflection after
            // detaching. A re-attach then gets a fresh child manager. If the field name does not
            // exist in the support library in use, the checked exception is rethrown as a
            // RuntimeException from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy()
    {
        // Restores pan mode and moves the player back under the status bar. While the float window
        // is shown, only the float window is reset and the fragment stays registered with
        // EventBus, so it keeps receiving events after destruction.
        Window window = _mActivity.getWindow();
        if(window != null)
        {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        
        ((MainActivity)_mActivity).movePlayer(((MainActivity)_mActivity).mStatusBarHeight);
        if(mUIPlayerFragment!=null && mUIPlayerFragment.mIsShowFloatWindow)
        {
            mUIPlayerFragment.resetFloatWind();
        }else{
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Type 0 marks the first queried channel as authorised ("0") and starts playback again; an
     * empty list makes it a no-op. Any other type only resumes the existing player.
     */
    private void dealPayResult(int type)
    {
        if(type == 0)
        {
            if (null != mPlayChannelList && !mPlayChannelList.isEmpty())
            {
                mPlayChannelList.get(0).setAuthFlag("0");
                startPlay();
            }
        }
        else
        {
            if (null != mUIPlayerFragment)
            {
                mUIPlayerFragment.play();
            }
        }
    }
    
    /**
     * 处理返回键
     */
    @Override
    public boolean onBackPressedSupport()
    {
        // Returns true when the key is consumed. In full screen it is consumed even while the
        // player is locked, in which case nothing changes. In multi-screen mode it leaves that
        // mode. Otherwise false lets default back handling run. Full screen with no player falls
        // to the second branch.
        boolean ret = true;
        if (mIsFullScreenState&&mUIPlayerFragment!=null)
        {
            //锁屏下不能退出小屏
            if(mUIPlayerFragment.mbLocked==false)
            {
                mUIPlayerFragment.skipToSmallScreen();
            }
        }
        else
        {
            if (mIsInMultiScreenMode) {
                quitMultiScreenMode();
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 根据频道code向SDK发送消息查询频道信息（带URL）
     * 
     * @param strChannelId 频道ID
     */
    private void sdkQueryChannelDetailById(String strChannelId, final boolean isPlay)
    {
        // Reuses the tagged player or creates one, then clears the old channel list before the
        // asynchronous query, so results from different channels are never merged. Every caller
        // passes isPlay false, so getUrlWithAuth takes its preview and login path.
        mUIPlayerFragment = (UIPlayerFragment)_mActivity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        if(null == mUIPlayerFragment)
            initPlayer();
        else
            mLlayoutPlayer.setVisibility(View.VISIBLE);
        if(mPlayChannelList != null)
        {
            mPlayChannelList.clear();
        }
        // 实例化SDKChannelMgr对象
        SDKChannelMgr sdkChannelMgr = new SDKChannelMgr();
        
        HashMap<String, String> mSDKParams = new HashMap<String, String>();
        mSDKParams.put("channelcode", strChannelId);
        // 根据channelId去查询频道详情
        sdkChannelMgr.queryChannelDetailWithUrl(
                mSDKParams,
                new SDKChannelMgr.OnChannelDetailWithUrlReturnListener()
                {

                    public void onChannelDetailWithUrlReturn(String returncode, String errmsg,
                            String msg)
                    {
                        // A return code other than "0" is only logged, and no message is shown. A
                        // JSON error is logged and stops before getUrlWithAuth, leaving whatever
                        // beans were already added.
                        LogEx.debug(TAG_LOG, "returncode= " + returncode +"  errmsg " + errmsg + "  msg " +msg);
                        // 如果未返回错误码，则表示成功
                        if ("0".equals(returncode))
                        {

                            try
                            {
                                //获取频道详情，并加入到集合中
                                JSONObject jObject = new JSONObject(msg);
                                JSONArray arrayChannel = jObject.getJSONArray("data");

                                for(int i=0;i<arrayChannel.length();i++){
                                    JSONObject itemChannel = arrayChannel.getJSONObject(i);
                                    PlayChannelBean mPlayChannelBean = PlayChannelBean.parse(itemChannel);

                                    if (null != mPlayChannelBean)
                                    {
                                        mPlayChannelBean.setVipFlag("0");
                                        if (itemChannel.has("productList"))
                                        {
                                            JSONArray productArray = itemChannel.getJSONArray("productList");
                                            for (int j =0;j<productArray.length();j++) {
                                                JSONObject productObject = productArray.getJSONObject(j);
                                                String prouctName = productObject.optString("productname");
                                                // The match is case-sensitive. For example, a
                                                // product named "Gold VIP pack" sets the VIP flag to
                                                // "1", while "vip pack" leaves it at "0". The first
                                                // match ends the product scan.
                                                if (prouctName != null && prouctName.contains("VIP"))
                                                {
                                                    mPlayChannelBean.setVipFlag("1");
                                                    break;
                                                }
                                            }
                                        }
                                        mPlayChannelList.add(mPlayChannelBean);
                                    }
                                }
                                getUrlWithAuth(isPlay);
                            }
                            catch (Exception e)
                            {
                                LogEx.warn(TAG_LOG, e.getMessage());
                            }
                            
                        }
                    }
                });
    }

    /**********************************************************
     * 请登录跳转到登录
     **********************************************************/
    private void skiptoLoginFragment() {
        // Navigation goes through EventBus: the FragmentTarget carrying the new LoginFragment is
        // posted for a subscriber to show, with isSideMenu set to false.
        final LoginFragment mLoginNewFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSideMenu",false);
        mLoginNewFragment.setArguments(args);
        FragmentTarget mFragmentTarget = new FragmentTarget();
        mFragmentTarget.setToFragment(mLoginNewFragment);
        EventBus.getDefault().post(mFragmentTarget);
    }

    /**
     * Only the first channel is checked. An auth flag of "0" plays directly only when isPlay is
     * true. Otherwise an empty or "0" TV_Preview_Duration blocks logged-out users. For example, a
     * duration of "30" plays even when logged out, and a duration of "0" when logged in also
     * plays.
     */
    private void getUrlWithAuth(final boolean isPlay) {
        if (mPlayChannelList != null && !mPlayChannelList.isEmpty()) {
            final PlayChannelBean channel = mPlayChannelList.get(0);
            if (mLiveTVFragment != null) {
                mLiveTVFragment.updatePushState(channel);
            }
            if (channel.getAuthFlag().equals("0") && isPlay) {
                startPlay();
            } else {
                String strPreDuration = LoginInfoHelper.getLoginExtraStatic("TV_Preview_Duration");
                LogEx.debug(TAG_LOG, "strPreDuration is  ===========  " + strPreDuration);
                if (TextUtils.isEmpty(strPreDuration) || "0".equals(strPreDuration)) {
                    if (!LoginState.isLoggedIn()) {
                        // Shows the login hint instead of the player. It sets isIntoPlay so "play"
                        // events are ignored, stops orientation tracking, locks portrait, forces
                        // small screen and tells tabs to show, until a successful ResultBean
                        // clears it.
                        mLlayoutLoginHint.setVisibility(View.VISIBLE);
                        mLlayoutPlayer.setVisibility(View.GONE);
                        isIntoPlay = true;
                        mUIPlayerFragment.mOrEventListener.disable();
                        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mUIPlayerFragment.skipToSmallScreen();
                        EventBus.getDefault().post(new TabVisibility(false));
                        UIPlayerFragment uiPlayerFragment = (UIPlayerFragment)getChildFragmentManager().findFragmentByTag("UIPlayerFragment");
                        // The listener is set again each time the hint is shown, replacing the
                        // previous one.
                        mBtnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skiptoLoginFragment();
                            }
                        });
                    } else {
                        startPlay();
                    }
                } else {
                    startPlay();
                }
            }
        } else {
            LogEx.debug("TvMainFragment", "channel is null");
        }
    }


    /**
     * Requires mUIPlayerFragment to be set, since it is used before the list check. Playback is
     * skipped when the page is hidden and not full screen. Each call creates a new PlayHelper and
     * builds the extras from the first channel bean.
     */
    private void startPlay(){
        mUIPlayerFragment.getmContainerBack().setVisibility(View.INVISIBLE);
        if(mPlayChannelList !=null && !mPlayChannelList.isEmpty()) {
            //页面隐藏且非全屏时不播放
            if (isHidden() && !mUIPlayerFragment.mIsFullScreen) {
                LogEx.debug("TvMainFragment", "view is hidden");
                return;
            }
            PlayStateHolder.getInstance().setPlaying(true);
            mPlayerHelper = new PlayHelper();
            //参数准备
            Bundle extras = new Bundle();
            PlayChannelBean channel = mPlayChannelList.get(0);
            extras.putString("programname",channel.getProgramName());
            extras.putString("tv_name", channel.getChannelName()+" "+channel.getMixNo());
            extras.putString("isprotection",channel.getIsProtection());
            extras.putString("supportTimeShift", channel.getSupportTimeShift());
            extras.putString("tsavailable", channel.getTsAvailable());
            DlnaUriBuilder.build(channel.getMixNo(), channel.getTelecomCode(),channel.getContentCode());
            extras.putString("playuri4dlna",channel.getPlayUri());
            extras.putString("telecomcode", channel.getTelecomCode());
            extras.putString("poster_image",channel.getPosterImage());
            // An empty auth flag becomes -1. A non-numeric one makes Integer.valueOf throw
            // NumberFormatException. For example, "0" becomes 0.
            int authId = -1;
            if(!TextUtils.isEmpty(channel.getAuthFlag())){
                authId = Integer.valueOf(channel.getAuthFlag());
            }
            extras.putInt("authid",authId);
            extras.putString("contentcode",channel.getContentCode());
            extras.putString("ratingid", channel.getRatingId());
            extras.putString("URL",channel.getPlayUri());
            extras.putString("productVIP",channel.getProductVip());
            extras.putString("channelcode",channel.getContentCode());
            LogEx.debug(TAG_LOG,"play tv contentcode is "+channel.getContentCode());
            // Beans are read in list order, and each write replaces the key's earlier value. A
            // bean of any other URL type sets url_sd to empty. For example, [type "4" with URL A,
            // type "1" with URL B] gives url_hd = A and url_sd = B.
            for(PlayChannelBean bean:mPlayChannelList){
                String strUrl=bean.getPlayUri();

                if (TextUtils.equals(bean.getUrlType(), "1")) {
                    strUrl = TextUtils.isEmpty(strUrl) ? "" : strUrl;

                    extras.putString("url_sd", strUrl);
                } else if (TextUtils.equals(bean.getUrlType(), "2")) {
                    strUrl = TextUtils.isEmpty(strUrl) ? "" : strUrl;

                    extras.putString("url_sd_h", strUrl);
                } else if (TextUtils.equals(bean.getUrlType(), "4")) {
                    strUrl = TextUtils.isEmpty(strUrl) ? "" : strUrl;

                    extras.putString("url_hd", strUrl);
                } else {
                    extras.putString("url_sd", "");
                }
            }
            extras.putBoolean("Is_Dash_URL", DashUrlUtil.isHlsToDashEnabled());
            TvAdRequest request = new TvAdRequest();
            request.setContentCode(channel.getContentCode());
            request.setColumnCode(channel.getColumnCode());
            //广告参数
            if(!TextUtils.isEmpty(channel.getAdContent())){
                try{
                    int adContent = Integer.valueOf(channel.getAdContent());
                    if(adContent>0) {
                        mPlayerHelper.setAdEnabled(true);
                    }else {
                        mPlayerHelper.setAdEnabled(false);
                    }
                }catch (Exception e){
                    mPlayerHelper.setAdEnabled(false);
                }
            }
            mPlayerHelper.setWillPlayListener(this);
            mUIPlayerFragment.setSkiptoFloatClick(this);
            mUIPlayerFragment.setICallBackInstance(this);
            LogEx.debug(TAG_LOG, "beginPlayTVInSmallScreen");
            // Whenever the player reports a status change while the container is not visible, it
            // is paused, so playback does not continue behind a hidden layout.
            mUIPlayerFragment.setIPlayerStatusListener(new BasePlayerFragment.IPlayerStatusListener() {
                @Override
                public void onPlayerStatusChanged(){
                    if(mLlayoutPlayer.getVisibility()!=View.VISIBLE){
                        mUIPlayerFragment.pause();
                    }
                }
            });
            mUIPlayerFragment.setTvodPlayCallBack(new ControlPlayerFragment.ITvodPlayCallBack() {
                @Override
                public void onPlayNextTvod(String nextTVodCode, String currentTVodCode) {
                    playNextTvod(nextTVodCode, currentTVodCode);
                }
            });
            extras.putString("auth_contenttype",String.valueOf(ContentType.TYPE_CONTENT_TV.getIntValue()));
            extras.putString("channelcode", channel.getContentCode());
            extras.putString("ratingid",channel.getRatingId());
            extras.putString("columncode",channel.getColumnCode());
            // isNotNeedToSwitch is added as "2" only when full screen or hidden; otherwise the key
            // is absent.
            if(mIsFullScreenState||isHidden())
                extras.putString("isNotNeedToSwitch","2");
            // The player is started into mLlayoutPlayer's id through this fragment's child
            // manager, reusing the existing UIPlayerFragment.
            mPlayerHelper.startPlayer(request,extras, _mActivity, getChildFragmentManager(), mLlayoutPlayer.getId(), mUIPlayerFragment);
        }
        else
        {
            LogEx.debug("TvMainFragment", "channel is null");
        }
    }



    @Override
    public void onWillPlay()
    {
    }

    /**
     * Returns 0 until autoPlay's layout listener has measured the detail container.
     */
    @Override
    public int getSmallScreenHeight()
    {

        return mPlayerDefaultHeight;
    }

    @Override
    public int getSmallScreenWidth()
    {

        return mPlayerDefaultWidth;
    }

    public boolean mIsTVFloatWindow = false;
    private boolean mIsAutoSwitchBottomBar = false;
    /**
     * FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen decorations. The full-screen
     * and tab events are posted before the state flag changes. In multi-screen mode the spacer and
     * header are hidden so the player can fill the screen.
     */
    @Override
    public void skipToFullScreen(int orientation) {
        _mActivity.setRequestedOrientation(orientation);
        Window window = _mActivity.getWindow();
        if(window != null)
        {
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |=  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            window.setAttributes(attrs);
        }
        // 播放器切换成全屏状态
        EventBus.getDefault().post(new FullScreenBean(true));
        EventBus.getDefault().post(new TabVisibility(true));
        if(mIsInMultiScreenMode)
        {
            mStatusBar.setVisibility(View.GONE);
            mRlMultiScreenHead.setVisibility(View.GONE);
        }
        // 修改全屏状态标记
        mIsFullScreenState = true;
    }

    /**
     * Reverses skipToFullScreen and locks portrait. In multi-screen mode the player is moved back
     * by the cached miPlayerDistance and no TabVisibility(false) is posted, so the tab state set
     * on entering multi-screen stays in place.
     */
    @Override
    public void skipToSmallScreen(boolean recommend) {

        mUIPlayerFragment.hideBackBtn(true);
        if(mIsInMultiScreenMode) {
            mStatusBar.setVisibility(View.VISIBLE);
            mRlMultiScreenHead.setVisibility(View.VISIBLE);
        }
        Window window = _mActivity.getWindow();
        if(window != null)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 修改全屏状态标记
        mIsFullScreenState = false;
        if(mIsInMultiScreenMode){
            ((MainActivity)_mActivity).movePlayer(miPlayerDistance);
        }else{
            EventBus.getDefault().post(new TabVisibility(false));
        }
        EventBus.getDefault().post(new FullScreenBean(false));
    }

    /**
     * getLocationInWindow fills [x, y], so index 1 is the container's top edge in window
     * coordinates.
     */
    @Override
    public int getContainerY() {
        int[] location = new int[2];
        mRlayoutPlayDetil.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Stretches the detail container to match its parent and posts the same pair of events as
     * skipToFullScreen. Unlike that method, it neither changes the requested orientation nor sets
     * mIsFullScreenState.
     */
    @Override
    public void skipToLandScapeScreen() {
        LogEx.info(TAG_LOG, "skipToFullScreen");

        ((MainActivity)_mActivity).closeLeftDrawer();
        Window window = _mActivity.getWindow();
        if(window != null)
        {
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |=  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            window.setAttributes(attrs);
        }
        LinearLayout.LayoutParams fpp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRlayoutPlayDetil.setLayoutParams(fpp);
        EventBus.getDefault().post(new TabVisibility(true));
        EventBus.getDefault().post(new FullScreenBean(true));
        if(mIsInMultiScreenMode)
        {
            mStatusBar.setVisibility(View.GONE);
            mRlMultiScreenHead.setVisibility(View.GONE);
        }

    }

    @Override
    public void skipToPortraitScreen() {
        // Restores the container to the size measured in autoPlay; before that measurement both
        // values are 0.
        mIsFullScreenState = false;
        if(mIsInMultiScreenMode)
        {
            if (mTheView != null)
            {
                // Looks up the same view that bindViews stored in mStatusBar and reapplies the
                // status-bar height with the 60 px fallback.
                TextView status = (TextView) mTheView.findViewById(com.tuya.api.R.id.top);
                int height = StatusBarUtil.getStatusBarHeight();
                height = (height<=0)?60:height;
                status.setHeight(height);
                status.setVisibility(View.VISIBLE);
            }
            mStatusBar.setVisibility(View.VISIBLE);
            mRlMultiScreenHead.setVisibility(View.VISIBLE);
        }
        LogEx.info(TAG_LOG, "skipToSmallScreen");

        LinearLayout.LayoutParams fpp = new LinearLayout.LayoutParams(mPlayerDefaultWidth,
                mPlayerDefaultHeight);

        mRlayoutPlayDetil.setLayoutParams(fpp);
        Window window = _mActivity.getWindow();
        if(window != null)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        EventBus.getDefault().post(new TabVisibility(false));
        EventBus.getDefault().post(new FullScreenBean(false));
    }

    /**
     * Returns the helper from the latest start call, or null before any playback.
     */
    public PlayHelper getPlayerHelper()
    {
        return mPlayerHelper;
    }
    
    private void bindListeners()
    {
        mImgQuitMultisceentMode.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {
                quitMultiScreenMode();
            }
        });
    }
    
    /**
     * Restores the float-window option, hides the header and moves the player back under the
     * status bar. The blank view becomes INVISIBLE, so it keeps its space. miPlayerDistance is
     * kept, so re-entering multi-screen moves the player at once.
     */
    private void quitMultiScreenMode()
    {
        if(mUIPlayerFragment != null)
            mUIPlayerFragment.setFloatVisibility(true);
        mRlMultiScreenHead.setVisibility(View.GONE);
        ((MainActivity)_mActivity).movePlayer(((MainActivity)_mActivity).mStatusBarHeight);
        mIsInMultiScreenMode = false;
        mBlankView.setVisibility(View.INVISIBLE);
        if(mLiveTVFragment != null)
        {
            mLiveTVFragment.quitMultiScreenMode();
            mLiveTVFragment.switchToMultiScreenMode(false);
        }
        EventBus.getDefault().post(new TabVisibility(false));
    }

    /**
     * 根据programId查询点播推荐详情数据并起播
     * @param tvShowItemId 查询ID
     * @param isFromRecommendServer 是否从推荐服务器获取数据
     */
    private void sdkQueryTvodById(String tvShowItemId, final boolean isFromRecommendServer)
    {
        // Reuses the tagged player or creates one, then queries the programme with recommendtype
        // "1" or "0". Unlike the channel query, failures here show the query_tvod_info_fail toast.
        mUIPlayerFragment = (UIPlayerFragment)_mActivity.getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        if(mUIPlayerFragment != null)
            mLlayoutPlayer.setVisibility(View.VISIBLE);
        else
            initPlayer();
        // Only the clear depends on this size check; the statements below run every time, despite
        // their indentation.
        if(mPrevueDetailList.size()>0)
            mPrevueDetailList.clear();
            // 实例化SDKPrevueMgr对象
            SDKPrevueMgr sdkPrevueMgr = new SDKPrevueMgr();
            HashMap<String, String> mSDKParams = new HashMap<String, String>();
            mSDKParams.put("prevuecode", tvShowItemId);
            String strRecommendtype = isFromRecommendServer ? "1" : "0";
            mSDKParams.put("recommendtype", strRecommendtype);
            sdkPrevueMgr.queryPrevueDetailWithUrl(
                    mSDKParams,
                    new SDKPrevueMgr.OnPrevueDetailWithUrlReturnListener()
                    {
                        @Override
                        public void onPrevueDetailWithUrlReturn(String returncode,String errormsg,
                                String msg)
                        {
                            LogEx.debug(TAG_LOG,
                                    "sdkQueryTvodById:  onDataReturn,arg0= " + msg);
                            if (TextUtils.equals(returncode, "0"))
                            {
                                try
                                {
                                    JSONObject jObject = new JSONObject(msg);
                                    JSONArray arrayPopular = jObject.getJSONArray("data");

                                    for(int i=0;i<arrayPopular.length();i++){
                                        JSONObject itemTv = arrayPopular.getJSONObject(i);
                                        PrevueDetailBean mPrevueDetailBean = PrevueDetailBean.parse(itemTv);
                                        if (null != mPrevueDetailBean)
                                        {
                                            // Programme beans start with auth flag "0", and one is
                                            // set to "1" when a product name contains "VIP".
                                            // startPlayTvod reads getAuthId, not this flag, for
                                            // the authid extra.
                                            mPrevueDetailBean.setAuthFlag("0");
                                            if (itemTv.has("productList"))
                                            {
                                                JSONArray productArray = itemTv.getJSONArray("productList");
                                                for (int j =0;j<productArray.length();j++) {
                                                    JSONObject productObject = productArray.getJSONObject(j);
                                                    String prouctName = productObject.optString("productname");
                                                    if (prouctName != null && prouctName.contains("VIP"))
                                                    {
                                                        mPrevueDetailBean.setAuthFlag("1");
                                                        break;
                                                    }
                                                }
                                            }
                                            mPrevueDetailList.add(mPrevueDetailBean);
                                        }
                                    }

                                    startPlayTvod();

                                } catch (Exception e){
                                    e.printStackTrace();
                                    LogEx.warn(TAG_LOG, e.getMessage());
                                    ToastManager.getInstance().showToast(R.string.query_tvod_info_fail);
                                }
                            }
                            else
                            {
                                ToastManager.getInstance().showToast(R.string.query_tvod_info_fail);
                            }
                        }
                    });
    }


    /**
     * Does nothing for an empty list. The first bean supplies the metadata and the bookmark
     * position saved by the PrevueClickBean handler. Playback goes straight to switchChannelPlay
     * on the player fragment, and the new PlayHelper only carries the ad flag and the will-play
     * listener.
     */
    private void startPlayTvod() {

        if (null != mPrevueDetailList && !mPrevueDetailList.isEmpty()) {
            PrevueDetailBean bean = mPrevueDetailList.get(0);

            String channelAuthId = bean.getAuthId();
            LogEx.debug(TAG_LOG, "onDataReturn: channelAuthId=" + channelAuthId);
            mPlayerHelper = new PlayHelper();
            Bundle extras = new Bundle();
            for (PrevueDetailBean wrapper : mPrevueDetailList) {
                String strUrl = wrapper.getPlayUrl();
                if (TextUtils.equals(wrapper.getUrlType(), "1")) {
                    strUrl = TextUtils.isEmpty(strUrl) ? "" : strUrl;

                    extras.putString("url_sd", strUrl);
                } else if (TextUtils.equals(wrapper.getUrlType(), "2")) {
                    strUrl = TextUtils.isEmpty(strUrl) ? "" : strUrl;

                    extras.putString("url_sd_h", strUrl);
                } else if (TextUtils.equals(wrapper.getUrlType(), "4")) {
                    strUrl = TextUtils.isEmpty(strUrl) ? "" : strUrl;

                    extras.putString("url_hd", strUrl);
                } else {
                    extras.putString("url_sd", "");
                }
            }

            extras.putString("bookmark_breakpoint",String.valueOf(mPrevueCurrentPos));

            if (!TextUtils.isEmpty(channelAuthId)) {
                extras.putInt("authid", Integer.valueOf(channelAuthId));
            } else {
                extras.putInt("authid", -1);
            }

            String channelCode = bean.getChannelCode();
            Channel channel = null;
            // Takes the first cached channel whose channel code and column code both match the
            // programme. Without a match, the poster, name, time-shift, ad and channel-code
            // overrides below are all skipped.
            ArrayList<Channel> list = ChannelCacheMgr.getInstance()
                    .getAllChannels();
            if (null != list)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    if (list.get(i).getChannelcode().equals(channelCode)
                            && list.get(i).getColumncode().equals(bean.getColumnCode()))
                    {
                        channel = list.get(i);
                        break;
                    }
                }
            }

            if(null!=channel) {
                String logoImgUrl = channel.getPosterimage();
                extras.putString("poster_image", logoImgUrl);
                extras.putString("supportTimeShift", channel.getSupporttimeshift());
                extras.putString("tv_name", channel.getChannelname()+" "+channel.getMixno());
            }

            extras.putString("prevue_name", bean.getPrevueName());
            extras.putString("tv_id", bean.getChannelCode());
            extras.putString("URL", bean.getPlayUrl());
            extras.putString("isprotection", bean.getIsProtection());
            extras.putString("contentcode", bean.getContentCode());
            extras.putString("ratingid",bean.getRatingId());
            extras.putString("productVIP",bean.getProductVip());
            LogEx.debug(TAG_LOG,"play tvod contentcode is "+bean.getContentCode());
            String startTime = bean.getBeginTime();
            extras.putString("prevuebegintime", startTime);
            String endTime = bean.getEndTime();
            // Builds a "start-end" clock range. For example, begin and end times of 19:30:00 and
            // 20:15:00 in the source format give "19:30-20:15".
            String durationtime = DateFormatUtil.convertTimeFormat(startTime,
                    "yyyy.MM.dd HH:mm:ss", "HH:mm",1)
                    + "-" + DateFormatUtil.convertTimeFormat(endTime, "yyyy.MM.dd HH:mm:ss", "HH:mm",1);
            extras.putString("duration", durationtime);
            extras.putString("channelcode", channelCode);
            String telecomCode = bean.getTelecomCode();
            DateFormatUtil.convertTimeFormat(startTime,
                    "yyyy.MM.dd HH:mm:ss", "yyyyMMddHHmmss",1);
            DateFormatUtil.convertTimeFormat(endTime,
                    "yyyy.MM.dd HH:mm:ss", "yyyyMMddHHmmss",1);
            extras.putString("playuri4dlna",bean.getPlayUrl());
            extras.putString("telecomcode", telecomCode);
            extras.putString("auth_contenttype",String.valueOf(ContentType.TYPE_CONTENT_TVOD));
            final PrevueDetailBean mPrevueDetailBean = bean;
            TvodAdRequest request = new TvodAdRequest();
            request.setContentCode(mPrevueDetailBean.getChannelCode());
            request.setColumnCode(mPrevueDetailBean.getColumnCode());
            request.setAdType("1");
            if(null!=channel) {
                //广告参数
                if (!TextUtils.isEmpty(channel.getAdContent())) {
                    try {
                        int adContent = Integer.valueOf(channel.getAdContent());
                        if (adContent > 0) {
                            mPlayerHelper.setAdEnabled(true);
                        } else {
                            mPlayerHelper.setAdEnabled(false);
                        }
                    } catch (Exception e) {
                        mPlayerHelper.setAdEnabled(false);
                    }
                }
            }

            mPlayerHelper.setWillPlayListener(this);
            mUIPlayerFragment.setSkiptoFloatClick(this);
            extras.putBoolean("IsUesMutliWindowToPlay", false);
            LogEx.debug(TAG_LOG, "beginPlayTVInSmallScreen");
            mUIPlayerFragment.setIPlayerStatusListener(new BasePlayerFragment.IPlayerStatusListener() {
                @Override
                public void onPlayerStatusChanged(){
                    if(mLlayoutPlayer.getVisibility()!=View.VISIBLE){
                        mUIPlayerFragment.pause();
                    }
                }
            });
            // Replaces the earlier string form of the content type with the numeric value from
            // getIntValue.
            extras.putString("auth_contenttype",String.valueOf(ContentType.TYPE_CONTENT_TVOD.getIntValue()));

            // When the channel is found, its TV code, rating and column replace the programme's
            // values. isNotNeedToSwitch is added only in that case and only in full screen.
            if (channel != null) {
                extras.putString("channelcode", channel.getTvCode());
                extras.putString("ratingid", channel.getRatingid());
                extras.putString("columncode",channel.getColumncode());
                if(mIsFullScreenState)
                    extras.putString("isNotNeedToSwitch","2");
            }
            mUIPlayerFragment.setTvodPlayCallBack(new ControlPlayerFragment.ITvodPlayCallBack() {
                @Override
                public void onPlayNextTvod(String nextTVodCode, String currentTVodCode) {
                    playNextTvod(nextTVodCode, currentTVodCode);
                }
            });
            mUIPlayerFragment.switchChannelPlay(extras);
        }
    }
    /**
     * True while the login hint is shown. "play" PlayTypeBean events are ignored until a
     * successful ResultBean or hiding the fragment resets it.
     */
    public boolean isIntoPlay = false;
    /**
     * On return code "0", the login hint is hidden and, if the page is visible, the last selection
     * is replayed by reposting it to this fragment's own handlers. Each selection handler clears
     * the other's field, so at most one of the two posts fires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean mResultBean)
    {

        if(mResultBean.getReturnCode().equals("0"))
        {
            isIntoPlay = false;
            if (mLlayoutLoginHint != null) {
                mLlayoutLoginHint.setVisibility(View.INVISIBLE);
            }



            if(!isHidden()) {
                if (!TextUtils.isEmpty(mChannelCode)) {
                    EventBus.getDefault().post(new ChannelCodeWrapper(mChannelCode));
                }
                if (mPrevueBean != null) {
                    EventBus.getDefault().post(new PrevueClickBean(mPrevueBean, true));
                }
            }
        }
    }

    /**
     * A correct parental password records TVcode as verified and runs the tv or tvod query with
     * isPlay false. A wrong one, when Innovative_Service_Flag is "2", just closes the dialog.
     * Otherwise the field is cleared and an error tip shown. The dialog can only be closed by its
     * buttons.
     */
    protected void passwordCheck(final Context context, final String id, final String type, final String TVcode) {
        final CommonInputDialog mInputDialog = new CommonInputDialog(context);
        mInputDialog.setTitle(R.string.enter_passsword_check);
        final EditText editText = mInputDialog.getEnterContent();
        mInputDialog.setPositiveButton(R.string.common_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String str = editText.getText().toString();
                        if (str.equals(mPreference.getParentalPassword())) {
                            TvPlayerLockVerify = TVcode;
                            if ("tvod".equals(type)) {
                                sdkQueryTvodById(id,false);
                            } else if ("tv".equals(type)) {
                                sdkQueryChannelDetailById(id,false);
                            }
                            mInputDialog.dismiss();
                        }
                        else if ("2".equals(LoginInfoHelper.getLoginExtraStatic("Innovative_Service_Flag"))){
                            mInputDialog.dismiss();
                        }
                        else {
                            editText.setText("");
                            mInputDialog.showTips(context.getResources().getString(R.string.limitpwd_is_wrong));
                        }
                    }
                });
        mInputDialog.setNegativeButton(R.string.common_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mInputDialog.dismiss();
                    }
                });
        mInputDialog.setCancelable(false);
        mInputDialog.setCanceledOnTouchOutside(false);
        mInputDialog.show();
    }

    /**
     * Does nothing to the layout before bindViews has run. Entering hides the blank view with
     * GONE, shows the status spacer and header, sets the mode flag and posts TabVisibility(true).
     * The float-window option is hidden whenever a player exists.
     */
    @Override
    public void onSwitchToMultiScreenMode() {
        if(mRlMultiScreenHead != null)
        {
            mBlankView.setVisibility(View.GONE);
            if (mTheView != null)
            {
                TextView status = (TextView) mTheView.findViewById(com.tuya.api.R.id.top);
                int height = StatusBarUtil.getStatusBarHeight();
                height = (height <= 0) ? 60 : height;
                status.setHeight(height);
                status.setVisibility(View.VISIBLE);
            }
            mStatusBar.setVisibility(View.VISIBLE);
            mRlMultiScreenHead.setVisibility(View.VISIBLE);
            mIsInMultiScreenMode = true;
            EventBus.getDefault().post(new TabVisibility(true));
            // 布局完成后按状态栏与多屏标题栏高度下移播放器
            ViewTreeObserver vto = mRlMultiScreenHead.getViewTreeObserver();
            // The listener removes itself on its first call and computes the offset only while it
            // is still 0, so later layouts never move the player again. Example: a 48 px header
            // under a 60 px status bar gives 108 px.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRlMultiScreenHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (miPlayerDistance == 0){
                        miPlayerDistance = mRlMultiScreenHead.getHeight() + mStatusBar.getHeight();
                        ((MainActivity)_mActivity).movePlayer(miPlayerDistance);
                    }
                }
            });
            // On later entries the distance is already cached, so the player moves at once, and
            // the layout listener finds a non-zero value and does nothing.
            if(miPlayerDistance!=0)
                ((MainActivity)_mActivity).movePlayer(miPlayerDistance);
        }
        if(mUIPlayerFragment != null)
            mUIPlayerFragment.setFloatVisibility(false);
    }

    /**
     * The choice of the next programme is left to the LiveTVFragment created in onCreateView.
     */
    private void playNextTvod(String nextTVodCode, String currentTVodCode) {
        mLiveTVFragment.playNextTvod(nextTVodCode,currentTVodCode);
    }

    public UIPlayerFragment getCurrentUIPlayerFragment(){
        return mUIPlayerFragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The player is added to the activity's fragment manager, not the child manager, under the tag
     * that later lookups use. commitAllowingStateLoss lets this run after state is saved. The
     * field is set directly, because the transaction may not have executed yet.
     */
    private void initPlayer()
    {
        mUIPlayerFragment = new UIPlayerFragment();
        FragmentManager manager = _mActivity.getSupportFragmentManager();
        manager.beginTransaction().add(mLlayoutPlayer.getId(), mUIPlayerFragment, "UIPlayerFragment").commitAllowingStateLoss();
        mLlayoutPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the player only when the options ask for it. Exiting posts TargetIdBean(0). Otherwise
     * it re-enables gravity, posts TargetIdBean(2), which this fragment turns into
     * mIsAutoSwitchBottomBar, and moves and shows the player. Returns this fragment.
     */
    @Override
    public Fragment onSkipToFloat(ExitOptions mExitOptions) {
        if (mExitOptions.getNeedClosePlayerView()) {
            if (mLlayoutPlayer != null)
                mLlayoutPlayer.setVisibility(View.GONE);
        }
        if(mExitOptions.getExit())
            EventBus.getDefault().post(new TargetIdBean(0));
        else{
            EventBus.getDefault().post(new PlayTypeBean("enableGravity"));
            EventBus.getDefault().post(new TargetIdBean(2));
            ((MainActivity)_mActivity).movePlayer(((MainActivity)_mActivity).mStatusBarHeight);
            if(mLlayoutPlayer != null)
                mLlayoutPlayer.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( final ReturnCodeBean returncode)
    {
        dealPayResult(returncode.getReturnCode());
    }

    /**
     * Only target id 2 is handled. The flag it sets stops autoPlay from starting LiveTVFragment
     * playback until onHiddenChanged clears it on hide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( final TargetIdBean bean)
    {
       if(bean.getTargetId()==2){
           mIsAutoSwitchBottomBar =true;
       }
    }

    /**
     * Last selection and bookmark, kept so a successful login can replay it: a programme click
     * clears mChannelCode, and a channel code clears mPrevueBean.
     */
    private PrevueBean mPrevueBean=null;
    private String mChannelCode="";
    private long mPrevueCurrentPos=0;
    /**
     * An empty programme code stops after recording the selection. For example, if channel X is
     * blocked and TvPlayerLockVerify is "", the password dialog opens. After a correct entry it
     * holds X, so a second click on X plays directly until another channel replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( final PrevueClickBean clickBean)
    {
        mIsNowPlaying = false;
        PrevueBean mPrevueBean = clickBean.getPrevue();
        this.mPrevueBean =mPrevueBean;
        mChannelCode = "";
        String prefscode = mPrevueBean.getPrevuecode();

        if (!TextUtils.isEmpty(prefscode)) {
            String channelcode = mPrevueBean.getChannelcode();
            mPrevueCurrentPos = mPrevueBean.getPrevuebreakpoint();
            if (BlockChecker.isBlocked(channelcode)&&!TvPlayerLockVerify.equals(channelcode)) {
                passwordCheck(getActivity(), prefscode, "tvod", channelcode);
            } else {
                sdkQueryTvodById(prefscode,false);
                TvPlayerLockVerify = channelcode;
            }
        }
    }

    /**
     * An empty code is ignored. Otherwise it follows the same lock rule as programme clicks but
     * queries channel details, and records the code as verified when no password is needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (final ChannelCodeWrapper channelCode) {
        if (!TextUtils.isEmpty(channelCode.getChannelCode())) {
            mChannelCode = channelCode.getChannelCode();
            mPrevueBean = null;
            if (BlockChecker.isBlocked(channelCode.getChannelCode())&&!TvPlayerLockVerify.equals(channelCode.getChannelCode())) {
                passwordCheck(_mActivity, channelCode.getChannelCode(), "tv", channelCode.getChannelCode());
            } else {

                sdkQueryChannelDetailById(channelCode.getChannelCode(),false);
                TvPlayerLockVerify = channelCode.getChannelCode();
            }
            LogEx.error(TAG_LOG, "event " + channelCode.getChannelCode());
        }
    }


    /**
     * Records the player's current channel code and enables its TV reminder before any switch.
     * When the host is MainActivity the code is reposted as ChannelCodeBean; otherwise the channel
     * is queried here. In both cases the player returns to small screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( final CodeBean mCodeBean)
    {
        if(mUIPlayerFragment != null)
        {
            mCurPlayingChannelCode = mUIPlayerFragment.getCurrentPlayingChannelCode();
            mUIPlayerFragment.setTVRemind(true);
        }
        if (!TextUtils.isEmpty(mCodeBean.getCode())) {
            if (BlockChecker.isBlocked(mCodeBean.getCode())&&!TvPlayerLockVerify.equals(mCodeBean.getCode())) {
                passwordCheck(_mActivity, mCodeBean.getCode(), "tv", mCodeBean.getCode());
            } else {
                if(_mActivity instanceof MainActivity)
                    EventBus.getDefault().post(new ChannelCodeBean(mCodeBean.getCode()));
                else
                    sdkQueryChannelDetailById(mCodeBean.getCode(),false);

                if (null != mUIPlayerFragment)
                {
                    mUIPlayerFragment.skipToSmallScreen();
                }
                TvPlayerLockVerify = mCodeBean.getCode();
            }
            LogEx.error(TAG_LOG, "event " + mCodeBean.getCode());
        }
    }
    /**
     * Without a threadMode this subscriber runs on the posting thread, which is EventBus's
     * default. Events are ignored with no player or while hidden. Types other than "play" and
     * "pause", such as the gravity events this fragment posts, fall through unchanged.
     */
    @Subscribe
    public void onEventMainThread( PlayTypeBean mPlayTypeBean)
    {
            if (mUIPlayerFragment != null&&isHidden()==false)
            {
                if ("play".equals(mPlayTypeBean.getPlayType()))
                {
                    if(isIntoPlay ==false) {
                        LogEx.debug(TAG_LOG, "continuePlay");
                        mUIPlayerFragment.continuePlay();
                        if(mLlayoutPlayer != null)
                            mLlayoutPlayer.setVisibility(View.VISIBLE);
                    }
                }
                else if ("pause".equals(mPlayTypeBean.getPlayType()))
                {
                    mUIPlayerFragment.pause();
                    // The float-window and off-screen states keep the container visible and leave
                    // the brightness alone.
                    if(!mUIPlayerFragment.mIsShowFloatWindow&&!mUIPlayerFragment.isOffScreen){
                        // 在离开播放界面时恢复屏幕亮度
                        mUIPlayerFragment.resetBrightness();
                        if(mLlayoutPlayer != null)
                            mLlayoutPlayer.setVisibility(View.GONE);
                    }
                }
            }
    }

    /**
     * Hiding stops playback unless the float window or off-screen mode is active, disables gravity
     * and clears both play flags. Showing runs autoPlay and asks MainActivity to show the player
     * fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            if(mUIPlayerFragment!=null) {
                mUIPlayerFragment.isIntoPlayPage = false;
                mUIPlayerFragment.setOrientationListenerOpen(false);
                // 当播放器界面不是小窗口播放时，才需要停止播放
                if(!mUIPlayerFragment.mIsShowFloatWindow&&!mUIPlayerFragment.isOffScreen){
                    // 在离开播放界面时恢复屏幕亮度
                    mUIPlayerFragment.resetBrightness();
                    mUIPlayerFragment.stopPlayer();
                    if(mLlayoutPlayer != null)
                        mLlayoutPlayer.setVisibility(View.GONE);
                }
            }
            EventBus.getDefault().post(new PlayTypeBean("disableGravity"));
            mIsAutoSwitchBottomBar =false;
            isIntoPlay = false;
        }
        else {
            autoPlay();
            if(mLlayoutPlayer != null)
                mLlayoutPlayer.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).showPlayerFragment();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Pulls a floating player back into the page and clears its back container. It starts
     * LiveTVFragment playback unless a TargetIdBean(2) set the auto-switch flag, and posts
     * enableGravity at the end.
     */
    private void autoPlay() {
        //可见状态时才自动播放
        mbVisiable =true;
        if(mLlayoutPlayer != null)
            mLlayoutPlayer.setVisibility(View.VISIBLE);
        if(mLiveTVFragment != null && mLiveTVFragment.getView() != null)
            mLiveTVFragment.getView().setVisibility(View.VISIBLE);

        mUIPlayerFragment = (UIPlayerFragment) _mActivity
                .getSupportFragmentManager().findFragmentByTag("UIPlayerFragment");
        if(mUIPlayerFragment!=null&&mUIPlayerFragment.mIsShowFloatWindow){
            mUIPlayerFragment.resetFloatWind();
            ((MainActivity)_mActivity).movePlayer(((MainActivity)_mActivity).mStatusBarHeight);
            mUIPlayerFragment.showLoading();
        }

        if(mLlayoutPlayer != null)
            mLlayoutPlayer.setVisibility(View.VISIBLE);
        if(mUIPlayerFragment!=null) {
            mUIPlayerFragment.getmContainerBack().setVisibility(View.INVISIBLE);
            mUIPlayerFragment.isIntoPlayPage = true;
        }
        if(!mIsAutoSwitchBottomBar){
            if(mLiveTVFragment != null)
                mLiveTVFragment.startPlay();
        }

        //获取mRlayoutPlayDetil布局完成后的大小
        if(mPlayerDefaultHeight==mPlayerDefaultWidth&&mPlayerDefaultHeight==0) {
            ViewTreeObserver vto = mRlayoutPlayDetil.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRlayoutPlayDetil.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mPlayerDefaultHeight = mRlayoutPlayDetil.getHeight();
                    mPlayerDefaultWidth = mRlayoutPlayDetil.getWidth();
                    //刷新小窗口播放大小
                    ((MainActivity)_mActivity).notifyPlayerSizeChanged(mPlayerDefaultWidth, mPlayerDefaultHeight);
                }
            });
        }
        EventBus.getDefault().post(new PlayTypeBean("enableGravity"));
    }

    /**
     * Acts only once: the listener is removed after the first call, so later data loads do not
     * trigger auto-play again.
     */
    @Override
    public void onDataInitedToPlay() {
        autoPlay();
        if (mLiveTVFragment != null)
            mLiveTVFragment.setOnAutoPlayAfterDataInitedListener(null);
    }
}
