package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.CustomDialog;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.SlideRelativeLayout;
import com.talletia.iptvclient.android.common.googlecast.PushMediaListener;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.iptvclient.player.ZTEVrPlayer;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.tv.fragment.LiveTVFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.FloatPlayerShownEvent;
import unnamed.ProgramProgressEvent;
import unnamed.MultiCodeBean;
import unnamed.GoogleCastManager;
import unnamed.DensityUtil2;
import unnamed.ViewUtils3;

public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback {

    private SeekBar mSeekbarProgressFull;
    private SeekBar mSeekbarProgressSmall;
    private RelativeLayout mRLayoutPlayFullScreen;
    private RelativeLayout mRLayoutPlaySmallScreen;
    private LinearLayout mLlayoutLoginHint;
    private RelativeLayout mRlayoutGifView;

    private RelativeLayout mAdCornerLayout0;                 // 广告条
    private RelativeLayout mAdCornerLayout1;                 // 广告条
    private RelativeLayout mAdCornerLayout3;                 // 广告条
    private RelativeLayout mAdCornerLayout4;                 // 广告条

    private ImageView mImgLoadingUp;
    private ImageView mImgLoadingDown;
    private ImageView mMultiWindowFullOrSmallSwitchButton;
    private ImageView mMultiWindowCloseButton;
    private ImageView mMultiWindowReplayButton;
    private ImageView mImgvewTVResumeSmall;
    private ImageView mImgvewTVResumeFull;

    private View mNavBarStubView;

    private RelativeLayout mRlGestureHelperView;

    private boolean mbISTVRemind = false;

    private boolean mIsVisitorNeedLogin;
    private boolean mIsTakeOnGlasses = false;

    private ListView mListViewChannel;

    private LinearLayout mLlAddMulti;
    private SlideRelativeLayout mRlayoutUIPlayerFragment;

    private Bundle mPlayingBundle;

    private RelativeLayout mContainerFloatWind;
    private RelativeLayout mContainerBack;
    private boolean isSuspension = false;

    private RelativeLayout mRlayoutOrderHintFull;
    private RelativeLayout mRlayoutOrderHintSmall;

    private LiveTVFragment mLiveTVFragment;

    private RelativeLayout mRlGoogleCast;
    private RelativeLayout mRlGoogleCastFull;
    private ImageView mImgviewVRGlasses;
    private PushMediaListener mGoogleCastCtrlListener;            //google cast 操作
    private Boolean mShowCastMore;
    private boolean ismGoneShare;

    /**
     * 横竖屏切换监听器
     */
    public OrientationEventListener mOrEventListener;

    public void enableCardBoardVideo() {
        // 是否能带上眼镜观看VR视频，不能带上眼镜情况下，一直是普通视频播放模式
        if (mIsTakeOnGlasses) {

            mPlayer.setCardBoardEnabled(true);
            if (mPlayer instanceof ZTEVrPlayer) {
                ((ZTEVrPlayer)mPlayer).enableCardBoardSurface(true);
            }
            mImgviewVRGlasses.setImageResource(R.drawable.btn_takeon_vrglasses);
        }
    }

    public void disableCardBoardVideo() {
        // 是否能带上眼镜观看VR视频，不能带上眼镜情况下，一直是普通视频播放模式
        if (mIsTakeOnGlasses) {

            mPlayer.setCardBoardEnabled(false);
            if (mPlayer instanceof ZTEVrPlayer) {
                ((ZTEVrPlayer)mPlayer).enableCardBoardSurface(false);
            }
            mImgviewVRGlasses.setImageResource(R.drawable.btn_takeon_vrglasses);
        }
    }

    /**
     * 弹出登录对话框
     */
    private void showLoginDialog() {

        CustomDialog dialog = new CustomDialog(mActivity,
                R.drawable.custom_dialog_login_img,
                R.string.login_the_system_first,
                R.drawable.custom_dialog_button_blue,
                R.string.login_btnlogin,
                0,
                R.drawable.custom_dialog_button_blue,
                R.string.common_cancel,
                0,
                new CustomDialog.IOnClickListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        skipToLoginFragment();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the login prompt resumes playback.
                        play();
                    }
                });
        dialog.showDialog();
        // Set after showing, so the dialog can only be closed through its buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void skipToLoginFragment() {
        // Makes finish() start the intent from getData() before going back.
        mIsVisitorNeedLogin = true;
        if (mIsNeedSwitch){
            if (getTargetFragment() != null){
                // Hands the position and episode to the target fragment under request code 20 with
                // result code 0.
                getTargetFragment().onActivityResult(20,0,getData());
            }
        }else{
            if (TextUtils.equals("MultiPlayActivity",fromActivityName)){
                // Posted only when the player was opened from MultiPlayActivity and not in switch
                // mode.
                MultiCodeBean eventClose = new MultiCodeBean("1");
                EventBus.getDefault().post(eventClose);
            }
        }
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).getPlayerLayout().setVisibility(View.GONE);
        }
        // The player layout is hidden before pausing.
        pause();
    }

    private Intent getData(){
        Intent intent = new Intent();
        // Type "1" carries only the breakpoint, "10" and "15" also carry the current episode, and
        // any other type carries neither. mstrContentType must not be null here.
        if (mstrContentType.equals("1")){
            // Converts the millisecond position to whole seconds as text, so 125400 becomes "125".
            // The cast applies before the division.
            intent.putExtra("breakpoint", String.valueOf((int)miCurrentPosition/1000));
        }else if (mstrContentType.equals("10")||mstrContentType.equals("15")){
            intent.putExtra("curepisode",miCurEpisode);
            intent.putExtra("breakpoint", String.valueOf((int)miCurrentPosition/1000));
        }
        // Only the non-switch path marks the intent as needing login. It is given MainActivity as
        // its target only on tablets.
        if (!mIsNeedSwitch){
            intent.putExtra("needLogin",true);
            if (DensityUtil2.isTablet(mActivity)){
                intent.setClass(mActivity, MainActivity.class);
            }
        }
        return intent;
    }

    @Override
    protected void finish() {
        // In switch mode the fragment is removed with a state-loss-tolerant commit. Otherwise it
        // navigates back, first launching the login intent if a visitor asked to log in.
        if(mIsNeedSwitch){
            FragmentManager fm = getChildFragmentManager();
            if (null != fm) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        }else{
            if (mIsVisitorNeedLogin) {
                mActivity.startActivity(getData());
            }
            if (mActivity instanceof SupportActivity) {
                mActivity.onBackPressed();
            }
        }
    }

    /**
     * 隐藏Android底部虚拟按键盘
     */
    private void hideNavigationBar(){
        // Immersive full screen hides both the status bar and the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // hide nav bar
            mRlayoutPlayerContainer.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }

    }

    /**
     * 显示Android底部虚拟按键盘
     */
    private void showNavigationBar(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // In full screen the bar stays hidden. The flags are cleared to 0 only in the
            // small-screen layout.
            if (mIsFullScreen){
                // hide nav bar
                mRlayoutPlayerContainer
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE
                                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );

            }else{

                // show nav bar
                mRlayoutPlayerContainer
                        .setSystemUiVisibility(0);

            }

        }

    }
    @Override
    protected void enableProgressBar(boolean bEnable) {
        mSeekbarProgressFull.setEnabled(bEnable);
        mSeekbarProgressSmall.setEnabled(bEnable);
    }

    /**
     * 横竖屏切换回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogEx.info("UIPlayerFragment", "onConfigurationChanged");

        // With no UI callback, only the superclass handles the change and no layout is resized.
        if (mPlayerUICallBack == null) {
            super.onConfigurationChanged(newConfig);
            return;
        }

        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            //全屏显示
            hideMediaController();
            mIsFullScreen = true;
            showMediaController();

            //重新设置播放view
            if (mbhasPauseAd) {
                // The pause-ad view is centred at 320x240 dp in landscape and 270x200 dp in
                // portrait.
                int widthPx = DensityUtil2.dp2px(mActivity, 320.0F);
                int heightPx = DensityUtil2.dp2px(mActivity, 240.0F);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mRlayoutGifView.setLayoutParams(layoutParams);
            }

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImgLoadingUp.getLayoutParams();
            if (linearParams != null) {
                linearParams.width = DensityUtil2.dp2px(mActivity, 390.0F);
                linearParams.height = DensityUtil2.dp2px(mActivity, 70.0F);
                mImgLoadingUp.setLayoutParams(linearParams);
            }
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mImgLoadingDown.getLayoutParams();
            if (linearParams1 != null) {
                linearParams1.width = DensityUtil2.dp2px(mActivity, 390.0F);
                linearParams1.height = DensityUtil2.dp2px(mActivity, 70.0F);
                mImgLoadingDown.setLayoutParams(linearParams1);
            }
            
            //广告条在全屏下的大小，单位px=（像素）
            int L1 = DensityUtil2.dp2px(mActivity, 180.0F);
            int L2 = DensityUtil2.dp2px(mActivity, 120.0F);
            setCornerAdPicLayout(L1, L2);

        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            //竖屏显示
            hideMediaController();
            mIsFullScreen = false;
            showMediaController();

            //重新设置播放view
            if (mbhasPauseAd) {
                int widthPx = DensityUtil2.dp2px(mActivity, 270.0F);
                int heightPx = DensityUtil2.dp2px(mActivity, 200.0F);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mRlayoutGifView.setLayoutParams(layoutParams);
            }

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImgLoadingUp.getLayoutParams();
            if (linearParams != null) {
                linearParams.width = DensityUtil2.dp2px(mActivity, 360.0F);
                linearParams.height = DensityUtil2.dp2px(mActivity, 60.0F);
                mImgLoadingUp.setLayoutParams(linearParams);
            }
            ViewUtils3.setupView(mImgLoadingUp);
            LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mImgLoadingDown.getLayoutParams();
            if (linearParams1 != null) {
                linearParams1.width = DensityUtil2.dp2px(mActivity, 360.0F);
                linearParams1.height = DensityUtil2.dp2px(mActivity, 60.0F);
                mImgLoadingDown.setLayoutParams(linearParams1);
            }
            ViewUtils3.setupView(mImgLoadingDown);

//            广告条在竖屏下的大小，单位px=（像素）
            int L1 = DensityUtil2.dp2px(mActivity, 100.0F);
            int L2 = DensityUtil2.dp2px(mActivity, 70.0F);
            setCornerAdPicLayout(L1, L2);
        }
        // This runs for every orientation. An orientation that is neither landscape nor portrait
        // gets only this call.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gives all four corner ad slots the same size, pinned as follows: 0 bottom-left, 1
     * bottom-right, 3 top-left, 4 top-right. Fresh LayoutParams replace any earlier rules.
     */
    private void setCornerAdPicLayout(int L1, int L2) {
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(L1, L2);
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdCornerLayout0.setLayoutParams(layoutParams0);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(L1, L2);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mAdCornerLayout1.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(L1, L2);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mAdCornerLayout3.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(L1, L2);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mAdCornerLayout4.setLayoutParams(layoutParams4);
    }

    /**
     * 根据屏幕大小调整频道选台列表高度
     */
    private void setChannelListViewLayoutParams() {

        ViewGroup.LayoutParams params = mListViewChannel.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        if (params != null) {
            if (mIsMultiWindowToPlay) {
                // In multi-window mode the list height takes the display width instead of its
                // height.
                params.height = dm.widthPixels;
            } else {
                params.height = dm.heightPixels;
            }
            mListViewChannel.setLayoutParams(params);
        }

    }

    private void resetOrderHint() {

        if (mRlayoutOrderHintFull != null) {
            mRlayoutOrderHintFull.setVisibility(View.GONE);
        }

        if (mRlayoutOrderHintSmall != null) {
            mRlayoutOrderHintSmall.setVisibility(View.GONE);
        }

        if (mLlayoutLoginHint != null) {
            mLlayoutLoginHint.setVisibility(View.GONE);
        }
    }

    public void reInitUi(Bundle bundle) {
        initGesture();
        pickParams(bundle);
        setWidgtListener();
        mPlayingBundle = bundle;
        // mPBundle and mPlayingBundle refer to the same Bundle object.
        mPBundle = mPlayingBundle;
        isGoneShare = ismGoneShare;
        mLiveTVFragment = null;

        resetOrderHint();

        // mOrEventListener must already exist. Unlike resumePlayFromFloatWindow, there is no null
        // check here.
        if (mbISTVRemind) {
            mOrEventListener.disable();
        } else {
            mOrEventListener.enable();
        }

        resetProgress();
        mImgvewTVResumeSmall.setVisibility(View.INVISIBLE);
        mImgvewTVResumeFull.setVisibility(View.INVISIBLE);
        observeNetworkChange();
    }

    public void switchChannelPlay(Bundle bundle) {

        showOrHidPlayEndHint(false);
        if (this.mActivity instanceof MainActivity) {
            setmIOpenListen(new BasePlayerFragment.IOpenListen() {
                @Override
                public boolean isPlayerVisible() {
                    return ((MainActivity)mActivity).getPlayerLayout().getVisibility() == View.VISIBLE;
                }
            });
        }
        reInitUi(bundle);
        if (getActivity() != null && mPlayingBundle != null) {
            final SharedPreferences sp = getActivity().getSharedPreferences("gesture_help",
                    Context.MODE_PRIVATE);
            if (!sp.getBoolean("first_in",false)) {
                // Help is not shown on unplayable content, and the flag stays unset, so the help
                // still appears on the first playable item.
                if (!(miAuthId != 0 && mPreviewTimeOrSitComNO <= 0)) {
                    mRlGestureHelperView.setVisibility(View.VISIBLE);
                    // commit() writes synchronously, so the flag is stored before playback starts.
                    sp.edit().putBoolean("first_in",true).commit();
                }
            }
        }
        // The back container is hidden only for content types "2" and "4".
        if (!"2".equals(mstrContentType) && !"4".equals(mstrContentType)) {
            mContainerBack.setVisibility(View.VISIBLE);
        } else {
            mContainerBack.setVisibility(View.INVISIBLE);
        }
        //底部添加播放按钮是否显示
        if(mPlayingBundle!=null)
            showPushBtn();

        closeCastPage();
        // 鉴权未通过且没有预览时，停止播放
        if (miAuthId != 0 && mPreviewTimeOrSitComNO <= 0) {
            stopVideo();
        } else if (mstrContentType.equals("2") && mPlayingBundle!=null) {
            startChannelPlay();

        } else {
            mIsTimeShifChanging = false;
            mIsTimeShifing = false;

            // 重新播放
            if(mPlayingBundle!=null)
                startPlay();
        }
    }
    /**
     * Zeroes position and duration so the progress bar and both time labels read 0.
     */
    public void resetProgress(){
        miCurrentPosition=0;
        miDuration=0;
        setPlayProgress((int) miCurrentPosition,(int)miDuration);
        onPlayTimeChanged(formatTime(miCurrentPosition / 1000));
        onLeftTimeChanged(formatTime(miDuration / 1000));
    }
    public void resetFloatWind() {

        mbIsFloating = false;
        mIsShowFloatWindow = false;

        mContainerFloatWind.setVisibility(View.INVISIBLE);
        mContainerBack.setVisibility(View.VISIBLE);

        isSuspension = false;

    }
    public void setEpsiodesAddToQueue(){
        if (mLlAddMulti != null) {
            mLlAddMulti.setVisibility(View.VISIBLE);
        }
    }

    public void onMyBlackOutPlay(String url) {
        this.mBlackOutUrl = url;
        LogEx.info("UIPlayerFragment", "onBlackOutPlay start!");
        onBlackOutPlay();
    }

    public void resumePlayFromFloatWindow(Bundle bundle) {

        mbIsFloating = false;
        // mbIsFloating was just cleared, so only the listener and switch-mode checks decide here.
        if (mOrEventListener != null && mIsNeedSwitch && !mbIsFloating) {
            mOrEventListener.enable();

        }

        pickParams(bundle);

        //底部添加播放按钮是否显示
        showPushBtn();

        // 切换到全屏
        if (mbIsNeedToSwitchFullScreen) {
            // The layout switches to full screen before playback resumes.
            skipToFullScreen();

        }

        resumePlay();

    }

    private void resumePlay() {
        mRlayoutUIPlayerFragment.setVisibility(View.VISIBLE);
        // Time-shift wins over live, and live wins over VOD. Only the VOD branch shows the wait
        // dialog and sets the URL itself.
        if (!TextUtils.isEmpty(mstrTimeShiftingTime)) {
            // 时移播放需要告知播放器起始位置
            mSeekWhenPrepared = Integer.parseInt(mstrTimeShiftingTime);
            startTsChannelPlay();
        }else if(mIsLiveTv) {
            startChannelPlay();
        } else {
            try{
                // The saved breakpoint is in seconds and the player seeks in milliseconds, so
                // "125" becomes 125000. A null or non-numeric breakpoint falls back to 0, which
                // means playing from the start.
                mSeekWhenPrepared = Integer.parseInt(mstrBreakPoint)*1000;
            }catch (Exception e){
                LogEx.error("UIPlayerFragment","mstrBreakPoint can not be parsed to int");
                mSeekWhenPrepared = 0;
            }
            showWaitDialog();
            setPlayerUrl(mPath);
            playerStart();
        }
    }

    /**
     * 播放器缩小到小窗口模式
     */
    @Override
    protected void skiptoFloatPlayer() {

        // Rotation is not tracked while floating. resumePlayFromFloatWindow re-enables it in
        // switch mode.
        mOrEventListener.disable();
        mContainerFloatWind.setVisibility(View.VISIBLE);
        mbIsFloating = true;
        mRlayoutSmallScreenControl.setVisibility(View.INVISIBLE);
        mContainerBack.setVisibility(View.INVISIBLE);

        ImageView btnDismiss = (ImageView) mContainerFloatWind
                .findViewById(R.id.btn_dismiss);
        // Dismissing stops playback, restores the back container, moves the player layout to the
        // status-bar offset and hides it.
        btnDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIsShowFloatWindow = false;
                stopPlayer();
                mbIsFloating = false;
                mContainerBack.setVisibility(View.VISIBLE);
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).movePlayer(((MainActivity) mActivity).mStatusBarHeight);
                    ((MainActivity) mActivity).getPlayerLayout().setVisibility(View.GONE);
                }
                mContainerFloatWind.setVisibility(View.GONE);
            }
        });
        // Posted after the floating container is shown and the dismiss handler is set.
        EventBus.getDefault().post(new FloatPlayerShownEvent());

    }

    public void closeFloatWindow() {
        // Does nothing unless the floating window is showing. Views are null-checked because this
        // may run before they are bound.
        if (mIsShowFloatWindow) {
            mIsShowFloatWindow = false;
            stopPlayer();
            mbIsFloating = false;
            if (mContainerBack != null) {
                mContainerBack.setVisibility(View.VISIBLE);
            }
            if (mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).movePlayer(((MainActivity) mActivity).mStatusBarHeight);
                ((MainActivity) mActivity).getPlayerLayout().setVisibility(View.GONE);
            }
            if (mContainerFloatWind != null) {
                mContainerFloatWind.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing if there is no player or it is already playing.
     */
    public void startPlayer() {

        if (mPlayer != null) {
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
            }
        }

    }

    /**
     * Ad views are cleared even without a player. Stopping, posting the progress event and
     * bookmarking happen only when a player exists.
     */
    public void stopPlayer() {
        if (mAdImageViews1 != null) {
            mAdImageViews1.clear();
        }

        if (mRlayoutGifView != null) {
            mRlayoutGifView.setVisibility(View.INVISIBLE);
        }

        if (mAdCornerLayout0 != null) {
            mAdCornerLayout0.removeAllViews();
        }

        if (mAdCornerLayout1 != null) {
            mAdCornerLayout1.removeAllViews();
        }

        if (mAdCornerLayout3 != null) {
            mAdCornerLayout3.removeAllViews();
        }

        if (mAdCornerLayout4 != null) {
            mAdCornerLayout4.removeAllViews();
        }

        if (mPlayer != null) {
            LogEx.info("UIPlayerFragment", "STOP PLAYER");
            stopVideo();
            // Reports the program code with the position as it stands after stopVideo().
            EventBus.getDefault().post(new ProgramProgressEvent(mstrProgramCode, miCurrentPosition));
            bookMarkOperation();
        }

    }

    private void setScreenClickListener() {

    }

    /**
     * 双屏互动（多屏切换）操作区域控件绑定
     *
     * @param view
     */
    private void multiWindowBindWidgets(View view) {

        mRLayoutPlayFullScreen = (RelativeLayout) view.findViewById(R.id.llayout_play_full_screen);

        // The nav-bar stub is looked up inside the full-screen layout, so that layout must be
        // found first.
        mNavBarStubView = mRLayoutPlayFullScreen.findViewById(R.id.nav_bar_view);
        mRLayoutPlaySmallScreen = (RelativeLayout) view.findViewById(R.id.rlayout_play_small_screen);
        mMultiWindowFullOrSmallSwitchButton = (ImageView) view.findViewById(R.id.btn_play_multi_window_full_or_small_switch);
        mMultiWindowCloseButton = (ImageView) view.findViewById(R.id.btn_play_multi_window_close);
        mMultiWindowReplayButton = (ImageView) view.findViewById(R.id.btn_play_multi_window_replay);

        ViewUtils3.setupView(mMultiWindowFullOrSmallSwitchButton);
        ViewUtils3.setupView(mMultiWindowCloseButton);
        ViewUtils3.setupView(mMultiWindowReplayButton);
    }

    private void addOneToCastQueue() {
        if (mediaEntity != null && GoogleCastManager.getInstance()!=null) {
            LogEx.info("UIPlayerFragment", "addOneToCastQueue url="+mediaEntity.getUrl());
            // The entity takes the current duration before it is queued.
            mediaEntity.setDuration(miDuration);
            GoogleCastManager.getInstance().appendToQueue(mediaEntity);
        }
    }

    private void castPlayNow() {
        if(mediaEntity!=null)
        {
            LogEx.info("UIPlayerFragment", "castPlayNow url="+mediaEntity.getUrl());
            mediaEntity.setDuration(miDuration);
            LogEx.info("UIPlayerFragment", "addOneToCastQueue miDuration="+miDuration);
            // Starts from position 0. All listener callbacks are ignored.
            GoogleCastManager.getInstance().playMedia(mediaEntity, 0, true, new RemoteMediaClient.Listener() {
                @Override
                public void onStatusUpdated() {

                }

                @Override
                public void onMetadataUpdated() {

                }

                @Override
                public void onQueueStatusUpdated() {

                }

                @Override
                public void onPreloadStatusUpdated() {

                }

                @Override
                public void onSendingRemoteMediaRequest() {

                }
            });
        }
    }
    public void setGoogleCastCtrlListener(PushMediaListener googleCastCtrlListener){
        this.mGoogleCastCtrlListener = googleCastCtrlListener;
    }
    public void setShowCastMoreView(Boolean ishow){
        this.mShowCastMore = ishow;
    }

    private void hidCastView() {
        if (mIsFullScreen) {
            if (mRlGoogleCastFull != null) {
                mRlGoogleCastFull.setVisibility(View.GONE);
            }
        } else {
            if (mRlGoogleCast != null) {
                mRlGoogleCast.setVisibility(View.GONE);
            }
        }
    }

    private void showCastView() {
        if (mIsFullScreen) {
            // The cast button appears only when casting is allowed, miVideoType is 0 and rendering
            // has started.
            if (mRlGoogleCastFull != null && isShowCastView && miVideoType==0 && mRenderStart) {
                mRlGoogleCastFull.setVisibility(View.VISIBLE);
            }
        } else {

            if (mRlGoogleCast != null && isShowCastView&& miVideoType==0 && mRenderStart) {
                mRlGoogleCast.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * isShow is unboxed, so passing null throws a NullPointerException.
     */
    private void updateCastView(Boolean isShow) {
        if (isShow) {
            showCastView();
        } else {
            hidCastView();
        }
    }



}
