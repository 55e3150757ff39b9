package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.view.VerticalSeekBarNew;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;

import uni.jdxt.app.R;
import unnamed.GoogleCastManager;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

/**
 * 播放器界面显示
 */
public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback {
    private ImageView mImgviewBack;
    private ImageView mImgviewPauseFull;
    private ImageView mImgvewSubtFull;
    private ImageView mImgvewAudioFull;
    private ImageView mImgviewPauseSmall;
    private ImageView mImgviewVolumeFull;
    private Button mBtnMultiRateVideoFull;
    private ImageView mImgviewVolumeSmall;
    private ImageView mImgviewPushToSTBFull;
    protected ImageView mImgviewPushToSTBSmall;
    private ImageView mImgvewTVResumeFull;
    private ImageView mImgvewTVResumeSmall;
    private Button mBtnMultiRateVideoSmall;
    private SeekBar mSeekbarProgressFull;
    private SeekBar mSeekbarProgressSmall;

    private RelativeLayout mRlayoutOrderHintFull;
    private RelativeLayout mRlayoutOrderHintSmall;

    private Button mBtnOrder;
    private Button mBtnOrderFull;
    private Button mBtnOrderSmall;
    private TextView mTxtvewOrderHintFull;
    private TextView mTxtvewOrderHintSmall;

    private ImageView mTvShareBtnFullScreen;
    private ImageView mTvShareBtnSmallScreen;

    private TextView mTxtvewPlayTimeFull;
    private TextView mTxtvewTotalTimeFull;
    private TextView mTxtvewPlayTimeSmall;
    private TextView mTxtvewTotalTimeSmall;
    private TextView mTxtvewChannelName;
    private TextView mTxtvewProgramTime;
    private TextView mTxtvewStbName;
    private RelativeLayout mRlayoutTopFull;
    private RelativeLayout mRlayoutBottomFull;
    private RelativeLayout mRlayoutVolumeFull;
    private RelativeLayout mRlayoutBottomSmall;
    private RelativeLayout mRlayoutVolumeSmall;
    private RelativeLayout mRlSTB;
    private RelativeLayout mRlGestureHelperView;
    private VerticalSeekBarNew mSeekbarVolumeFull;
    private VerticalSeekBarNew mSeekbarVolumeSmall;
    private ImageView mImgviewFullSreen;
    private ImageView mImgviewFullOrSmallSwith;
    private LinearLayout mLlayoutChannelList;
    private ImageView mImgviewFloatFull;
    private ImageView mImgviewFloatSmall;
    private ImageView mImgvewPreEpisode;
    private ImageView mImgvewNexEpisode;
    //选择接收端图标
    private ImageView mImgvewStbSelect;

    private ImageView mImgviewVRGlasses;
    private ImageView mImgview360Video;
    public OrientationEventListener mOrEventListener;

    private ImageView mImgviewSrcIsOnlineOrLocalFlagFull;
    private ImageView mImgviewSrcIsOnlineOrLocalFlagSmall;
    private TextView mTxtviewTimer;
    private TextView mTxtAd;

    private ImageView mImgChannelListSwitch;

    // 多屏互动
    private ViewStub mvewstubPushToTvPlay;
    private LinearLayout mRlayoutStbSelect;
    private boolean ismGoneShare;

    private TextView mTxtvewPlayTitle;

    private ImageView mImgLoading;
    private ImageView mImgLoadingUp;
    private ImageView mImgLoadingDown;

    // 多画面
    private ImageView mImgMultiPlayer;

    private ImageView mMultiWindowFullOrSmallSwitchButton;
    private ImageView mMultiWindowCloseButton;

    private RelativeLayout mRLayoutPlayFullScreen;
    private RelativeLayout mRLayoutPlaySmallScreen;

    /**
     * Read by setViewVisibility each time the controls are shown, so it must be set first.
     */
    private Bundle mPlayingBundle;

    private void bindWidgtinFullScrren(View view) {
        mRlayoutTopFull = (RelativeLayout) view.findViewById(R.id.rlayout_full_screen_title);
        mRlayoutBottomFull = (RelativeLayout) view.findViewById(R.id.rlayout_full_screen_main_panel);
        // Returning true consumes every touch on the panel, so taps on it do not reach the views
        // behind it.
        mRlayoutBottomFull.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRlayoutFullScreenControl = (RelativeLayout) view.findViewById(R.id.rlayout_full_screen_control_surface);
        mImgviewBack = (ImageView) view.findViewById(R.id.btn_full_screen_exit);

        mTxtvewPlayTitle = (TextView) view.findViewById(R.id.full_screen_program_name);
        mTxtvewChannelName = (TextView) view.findViewById(R.id.txtview_full_screen_channel_name);
        mTxtvewProgramTime = (TextView) view.findViewById(R.id.txtview_full_screen_program_time);
        mTxtvewStbName = (TextView) view.findViewById(R.id.txtview_stb_name);
        ViewUtils3.applyStyle(mImgviewBack);
        getSTBName();
        mRlayoutStbSelect = (LinearLayout) view.findViewById(R.id.btn_stb_select_arrow);
        mRlayoutVolumeFull = (RelativeLayout) view.findViewById(R.id.rlayout_full_screen_volume_adjustment);
        mSeekbarVolumeFull = (VerticalSeekBarNew) view.findViewById(R.id.bar_full_screen_volume_adjustment);
        mImgviewFullOrSmallSwith = (ImageView) view.findViewById(R.id.btn_zoom_out);
        mImgviewPushToSTBFull = (ImageView) view.findViewById(R.id.btn_full_screen_play_push);
        mImgviewVolumeFull = (ImageView) view.findViewById(R.id.btn_full_screen_volume);
        mImgviewPauseFull = (ImageView) view.findViewById(R.id.btn_full_screen_play_pause);
        mSeekbarProgressFull = (SeekBar) view.findViewById(R.id.bar_full_screen_play_progress);
        mTxtvewPlayTimeFull = (TextView) view.findViewById(R.id.txtview_full_screen_play_time);
        mTxtvewTotalTimeFull = (TextView) view.findViewById(R.id.txtview_full_screen_total_time);
        mImgvewTVResumeFull = (ImageView) view.findViewById(R.id.btn_full_screen_tvresume);
        mImgvewSubtFull = (ImageView) view.findViewById(R.id.btn_full_screen_subtitle);
        mImgvewAudioFull = (ImageView) view.findViewById(R.id.btn_full_screen_audio);
        mBtnMultiRateVideoFull = (Button) view.findViewById(R.id.btn_full_screen_video);

        ViewUtils3.applyStyle(mImgviewPushToSTBFull);

        mImgvewPreEpisode = (ImageView) view.findViewById(R.id.btn_pre_episode);
        ViewUtils3.applyStyle(mImgvewPreEpisode);
        mImgvewNexEpisode = (ImageView) view.findViewById(R.id.btn_next_episode);
        ViewUtils3.applyStyle(mImgvewNexEpisode);
        Bundle bundle = getArguments();
        // Missing arguments, or a sitcom switching to full screen, hide the previous/next episode
        // buttons.
        if (bundle == null || bundle.getBoolean("isSitcomSwitchToFullScreen", false))
        {
            mImgvewPreEpisode.setVisibility(View.GONE);
            mImgvewNexEpisode.setVisibility(View.GONE);
        }

        mRlayoutOrderHintFull = (RelativeLayout) view.findViewById(R.id.llayout_full_screen_order_hint);
        ViewUtils3.applyStyle(mRlayoutOrderHintFull);
        mBtnOrderFull = (Button) view.findViewById(R.id.btn_full_screen_order_hint);
        ViewUtils3.applyStyle(mBtnOrderFull);
        mTxtvewOrderHintFull = (TextView) view.findViewById(R.id.txtvew_full_screen_order_hint);
        ViewUtils3.applyStyle(mTxtvewOrderHintFull);

        mTvShareBtnFullScreen = (ImageView) view.findViewById(R.id.btn_full_screen_tvshare);
        ViewUtils3.applyStyle(mTvShareBtnFullScreen);

        mImgviewVRGlasses = (ImageView) view.findViewById(R.id.btn_vr_glasses);
        ViewUtils3.applyStyle(mImgviewVRGlasses);

        mImgview360Video = (ImageView) view.findViewById(R.id.btn_vr_360video);
        ViewUtils3.applyStyle(mImgview360Video);

        // 多画面
        mImgMultiPlayer = (ImageView) view.findViewById(R.id.btn_full_more_screen);
        flMultiPlayManager = (FrameLayout) view.findViewById(R.id.fl_multi_play_manager);
        ViewUtils3.applyStyle(mImgMultiPlayer);
        ViewUtils3.applyStyle(flMultiPlayManager);
        flMultiPlayManager.setVisibility( View.GONE );

        String strPlayerType = LoginInfoHelper.getLoginExtraStatic("Android_Player_Type");
        // The 360 button shows at bind time only for VR video with player type "2".
        if (mIsVRVideo && "2".equals(strPlayerType)) {
            mImgview360Video.setVisibility(View.VISIBLE);
        } else {
            mImgview360Video.setVisibility(View.GONE);
        }

        mImgviewSrcIsOnlineOrLocalFlagFull = (ImageView) view.findViewById(R.id.btn_full_screen_hc100);
        ViewUtils3.applyStyle(mImgviewSrcIsOnlineOrLocalFlagFull);
        mImgviewFloatFull = (ImageView) view.findViewById(R.id.btn_full_screen_float);
        ViewUtils3.applyStyle(mImgviewFloatFull);
        // Only the value "1" shows the button; any other value leaves the layout's own visibility.
        if ("1".equals(ConfigMgr.getConfigValue("ShowFloatingPlayBtn"))) {
            mImgviewFloatFull.setVisibility(View.VISIBLE);
        }

        bindGoogleCastFullWidgets(view);
    }

    private void bindWidgtinSmallScrren(View view) {
        mRlayoutBottomSmall = (RelativeLayout) view.findViewById(R.id.rlayout_small_screen_main_panel);
        // Same as the full-screen panel: every touch on the small panel is consumed here.
        mRlayoutBottomSmall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRlayoutSmallScreenControl = (RelativeLayout) view.findViewById(R.id.rlayout_small_screen_control_surface);
        mSeekbarVolumeSmall = (VerticalSeekBarNew) view.findViewById(R.id.bar_small_screen_volume_adjustment);
        mImgviewFullSreen = (ImageView) view.findViewById(R.id.btn_fullscreen);
        mRlayoutVolumeSmall = (RelativeLayout) view.findViewById(R.id.rlayout_small_screen_volume_adjustment);
        mImgviewPushToSTBSmall = (ImageView) view.findViewById(R.id.btn_small_screen_play_push);
        mImgviewVolumeSmall = (ImageView) view.findViewById(R.id.btn_small_screen_volume);
        mImgvewStbSelect = (ImageView) view.findViewById(R.id.btn_small_screen_stb_select);
        mImgviewPauseSmall = (ImageView) view.findViewById(R.id.btn_small_screen_play_pause);
        mSeekbarProgressSmall = (SeekBar) view.findViewById(R.id.bar_small_screen_play_progress);
        mTxtvewPlayTimeSmall = (TextView) view.findViewById(R.id.txtview_small_screen_play_time);
        mTxtvewTotalTimeSmall = (TextView) view.findViewById(R.id.txtview_small_screen_total_time);
        mImgvewTVResumeSmall = (ImageView) view.findViewById(R.id.btn_small_screen_tvresume);
        mBtnMultiRateVideoSmall = (Button) view.findViewById(R.id.btn_small_screen_video);

        mRlayoutOrderHintSmall = (RelativeLayout) view.findViewById(R.id.llayout_small_screen_order_hint);
        ViewUtils3.applyStyle(mRlayoutOrderHintSmall);
        mBtnOrderSmall = (Button) view.findViewById(R.id.btn_small_screen_order_hint);
        ViewUtils3.applyStyle(mBtnOrderSmall);
        mTxtvewOrderHintSmall = (TextView) view.findViewById(R.id.txtvew_small_screen_order_hint);
        ViewUtils3.applyStyle(mTxtvewOrderHintSmall);

        mTvShareBtnSmallScreen = (ImageView) view.findViewById(R.id.btn_small_screen_share);
        ViewUtils3.applyStyle(mTvShareBtnSmallScreen);

        mImgviewSrcIsOnlineOrLocalFlagSmall = (ImageView) view.findViewById(R.id.btn_small_screen_hc100);
        ViewUtils3.applyStyle(mImgviewSrcIsOnlineOrLocalFlagSmall);
        mImgviewFloatSmall = (ImageView) view.findViewById(R.id.btn_small_screen_float);
        ViewUtils3.applyStyle(mImgviewFloatSmall);
        if ("1".equals(ConfigMgr.getConfigValue("ShowFloatingPlayBtn"))) {
            mImgviewFloatSmall.setVisibility(View.VISIBLE);
        }
        bindGoogleCastSmallWidgets(view);

        /************添加加载框***********/
        mRlPlayerLoading = (LinearLayout) view.findViewById(R.id.rl_loading);
        ViewUtils3.applyStyle(mRlPlayerLoading);
        mImgLoading = (ImageView)view.findViewById( R.id.iv_player_loading );
        ViewUtils3.applyStyle(mImgLoading);
        // The loading image in the layout must be an AnimationDrawable, or this cast throws. The
        // reference is taken before the image loader replaces the view's drawable below.
        mAnimationDrawable = (AnimationDrawable)mImgLoading.getDrawable();
        mImgLoadingUp = (ImageView)view.findViewById( R.id.iv_player_loading_up );
        mImgLoadingDown = (ImageView)view.findViewById( R.id.iv_player_loading_down );
        ViewUtils3.applyStyle(view.findViewById( R.id.iv_player_loading_up ));
        ViewUtils3.applyStyle(view.findViewById( R.id.iv_player_loading_down ));
        // The image loader is only asked to load while the activity exists and is not finishing.
        if( mActivity != null && ! mActivity.isFinishing() ){
            ImageLoader.with( mActivity )
                    .load(Integer.valueOf(R.drawable.bg_palybegin_poater))
                    .noAnimation()
                    .diskCacheStrategy( DiskCacheStrategy.SOURCE )
                    .into( mImgLoading );
        }

        // Called after every loading view is bound, since showing the loader touches them.
        showLoading();
    }

    private void bindPushToTvPlayWidgets(View view){
        mvewstubPushToTvPlay = (ViewStub)view.findViewById(R.id.vewstub_screen_interacton);
    }

    private void setViewVisibility() {

        // When full/small switching is not allowed, the navigation bar is hidden and the toggle
        // button removed.
        if (!mIsNeedSwitch) {
            hideNavigationBar();
            mImgviewFullOrSmallSwith.setVisibility(View.GONE);
        }

        showMediaController();
        // The three multitrack checks run in this order on purpose. The last one always wins, so
        // when multitrack is unsupported or the content type is "4", both buttons end up hidden.
        // Type "2" shows only audio; types "1", "10" and "15" show both. mstrContentType must be
        // non-null here, because equals is called on it.
        String strMultitrackSupported = LoginInfoHelper.getLoginExtraStatic("Support_Multitrack");
        if ("1".equals(strMultitrackSupported) && mstrContentType.equals("2")) {
            mImgvewSubtFull.setVisibility(View.GONE);
            mImgvewAudioFull.setVisibility(View.VISIBLE);
        }
        if ("1".equals(strMultitrackSupported) && (mstrContentType.equals("1") || mstrContentType.equals("10")
                || mstrContentType.equals("15"))) {
            mImgvewSubtFull.setVisibility(View.VISIBLE);
            mImgvewAudioFull.setVisibility(View.VISIBLE);
        }
        if (!"1".equals(strMultitrackSupported) || mstrContentType.equals("4")) {
            mImgvewSubtFull.setVisibility(View.GONE);
            mImgvewAudioFull.setVisibility(View.GONE);
        }
        //投屏按钮是否显示
        if (GoogleCastManager.isCastEnabled() && (!mIsLiveTv || isSingaporeType) && (!mstrContentType.equals("4") || isSingaporeType)) {
            mTvShareBtnFullScreen.setVisibility(View.GONE);
            mTvShareBtnSmallScreen.setVisibility(View.GONE);
        } else {
            if (ismGoneShare && !mPlayingBundle.getBoolean("isProjection", false)) {
                mTvShareBtnFullScreen.setVisibility(View.GONE);
            }
            mTvShareBtnSmallScreen.setVisibility(View.VISIBLE);
        }
        // This runs after the cast branch and overrides it for types "1", "10" and "14". The
        // full-screen share button follows ismGoneShare and "isProjection", and the small one is
        // always hidden, even when cast is enabled.
        if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14") ) {

            //投屏按钮是否显示
            if (ismGoneShare && !mPlayingBundle.getBoolean("isProjection", false)) {

                mTvShareBtnFullScreen.setVisibility(View.GONE);
            } else {
                mTvShareBtnFullScreen.setVisibility(View.VISIBLE);
            }
            mTvShareBtnSmallScreen.setVisibility(View.GONE);
        }
        showPushBtn();
        // Live TV has no position to seek, so both bars are drawn full (100 of the default max of
        // 100).
        if (mIsLiveTv) {

            mSeekbarProgressFull.setProgress(100);
            mSeekbarProgressSmall.setProgress(100);
        }
        setMainPanelLive();
        if (mstrContentType.equals("10")) {
            updateSeriesBtn();
        }
        setBtnDefinitionType(mstrDefinitonType);

        LogEx.debug("UIPlayerFragment", " mstrDefinitonType  is " + mstrDefinitonType);

        // 处理新手进入播放界面，提示画面切换的说明界面
        if (getActivity() != null && mPlayingBundle != null) {
            SharedPreferences sp = getActivity().getSharedPreferences("gesture_help", Context.MODE_PRIVATE);
            boolean isFirstIn = sp.getBoolean("first_in", false);

            // The gesture help shows once, when there is no auth id or a preview/sitcom value is
            // set. The flag is only written when the help is shown, so a failed condition leaves
            // it eligible on a later call. commit() writes synchronously before the next check can
            // read it.
            if (!isFirstIn && (miAuthId == 0 || mPreviewTimeOrSitComNO > 0)) {
                mRlGestureHelperView.setVisibility(View.VISIBLE);
                sp.edit().putBoolean("first_in", true).commit();
            }

        }

        LogEx.debug("UIPlayerFragment", " mbIsVRVideo  is " + mIsVRVideo);

        // VR Video and Phone mode should display 360 button and Glass.
        if (mIsVRVideo) {
            mImgviewVRGlasses.setVisibility(View.VISIBLE);
            mImgview360Video.setVisibility(View.VISIBLE);
        }

        // Called last so the multi-window rules override the float button visibility set earlier.
        setMutliWindowWidgetVisibility();
    }

    private void setMutliWindowWidgetVisibility(){
        // Multi-window play always hides the full-screen float button. With more than one window
        // playing, the normal controls, back and channel list are hidden, the window switch/close
        // buttons appear and ordering is hidden. Outside multi-window, both float buttons follow
        // the "ShowFloatingPlayBtn" config.
        if( mIsMultiWindowToPlay ){
            mImgviewFloatFull.setVisibility( View.GONE );
            if( ! mIsOnlyOneMultiWindowPlaying ) {
                mSensorCheckBoxFullScreen1.setVisibility( View.GONE );

                setMultiWindowWidgetInVisible();

                mMultiWindowFullOrSmallSwitchButton.setVisibility( View.VISIBLE );
                mMultiWindowCloseButton.setVisibility( View.VISIBLE );
                mBtnOrder.setVisibility(View.GONE); //订购按钮
            }
        }else {
            if ("1".equals(ConfigMgr.getConfigValue("ShowFloatingPlayBtn"))) {
                mImgviewFloatFull.setVisibility(View.VISIBLE);
                mImgviewFloatSmall.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called when another window joins, so this player is no longer alone. It disables orientation
     * events so rotation cannot change the layout while several windows share the screen.
     */
    public void synCurrentMultiWindowPlayerNotOnlyOne(){
        mIsOnlyOneMultiWindowPlaying = false;

        setMultiWindowWidgetInVisible();

        mMultiWindowFullOrSmallSwitchButton.setVisibility( View.VISIBLE );
        mMultiWindowCloseButton.setVisibility( View.VISIBLE );
        mSensorCheckBoxFullScreen1.setVisibility( View.GONE );
        mBtnOrder.setVisibility(View.GONE); //订购按钮

        if( mOrEventListener != null )
            mOrEventListener.disable();
    }

    /**
     * Called when this player is again the only one. It restores the play layouts and order button
     * and re-enables orientation events. Back and channel list are not restored here.
     */
    public void synCurrentMultiWindowPlayeIsOnlyOne( int currentOrientation ){
        mIsOnlyOneMultiWindowPlaying = true;
        setMultiWindowWidgetVisible();

        mMultiWindowFullOrSmallSwitchButton.setVisibility( View.GONE );
        mMultiWindowCloseButton.setVisibility( View.GONE );
        mBtnOrder.setVisibility(View.VISIBLE); //订购按钮

        if( mOrEventListener != null )
            mOrEventListener.enable();
    }

    /**
     * setMultiWindowWidgetVisible undoes only the two play layouts. Back, channel list and its
     * switch stay hidden until something else shows them.
     */
    private void setMultiWindowWidgetInVisible(){
        mRLayoutPlayFullScreen.setVisibility( View.GONE );
        mRLayoutPlaySmallScreen.setVisibility( View.GONE );

        mImgviewBack.setVisibility( View.GONE );

        mLlayoutChannelList.setVisibility( View.GONE );
        mImgChannelListSwitch.setVisibility( View.GONE );
    }

    public void setMultiWindowWidgetVisible(){
        mRLayoutPlayFullScreen.setVisibility( View.VISIBLE );
        mRLayoutPlaySmallScreen.setVisibility( View.VISIBLE );
    }

    /**
     * 将控制按钮隐藏功能
     */
    @Override
    protected void setViewInVisible() {

        mImgviewPauseSmall.setVisibility(View.INVISIBLE);
        mTxtvewPlayTimeSmall.setVisibility(View.INVISIBLE);
        mTxtvewTotalTimeSmall.setVisibility(View.INVISIBLE);

        mImgviewVolumeSmall.setVisibility(View.GONE);
        mImgvewStbSelect.setVisibility(View.GONE);
        mBtnMultiRateVideoSmall.setVisibility(View.GONE);

        mSeekbarProgressSmall.setVisibility(View.INVISIBLE);

        mImgviewPauseFull.setVisibility(View.INVISIBLE);
        mImgvewSubtFull.setVisibility(View.INVISIBLE);
        mImgvewAudioFull.setVisibility(View.INVISIBLE);
        mImgviewPushToSTBFull.setVisibility(View.INVISIBLE);
        mImgviewVolumeFull.setVisibility(View.INVISIBLE);
        mBtnMultiRateVideoFull.setVisibility(View.INVISIBLE);
        mSeekbarProgressFull.setVisibility(View.INVISIBLE);
        mTxtvewPlayTimeFull.setVisibility(View.INVISIBLE);
        mTxtvewTotalTimeFull.setVisibility(View.INVISIBLE);
        mTxtvewChannelName.setVisibility(View.INVISIBLE);
        mTxtvewProgramTime.setVisibility(View.INVISIBLE);

        mImgviewBack.setVisibility( View.INVISIBLE );
        mRlSTB.setVisibility(View.GONE);
    }

    /**
     * 锁屏隐藏组件
     */
    @Override
    protected void setBlackoutInVisible() {

        mImgviewPauseSmall.setVisibility(View.INVISIBLE);
        mTxtvewPlayTimeSmall.setVisibility(View.INVISIBLE);
        mTxtvewTotalTimeSmall.setVisibility(View.INVISIBLE);

        mImgviewVolumeSmall.setVisibility(View.GONE);
        mImgvewStbSelect.setVisibility(View.GONE);
        mImgviewFloatSmall.setVisibility(View.INVISIBLE);
        mBtnMultiRateVideoSmall.setVisibility(View.GONE);

        mSeekbarProgressSmall.setVisibility(View.INVISIBLE);

        mImgviewPauseFull.setVisibility(View.INVISIBLE);
        mImgvewSubtFull.setVisibility(View.INVISIBLE);
        mImgvewAudioFull.setVisibility(View.INVISIBLE);
        mImgviewPushToSTBFull.setVisibility(View.INVISIBLE);
        mImgviewVolumeFull.setVisibility(View.INVISIBLE);
        mBtnMultiRateVideoFull.setVisibility(View.INVISIBLE);
        mSeekbarProgressFull.setVisibility(View.INVISIBLE);
        mTxtvewPlayTimeFull.setVisibility(View.INVISIBLE);
        mTxtvewTotalTimeFull.setVisibility(View.INVISIBLE);
        mTxtvewChannelName.setVisibility(View.INVISIBLE);
        mTxtvewProgramTime.setVisibility(View.INVISIBLE);

        mTvShareBtnFullScreen.setVisibility(View.GONE);
        mTvShareBtnSmallScreen.setVisibility(View.GONE);

        mImgviewFullSreen.setVisibility(View.INVISIBLE);

        mImgviewBack.setVisibility( View.INVISIBLE );
        mRlSTB.setVisibility(View.GONE);

        mImgviewFloatFull.setVisibility(View.INVISIBLE);

    }

    /**
     * @Description：设置显示主控按钮
     */
    @Override
    protected void setViewVisible() {

        mBtnMultiRateVideoSmall.setVisibility(View.GONE);
        mBtnMultiRateVideoFull.setVisibility(View.VISIBLE);

        mTxtvewChannelName.setVisibility(View.VISIBLE );
        mTxtvewProgramTime.setVisibility(View.VISIBLE );

        if( mIsFullScreen ) {
            if( ! mIsMultiWindowToPlay || mIsOnlyOneMultiWindowPlaying )
                mImgviewBack.setVisibility(View.VISIBLE);
        }

        mRlSTB.setVisibility(View.GONE);

        setViewVisibility();

        // Timer and ad text are hidden after the recompute, so nothing in setViewVisibility can
        // leave them showing.
        mTxtviewTimer.setVisibility(View.INVISIBLE);
        mTxtAd.setVisibility(View.INVISIBLE);

        showHideCornerAdImg(mAdImageViews1);
    }

}
