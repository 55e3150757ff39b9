package com.talletia.iptvclient.android.common.player.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.function.manager.AuthManager;
import com.talletia.iptvclient.android.common.netstate.NetworkStateReceiver;
import com.talletia.iptvclient.android.common.player.AssetPopwindow;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.iptvclient.player.ZTEVrPlayer;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.order.helper.PayManager;
import com.talletia.iptvclient.android.mobile.order.helper.dialog.CommonOrderProductDialog;
import com.talletia.iptvclient.android.mobile.order.phone.OrderDialogActivity;
import com.talletia.iptvclient.android.mobile.order.phone.PhoneOrderCallback;
import com.talletia.iptvclient.android.mobile.tv.adapter.channel.AdapterTvChannel;
import com.talletia.iptvclient.android.mobile.vip.fragment.VipMemberFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;

import unnamed.StringUtils2;
import unnamed.ExitOptions;
import unnamed.QueryOrderHolder;
import unnamed.FragmentTarget;
import unnamed.ProgramInfo;
import unnamed.UserPreference;
import unnamed.BlockChecker;
import unnamed.LoginState;
import unnamed.PayResult;
import unnamed.LoginInfoHelper;

/**
 * Player fragment that handles every on-screen control on top of ControlPlayerFragment: small and
 * full screen, the floating window, the multi-window grid, VR modes, the channel list and the
 * ordering flow.
 */
public class UIPlayerFragment extends ControlPlayerFragment implements
        View.OnClickListener, IFloatWinReleasePlayer,
        MultiScreenInteractionHelper.InteractionCallback {
    private AuthManager mAuthManager;
    private ImageView mImgChannelListSwitch;
    private AdapterTvChannel mTvChannelAdapter;
    private ImageView mImgNoFlowLogo;
    ///////////////////vr//////////////////////

    private ImageView mImgvewStbSelect;
    private ImageView mImgviewVRGlasses;
    private RelativeLayout mRlayoutVolumeFull;
    private ImageView mImgview360Video;
    private RelativeLayout mRlayoutVolumeSmall;
    
    private RelativeLayout mRlayoutBottomFull;
    private boolean mbISTVRemind = false;
    private boolean mIsTakeOnGlasses = false;
    private boolean mIs360Video = true;
    private boolean mSoundEnabled = true;

    /**
     * 没有流量网络连接关闭直播提示
     */
    private LinearLayout mLlayoutNetConnectionHint;
    public OrientationEventListener mOrEventListener;
    public ISkipToFloatClick mISkiptoFloatClick;
    private Bundle mPlayingBundle;
    private ListView mListViewChannel;
    private boolean mIsChannelListOpen = false;
    private RelativeLayout mRlGestureHelperView;
    private ImageView mMultiWindowFullOrSmallSwitchButton;
    // 多窗口滑动到悬浮甌标志
    private boolean isSuspension = false;
    private UserPreference mPreference;
    private boolean mIsShowChildLock;

    private Handler uiHandler;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_full_more_screen:
            	showMultiPlayerManagerView();
                break;
            case R.id.llayout_continue_play:
                // The 4G choice is stored app-wide first and then read back, so this fragment's
                // flag always matches the shared value.
                BaseApp.getInstance().setIsContinuePlayAt4G(true);
                isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
                isOpenFloatNetwork = true;
                mLlayoutNetConnectionHint.setVisibility(View.GONE);
                mNetHintShowing = true;
                // 4G状态提示关闭后，继续播放
                continuePlay();
                break;
            case R.id.llayout_continue_play_end:
                showOrHidPlayEndHint(false);
                // A series (type "10") that has reached or passed its last episode starts again
                // from episode 1 through the series callback. The break leaves the switch, so
                // openPlayerToPlay() is skipped. Plays opened from the downloaded page never take
                // this path.
                if (!mIsFromDownloadedPage && mstrContentType.equals("10") && miCurEpisode >= miAllEpisodes )
                {
                    miCurEpisode = 1;
                    if (mSeriesPlayCallBack != null)
                    {
                        mSeriesPlayCallBack.onPlayFirstEpisode();
                    }
                    break;
                }
                openPlayerToPlay();
                break;
            case R.id.llayout_end_hint:
            	setMultiPlayManagerGone();
                break;
            case R.id.btn_small_screen_stb_select: // 换机顶盒按
                {
                    // Choosing a set-top box needs a logged-in user. Otherwise the login dialog is
                    // shown and the break skips the switch.
                    if (!LoginState.isLoggedIn())
                    {
                        showLoginDialog();
                        break;
                    }
                    setSTBInSmallScreen();
                }
                break;

            case R.id.btn_small_screen_video: // 切换视频质量按钮
                selectVideoInSmallScreen();
                break;
            case R.id.btn_small_screen_volume: // 音量按钮

                controlVolInSmallScreen();
                break;
            case R.id.gesture_help: // 滑动手势帮助按钮
                mRlGestureHelperView.setVisibility(View.GONE);
                break;
            case R.id.btn_small_screen_play_push:
                sendPlay();
                break;
            case R.id.btn_stb_select_arrow: // 机顶盒按钮
            {
                if (!LoginState.isLoggedIn()) {
                    showLoginDialog();
                    break;
                }
                setSTBInFullScreen();
            }
            break;

            case R.id.btn_full_screen_video: // 画面质量按
                selectVideoInFullScreen();
                break;

            case R.id.btn_fullscreen: // 全屏按钮
            {
                LogEx.debug("UIPlayerFragment", "btn_fullscreen");
                MultiPlayWindowEvent backImgEvent = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                // State 0 is always posted. In multi-window mode the same event object is posted
                // again with state 2.
                backImgEvent.setState(0);
                EventBus.getDefault().post(backImgEvent);
                if (mIsMultiWindowToPlay) {
                    new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                    backImgEvent.setState(2);
                    EventBus.getDefault().post(backImgEvent);

                    // The multi-window handler is told which window goes full screen by its view
                    // id. The key "ViewIdInMultiWidnow" must match the reading side exactly,
                    // spelling included.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 1;

                    Bundle bundle = new Bundle();
                    bundle.putInt("ViewIdInMultiWidnow", mViewIdInMultiWindow);
                    message.setData(bundle);

                    mMultiWindowPlayerHandler.sendMessage(message);
                    // After this only one multi-window player is playing, so the full/small switch
                    // is hidden and sound is turned back on.
                    mIsOnlyOneMultiWindowPlaying = true;
                    mMultiWindowFullOrSmallSwitchButton.setVisibility(View.GONE);
                    setIsMute(false);
                } else {
                    skipToFullScreen();
                }
                // 免流量标志在全屏时的位置
                if (TextUtils.equals("1", LoginInfoHelper.getProperty("Is_Show_Free_Flow"))) {
                    RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
                    if (logoParams != null) {
                        logoParams.setMargins(0, 55, 400, 0);
                        mImgNoFlowLogo.setLayoutParams(logoParams);
                    }
                }
            }
            break;

            case R.id.btn_zoom_out: // 小屏按钮
                if(mIsMultiWindowToPlay){
                    // Guards the get(0) reads below. On an empty list or a null first entry, the
                    // break also skips skipToSmallScreen().
                    if (playChannelList.size() == 0 || playChannelList.get(0) == null) {
                        break;
                    }
                    // The release event and handler message 5 both carry the first channel's code.
                    // The event is posted first, and the message asks for unmuted play.
                    MultiPlayWindowEvent tvFragBackMessage = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_PLAYER) ;
                    tvFragBackMessage.setContentCode(playChannelList.get(0).getChannelCode());
                    tvFragBackMessage.setNeedRelease(true) ;

                    EventBus.getDefault().post(tvFragBackMessage);

                	Message message = new Message();
                	message.what = 5;

                	Bundle bundle = new Bundle();
                	bundle.putString("contentCode", playChannelList.get(0).getChannelCode());
                	bundle.putBoolean("IsMute", false);
                	message.setData(bundle);
                	
                	mMultiWindowPlayerHandler.sendMessage(message);
                }

                skipToSmallScreen();
                break;
            case R.id.btn_full_screen_subtitle:
               setSubtitleInFullScreen();
                break;
            case R.id.btn_full_screen_volume: // 大屏音量
                controlVolInFullScreen();
                break;
            case R.id.btn_error: /*点击重试事件*/
                NetworkStateReceiver.checkNetworkState(mActivity.getApplicationContext());
                break;
            case R.id.btn_full_screen_float:
            case R.id.btn_small_screen_float: // 悬浮窗按钮
                // Both flags are set before the parent is popped or the float callback runs, and
                // skiptoFloatPlayer() always runs last.
                isSuspension = true;
                mIsShowFloatWindow = true;

                if(mIsMultiWindowToPlay){
                    if (getParentFragment() != null) {
                        ((SupportFragment) getParentFragment()).pop();
                    }
                }else{
                    if (getParentFragment() != null) {
                        ((SupportFragment) getParentFragment()).pop();
                    }else if(mISkiptoFloatClick!=null){
                    	// Both branches keep the player view open. VOD also pops its fragment,
                    	// while live TV keeps its fragment in place.
                    	if (!mIsLiveTv) {
                            mISkiptoFloatClick.onSkipToFloat(new ExitOptions().setNeedClosePlayerView(false).setNeedPopFragment(true).setExit(true));
						}else{
							mISkiptoFloatClick.onSkipToFloat(new ExitOptions().setNeedClosePlayerView(false).setNeedPopFragment(false).setExit(true));
						}                        
                	}
                }
                skiptoFloatPlayer();
                break;

                case R.id.img_full_screen_channel:
                // The list opens only for live TV, but it can be closed in any mode. The media
                // controller is hidden either way.
                if (mListViewChannel.getVisibility() == View.GONE)
                {
                    // 只有在直播情况下可以显示下拉菜单
                    if (mIsLiveTv)
                    {

                        mListViewChannel.setVisibility(View.VISIBLE);
                        // 滚动到播放频道的位置
                        setCurrentPlayingChannel();
                        mListViewChannel.setSelectionFromTop(mTvChannelAdapter
                                .getSelectItem(), mImgChannelListSwitch.getTop());// 相对位置
                        mIsChannelListOpen = true;
                        // Clearing any pending message 3 first keeps only one pending. Reopening
                        // the list restarts the 10 s delay instead of stacking a second message.
                        uiHandler.removeMessages(3);
                        uiHandler.sendEmptyMessageDelayed(3, 10000L);
                        if (pages != null)
                        {
                            // Every entry of pages is reset to 0 before prevue data is requested
                            // again.
                            for (int i = 0; i < pages.length; i++)
                                pages[i] = 0;
                        }
                        // Pages hold 20 rows, and integer division gives the page index. Last
                        // visible position 45 gives page 2.
                        currentPage = (mListViewChannel
                                .getLastVisiblePosition() / 20);
                        getPrevueOfChannels();
                    }

                }
                else
                {
                    hideChannelList();
                }
                hideMediaController();
                break;
            case R.id.txtView_timer:
                closeAd();
                break;
            case R.id.btn_pre_episode:
                // When operationTimeLimit() returns true, the episode tap is ignored.
                if (!operationTimeLimit())
                {
                    playPreEpisode();
                }
                break;
            case R.id.btn_next_episode:
                if (!operationTimeLimit())
                {
                    playNextEpisode();
                }
                break;
            case R.id.btn_full_screen_audio:
                setAudioInFullScreen();
                break;
            case R.id.btn_full_screen_play_push:
                sendPlay();
                break;
            case R.id.btn_full_screen_tvshare:
            case R.id.btn_small_screen_share:
            	if("1".equals(ConfigMgr.getConfigValue("isShowInConstructionTip"))){
            		ShowDialog.showUnderConstructionDialog(mActivity);
			    }else{
			    	showShareLayout(v);
			    }                
                break;
            case R.id.btn_full_screen_order_hint:
            case R.id.btn_preview_order_hint:
            case R.id.btn_small_screen_order_hint:
            case R.id.btn_sub_hint:
                // In floating-window mode, a tap while MainActivity is not in full state returns
                // without ordering anything.
                if(mActivity instanceof MainActivity && mIsShowFloatWindow){
                    MainActivity mainActivity = (MainActivity)mActivity;
                    if (!mainActivity.getFullState())
                    {
                        //在竖屏状态悬浮播放模式点击订购按钮，不做处理
                        return;
                    }
                }
                subscribeHintVideo();
                break;
            case R.id.btn_login:
                skipToLoginFragment();
                break;
            case R.id.btn_vr_glasses:/*点击戴上VR眼镜*/
                if (!mIsTakeOnGlasses) {
                    mPlayer.setFullScreen(true);
                    if (mPlayer instanceof ZTEVrPlayer) {
                        ((ZTEVrPlayer) mPlayer).setPlaybackEnabled(true);
                    }
                    mImgviewVRGlasses.setImageResource(R.drawable.btn_takedown_vrglasses);
                    mIsTakeOnGlasses = true;
                    LogEx.debug("UIPlayerFragment", "TakeOnGlasses");
                } else {
                    mPlayer.setFullScreen(false);
                    if (mPlayer instanceof ZTEVrPlayer) {
                        ((ZTEVrPlayer) mPlayer).setPlaybackEnabled(false);
                    }
                    mImgviewVRGlasses.setImageResource(R.drawable.btn_takeon_vrglasses);
                    mIsTakeOnGlasses = false;
                    LogEx.debug("UIPlayerFragment", "TakeDownGlasses");
                }
                break;
            case R.id.btn_vr_360video:/*点击选择360度视频或手动翻看*/
                if (mIs360Video) {
                    mImgview360Video.setImageResource(R.drawable.btn_use_360video);
                    mPlayer.isBuffering();
                    mIs360Video = false;
                    LogEx.debug("UIPlayerFragment", "disable 360Video");
                } else {
                    mImgview360Video.setImageResource(R.drawable.btn_use_finger);
                    mPlayer.isLive();
                    mIs360Video = true;
                    LogEx.debug("UIPlayerFragment", "enalbe 360Video");
                }
                break;
            case R.id.rlayout_player:  //这个播放器的点击事件
                // A running, non-floating player toggles its controls. A floating window toggles
                // play and pause only when MainActivity allows it and a player exists. Any tap
                // that does not break early is also forwarded to the multi-window handler.
                if(mIsPlayerRun&&!mbIsFloating){
                    controlMediaSurface();
                }else{
                    if(mbIsFloating && mIsShowFloatWindow){
                        if(null == mPlayer || !((MainActivity)getActivity()).playOrPauseIsClick){
                            break;
                        }
                        if(mPlayer.isPlaying()){
                            mPlayer.resume2();
                        }else{
                            mPlayer.pause2();
                        }
                    }
                }
                if(mIsMultiWindowToPlay){
                    LogEx.debug("UIPlayerFragment","onTouchEventInMultiWindowPlayer");
                    onClickEventInMultiWindowPlayer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes an order tap. Without a stored login it goes to the login page. VIP products ("1")
     * open the VIP page, and a second login check there shows a dialog instead. Other products go
     * by content type: "1", "10" and "14" to VOD, "2" to channel, "4" to TVOD. Any other type does
     * nothing.
     */
    private void subscribeHintVideo() {
        // The child-lock switch is re-read from config on every tap, so orderVod() and
        // orderChannel() see the current value.
        mIsShowChildLock = "1".equals(ConfigMgr.getConfigValue("IsShowChildLock"));
        if (!mPreference.isLogin()) {
    		skipToLoginFragment();
        } else {
            if (TextUtils.equals("1", mstrProductVIP)) {
                if (!LoginState.isLoggedIn()) {
                    ShowDialog.showLoginDialog(mActivity, false);
                } else {
                    pause();
                    Bundle mVipBundle = new Bundle();
                    mVipBundle.putBoolean("isFromMine", false);
                    VipMemberFragment pVipMemberFragment = new VipMemberFragment();
                    FragmentTarget event = new FragmentTarget();
                    pVipMemberFragment.setArguments(mVipBundle);
                    event.setToFragment(pVipMemberFragment);
                    EventBus.getDefault().post(event);
                }
            } else {
                if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
                    orderVod();
                } else if (mstrContentType.equals("2")) {
                    orderChannel();
                } else if (mstrContentType.equals("4")) {
                    orderTvod();
                }
            }
        }
    }

    /**
     * Toggles whichever control bar matches the screen mode. A bar that is null or not visible
     * counts as hidden, so it is shown. In full screen a visible multi-play manager is also
     * closed.
     */
    private void controlMediaSurface(){
        if(mIsFullScreen){
            if(mRlayoutFullScreenControl!=null && mRlayoutFullScreenControl.getVisibility() != View.VISIBLE){
                showMediaController();
            }else{
                hideMediaController();
            }
            // 一点播放器的屏幕的时候多窗口管理界面就要消失
            if(flMultiPlayManager!=null && flMultiPlayManager.getVisibility() == View.VISIBLE){
            	flMultiPlayManager.setVisibility(View.GONE);
            }
        }else {
            if(mRlayoutSmallScreenControl!=null && mRlayoutSmallScreenControl.getVisibility() != View.VISIBLE){
                showMediaController();
            }else{
                hideMediaController();
            }
        }
    }

    /**
     * The full-screen volume panel is lined up under the set-top box button using window
     * coordinates. The first tap shows the panel for 2 s and forces sound on. A tap while it is
     * visible toggles mute.
     */
    private void controlVolInFullScreen(){
        int[] location = new int[2];
        mImgvewStbSelect.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlayoutVolumeFull.getLayoutParams();
        if(layoutParams!=null){
            layoutParams.leftMargin = location[0];
        }
        if (mRlayoutVolumeFull.getVisibility() == View.INVISIBLE) {
            mRlayoutVolumeFull.setVisibility(View.VISIBLE);
            if (mVolumeRunnable == null) {
                // The hide runnable is created once and reused on every later show.
                mVolumeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mRlayoutVolumeFull.setVisibility(View.INVISIBLE);
                    }
                };
            }
            mControlHandler.postDelayed(mVolumeRunnable, 2000L);
            if (!mSoundEnabled)
            {
                mSoundEnabled = true;
                changVolumeBtn();
            }
        } else {
            mSoundEnabled = !mSoundEnabled;
            changVolumeBtn();
        }
    }

    /**
     * Same show/toggle rule as full screen, using a separate runnable and panel, but without
     * repositioning.
     */
    private void controlVolInSmallScreen(){
        if (mRlayoutVolumeSmall.getVisibility() == View.INVISIBLE) {
            mRlayoutVolumeSmall.setVisibility(View.VISIBLE);
            if (mVolumeRunnable2 == null) {
                mVolumeRunnable2 = new Runnable() {
                    @Override
                    public void run() {
                        mRlayoutVolumeSmall.setVisibility(View.INVISIBLE);
                    }
                };
            }
            mControlHandler.postDelayed(mVolumeRunnable2, 2000L);
            if (!mSoundEnabled) {
                mSoundEnabled = true;
                changVolumeBtn();
            }
        } else {
            mSoundEnabled = !mSoundEnabled;
            changVolumeBtn();
        }
    }

    /**
     * The subtitle popup is created once with the app context and the player at that moment, then
     * reused. It opens offset by the bottom bar's height. A tap while it is showing dismisses it.
     */
    private void setSubtitleInFullScreen(){
        if (mSubtitleWindow == null || !mSubtitleWindow.isShowing()) {
            if (mSubtitleWindow == null)
            	mSubtitleWindow = new AssetPopwindow(mActivity.getApplicationContext(),
            			mPlayer);
            mSubtitleWindow.show(mRlayoutFullScreenControl, Gravity.BOTTOM | Gravity.RIGHT, 0, mRlayoutBottomFull.getHeight(), AssetType.Asset_Subtitle);
        } else {
        	mSubtitleWindow.dismiss();
        }
    }

    /**
     * Same rule as subtitles, for the audio-track popup.
     */
    private void setAudioInFullScreen(){
        if (mAudioWindow == null || !mAudioWindow.isShowing()) {
            if (mAudioWindow == null)
            	mAudioWindow = new AssetPopwindow(mActivity.getApplicationContext(),
            			mPlayer);
            mAudioWindow.show(mRlayoutFullScreenControl, Gravity.BOTTOM | Gravity.RIGHT, 0, mRlayoutBottomFull.getHeight(), AssetType.Asset_Audio);
        } else {
        	mAudioWindow.dismiss();
        }
    }

    /**
     * Starts a VOD order. mPlayingBundle must be non-null because toString() is called on it
     * before any check.
     */
    private void orderVod(){
        Bundle mbundle = mPlayingBundle;
        LogEx.debug("UIPlayerFragment", mbundle.toString());
        if (operationTimeLimit()) {
            return;
        }
        String mstrLockcode = "";
        // The lock code key depends on type: "1" reads "Id", while "10" and "14" read
        // "contentcode". Other types leave it empty, and no channel lock is checked.
        if (mstrContentType.equals("1")) {
            mstrLockcode = mbundle.getString("Id");
        }
        if (mstrContentType.equals("10") || mstrContentType.equals("14")) {
            mstrLockcode = mbundle.getString("contentcode");
        }

        String mstrProductid = mbundle.getString("ratingid");
        boolean churl = false;
        boolean churl2 = false;

        if (mstrLockcode != null && !TextUtils.isEmpty(mstrLockcode)) {
            churl = BlockChecker.isChannelLocked(mstrLockcode);
        }
        if (mstrProductid != null && !TextUtils.isEmpty(mstrProductid)) {
            churl2 = BlockChecker.isRatingLocked(mstrProductid, mActivity);
        }
        // When the child lock is enabled and either the content or its rating is locked, only the
        // password check runs and no order starts.
        if (mIsShowChildLock && (churl || churl2)) {
            vodPasswordCheck(mActivity);
        } else {
            if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
                pause();
                if (mIsNeedSwitch && mIsFullScreen)
                {
                    skipToSmallScreen();
                }
            }
            //如果是小窗口的情况、什么onpromptOrderListener,看了预览去播放往后的跳，那play当前的fragment
            if (mIsFullScreen && !mIsNeedSwitch) {
                ProgramInfo mProgrambean = new ProgramInfo();
                mProgrambean.setColumnCode(mstrColumnCode);
                mProgrambean.setProgramCode(mstrProgramCode);
                mProgrambean.setProgramName(mstrProgramName);
                mProgrambean.setContentType(mstrContentType);
                mProgrambean.setTelecomCode(mstrTelecomCode);
                mProgrambean.setRecommendType(mstrRecommendType);

                AuthManager manager = new AuthManager(mActivity, mProgrambean,
                        new PayManager.IPayCallback() {
                            @Override
                            public void onFailure(int resultCode, String returnMsg) {
                                dealPayResult(resultCode);
                            }

                            @Override
                            public void onResult(PayResult result) {
                                QueryOrderHolder queryOrderHolder = new QueryOrderHolder();
                                queryOrderHolder.setQueryOrderResult(result);
                                EventBus.getDefault().post(queryOrderHolder);
                            }
                        }, new AuthManager.LockScreenListener(){
                    @Override
                    public void lockScreen(boolean islock) {
                        // While the auth UI locks the screen, rotation tracking is off. It is
                        // turned back on only when mbISTVRemind is false.
                        if(islock){
                            if(null != mOrEventListener)
                                mOrEventListener.disable();
                        }else{
                            if(null != mOrEventListener )
                                if(!mbISTVRemind)
                                    mOrEventListener.enable();
                        }
                    }
                });
                //订购回调函数
                PhoneOrderCallback orderReturnCallback = new PhoneOrderCallback(){
                    @Override
                    public void onOrderResult(int returnCode, String returnMsg) {
                        dealPayResult(returnCode);
                    }
                };
                // The callback is a static field, so the last order started in either orderVod()
                // or orderChannel() receives the result.
                OrderDialogActivity.orderReturncallback = orderReturnCallback;
                manager.setParentView(mRlayoutPlayerContainer);
                manager.startAuth();
            } else {
                if (monPromptOrderListener != null) {
                    monPromptOrderListener.onpPromptOrder();
                }
            }
        }
    }

    /**
     * Starts a channel order. The bundle is read before operationTimeLimit(), so mPlayingBundle
     * must be non-null even for a tap that gets ignored.
     */
    private void orderChannel(){
        Bundle mbundle = mPlayingBundle;
        String mstrLockcode = mbundle.getString("contentcode");
        String mstrProductid = mbundle.getString("ratingid");
        if (operationTimeLimit()) {
            return;
        }
        boolean churl = false;
        boolean churl2 = false;
        if (mstrLockcode != null && !StringUtils2.isEmpty(mstrLockcode))
        {
            churl = BlockChecker.isChannelLocked(mstrLockcode);
        }
        if (mstrProductid != null && !TextUtils.isEmpty(mstrProductid)) {
            churl2 = BlockChecker.isRatingLocked(mstrProductid, mActivity);
        }
        if (mIsShowChildLock && (churl || churl2)) {
            channelPasswordCheck(mActivity);
        } else {
            pause();
            ProgramInfo mProgrambean = new ProgramInfo();

            // The first entry of playChannelList, when present, takes precedence over the
            // fragment's own channel fields. The content type is always "2".
            if(playChannelList!=null&&playChannelList.size()>0){
                mProgrambean.setColumnCode(playChannelList.get(0).getColumnCode());
                mProgrambean.setProgramCode(playChannelList.get(0).getChannelCode());
                mProgrambean.setContentType("2");
                mProgrambean.setTelecomCode(playChannelList.get(0).getTelecomCode());
                mProgrambean.setProgramName(playChannelList.get(0).getChannelName());
                mProgrambean.setRecommendType(mstrRecommendType);
            }
            else{
                mProgrambean.setColumnCode(mstrColumnCode);
                mProgrambean.setProgramCode(mstrChannelCode);
                mProgrambean.setContentType("2");
                mProgrambean.setTelecomCode(mstrTelecomCode);
                mProgrambean.setProgramName(mstrChannelName);
                mProgrambean.setRecommendType(mstrRecommendType);
            }

            mAuthManager = new AuthManager(mActivity, mProgrambean,
                    new PayManager.IPayCallback() {
                        @Override
                        public void onFailure(int resultCode, String returnMsg) {
                            LogEx.debug("UIPlayerFragment", "payCallback");
                            dealPayResult(resultCode);
                        }

                        @Override
                        public void onResult(PayResult result) {
                            QueryOrderHolder queryOrderHolder = new QueryOrderHolder();
                            queryOrderHolder.setQueryOrderResult(result);
                            EventBus.getDefault().post(queryOrderHolder);
                        }
                    }, new AuthManager.LockScreenListener() {
                @Override
                public void lockScreen(boolean islock) {
                }
            });
            //订购回调函数
            PhoneOrderCallback orderReturnCallback = new PhoneOrderCallback() {
                @Override
                public void onOrderResult(int returnCode, String returnMsg) {
                    dealPayResult(returnCode);
                }
            };
            OrderDialogActivity.orderReturncallback = orderReturnCallback;
            //取消订购回调函数
            mAuthManager.setOrderCancelListener(new CommonOrderProductDialog.IOrderCancel() {
                @Override
                public void onCancel() {
                    continuePlay();
                }
            });
            mAuthManager.setParentView(mRlayoutPlayerContainer);
            mAuthManager.startAuth();
        }
    }
}
