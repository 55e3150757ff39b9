/*
 * Shows playback of a camera's recorded video for one device: a video surface, a scrollable time
 * bar of recorded clips, a day picker and controls for play/pause, snapshot, record and mute in
 * both a portrait layout and a landscape full-screen layout. The activity only builds views and
 * forwards clicks, lifecycle events and time-bar seeks to CameraPlaybackPanelPresenter. The
 * presenter then calls back through the ICameraPlaybackView methods to switch loading, error,
 * playing and recording states. The presenter must exist before the views, because onCreate asks
 * it whether the camera is ready and finishes early if not. The portrait flag kept by the
 * presenter decides which control set each callback updates.
 */
package com.tuya.smart.camera.blackpanel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.Constants;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.uiview.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.view.CameraCloudVideoController;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The three interfaces give the presenter its view callbacks, let the video surface report
 * creation and taps, and route every debounced button click into rxOnClick.
 */
public class CameraPlaybackActivtity extends BaseCameraActivity implements ICameraPlaybackView, TuyaCameraView.CreateVideoViewCallback, RXClickUtils.IRxCallback {

    private TuyaCameraView mVideoView;
    private CloudTimebarView mTimeView;
    private ChronometerLayout mTimer;
    private ImageView mMuteView;
    private TextView mTBtitleView;
    private ImageView mFullPlayBtn;
    private PhotoLayout mCameraPhotoLayout;
    private FlickerImageView mIvCameraPhoto;
    private LoadingImageView mLoadingImageView;
    private DrawableTextView mTvMonth;
    private CameraCloudVideoController mCameraVideoController;
    private CameraPlaybackPanelPresenter mPresenter;
    private FrameLayout mFLtimebarView;
    private LinearLayout playbackNoSdcard;
    private MobileNetworkTipLayout mobileNetworkTipLayout;


    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private ImageView mIvFullScreen;
    private RelativeLayout cameraVideoOperaRl;
    private LinearLayout timelineTip;
    private AlertDialog mDialog;
    private CameraFullToolBar mToolBar;
    /**
     * Set once the mobile-data tip has appeared, so showCameraPlaybackUI shows it at most once per
     * activity instance.
     */
    private boolean isShowNetTip;

    /**
     * Only a finished drag triggers a seek; onBarMove and onBarActionDown do nothing, so the video
     * keeps playing while the user drags.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListenr = new CloudTimebarView.OnBarMoveListener() {

        @Override
        public void onBarMove(long startTime, long PlayTime, long endTime) {

        }

        @Override
        public void onBarMoveFinish(long startTime, long endTime, long PlayTime) {
            // No seek is sent while the presenter reports a recording action. The long times are
            // cast to int to fit the bean's setters, so a value outside int range would wrap.
            if (!mPresenter.checkRecordingAction()) {
                TimePieceBean timePieceBean = new TimePieceBean();
                timePieceBean.setStartTime((int) startTime);
                timePieceBean.setPlayTime((int) PlayTime);
                timePieceBean.setEndTime((int) endTime);
                mPresenter.backVideoSeek(timePieceBean);
            }
        }

        @Override
        public void onBarActionDown() {
        }
    };

    /**
     * Callers start the screen with this intent, which carries the device id under the extra key
     * shown.
     */
    public static Intent getCameraPlaybackActivtityIntent(Context activity, String devId) {
        Intent tmpIntent = new Intent(activity,
                CameraPlaybackActivtity.class);
        tmpIntent.putExtra("extra_camera_uuid", devId);
        return tmpIntent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_playback_activity_newui_panel);
        // The presenter is built first because checkCameraInit needs it; when that check fails the
        // activity finishes before initToolbar and initView, so no view fields are assigned.
        initPresenter();
        if(!mPresenter.checkCameraInit()){
            finish();
            return;
        }
        initToolbar();
        initView();
    }

    @Override
    public void noDeviceOnline(){
        // Puts the loading view into state 4 with the offline text and disables every control
        // until the presenter enables them again.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }

    /**
     * One flag shared by every playAni call, raised when an animation starts and cleared when it
     * ends.
     */
    private boolean isAnimation = false;

    /**
     * Runs a slide animation on one view and sets the target visibility when it ends. No other
     * view is affected.
     */
    private void playAni(final View view, int id,final int visibility) {
        Animation showDownAni = AnimationUtils.loadAnimation(this, id);
        final Animation.AnimationListener listener3 =new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation=true;

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The time bar stays visible in portrait whatever visibility was asked for, so
                // hiding the full-screen chrome never hides the portrait ruler.
                if (view.getId()==R.id.ctv_playback && mPresenter.isPortrait()){
                    view.setVisibility(View.VISIBLE);
                }else{
                    view.setVisibility(visibility);

                }
                isAnimation=false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        showDownAni.setAnimationListener(listener3);
        // onAnimationStart fires only when the view next draws, so the four back-to-back calls in
        // screenToolBarShow all get past this check. A later call made while any of them is still
        // running is dropped, and that view keeps its old visibility.
        if (isAnimation) return;
        if (view != null) {
            view.startAnimation(showDownAni);
        }

    }

    /**
     * Slides the full-screen toolbar, full-screen play button, operate layout and time bar in
     * together, or out, leaving them GONE at the end.
     */
    @Override
    public void screenToolBarShow(boolean isShow) {
        if (isShow)

        {
            playAni(mToolBar, R.anim.camera_push_down_in,View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in,View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in,View.VISIBLE);
            playAni(mTimeView, R.anim.camera_c_push_up_in,View.VISIBLE);

        } else {
            playAni(mToolBar, R.anim.camera_push_up_out,View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out,View.GONE);
            playAni(mCameraFullScreenOperateLayout,R.anim.camera_newui_push_down_out,View.GONE);
            playAni(mTimeView,R.anim.camera_push_down_out,View.GONE);
        }
    }


    private void initPresenter() {
        // mDevId comes from the base activity; the presenter takes this activity as both context
        // and view.
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
    }

    /**
     * Order matters: each view is looked up before the helper that wires it runs, and
     * requestVideoLayout needs the video, photo and loading views and the tip assigned first. The
     * method ends with every control disabled until the presenter reports that playback is
     * showing.
     */
    private void initView() {
        playbackNoSdcard = (LinearLayout) findViewById(R.id.playback_no_sdcard);
        mTvMonth = (DrawableTextView) findViewById(R.id.dtv_month);
        RXClickUtils.clickView(mTvMonth, this);

        mToolBar = (CameraFullToolBar) findViewById(R.id.camera_full_screen_too_bar);
        initCameraFulltoolBar();
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        mMuteView = (ImageView) findViewById(R.id.iv_camera_mute);
        RXClickUtils.clickView(mMuteView, this);

        cameraVideoOperaRl = (RelativeLayout) findViewById(R.id.camera_playback_opera_rl);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        RXClickUtils.clickView(mIvFullScreen, this);

        mVideoView = (TuyaCameraView) findViewById(R.id.camera_playback_video_view);
        // The callback is registered before createVideoView so that onCreated can hand the new
        // surface to the presenter.
        mVideoView.setCameraViewCallback(this);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mTimeView = (CloudTimebarView) findViewById(R.id.ctv_playback);
        mTimeView.setMode(2);
        mTimeView.setOnBarMoveListener(mOnRulerMoveListenr);
        mCameraVideoController = (CameraCloudVideoController) findViewById(R.id.camera_cloud_controller);
        initController();

        timelineTip = (LinearLayout) findViewById(R.id.timeline_tip);
        showTip();
        mFLtimebarView = (FrameLayout) findViewById(R.id.fl_timebar_view);
        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout) findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();
        mFullPlayBtn = (ImageView) findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);

        requestVideoLayout(true);
        allControllerBtnEnableState(false);


    }

    /**
     * Fades the timeline hint from full to 0.2 opacity over 1500 ms, reversing on each repeat.
     * Four repeats make five runs, about 7.5 seconds, and then the hint is hidden.
     */
    private void showTip() {
        timelineTip.clearAnimation();
        timelineTip.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
        alphaAnimation.setDuration(1500L);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(4);
        timelineTip.startAnimation(alphaAnimation);
        // Attaching the listener after startAnimation still works, because the animation only
        // begins on the next draw.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timelineTip.setVisibility(View.GONE);
                timelineTip.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Routes the portrait play, snapshot and record buttons into rxOnClick and sets their starting
     * content descriptions, which updatePlayUIStatus and the record-refresh methods change later.
     */
    private void initController() {
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_play), this);
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_snapshot), this);
        RXClickUtils.clickView(mCameraVideoController.getChildView(R.id.iv_cloud_record), this);
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setContentDescription("tuya_ipc_playback_play");
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_playback_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }


    /**
     * In portrait the video takes the screen width and a 16:9 height plus 88 dp. For example, a
     * 1080 px width gives 1080*9/16 = 607 px (integer division) plus dip2px(88). The same params
     * object is given to the photo and loading views so all three match.
     */
    private void requestVideoLayout(boolean isProtrait) {
        if (isProtrait) {
            int WindowWidth = WidgetUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.width = WindowWidth;
            layoutParams.height = (WindowWidth * 9 / 16) + DensityUtil.dip2px(88);
            layoutParams.topMargin = 0;
            mVideoView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
        } else {
            // In landscape, fresh match-parent params fill the screen and the timeline hint is
            // hidden.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            mVideoView.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            timelineTip.setVisibility(View.GONE);
        }
        mVideoView.requestLayout();
    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * In portrait the shot goes to the photo strip. In landscape the overlay image is shown, the
     * presenter hides it after 3000 ms, and tapping it opens the local photo list through
     * rxOnClick.
     */
    @Override
    public void showPhoto(String filePath, String timestamp) {
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(filePath, timestamp);
        } else {
            mIvCameraPhoto.loadImage(filePath);
            mPresenter.dismissPhotoDelay(3000L);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    /**
     * Portrait only fades the overlay. Landscape first cancels any pending dismiss, then flickers
     * it with an offset of a third of the screen width minus 75. For example, 1920 px gives
     * 1920*0.33-75 = 558.6, cast to 558.
     */
    @Override
    public void startSnapshot() {
        if (mPresenter.isPortrait()) {
            mIvCameraPhoto.alphaAnimation();
        } else {
            mPresenter.dismissPhotoHandle();
            int WindowWidth = (int)  (WidgetUtils.getScreenWidth(this) * 0.33f - 75);
            mIvCameraPhoto.setFlickerAnimation(WindowWidth, 320);
        }
    }

    /**
     * The same landscape flicker as startSnapshot, passing -320 instead of 320; in portrait
     * nothing happens.
     */
    @Override
    public void startVideoSnapshot() {
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int WindowWidth = (int)  (WidgetUtils.getScreenWidth(this) * 0.33f - 75);
            mIvCameraPhoto.setFlickerAnimation(WindowWidth, -320);
        }
    }

    /**
     * The full-screen talk button is given the mute icon and background; rxOnClick treats it as
     * the landscape mute toggle.
     */
    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        ImageView mImageView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        mImageView.setBackgroundResource(R.drawable.camera_operate_bg);
        mImageView.setImageResource(R.drawable.camera_mute);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn), this);
    }

    /**
     * The toolbar's back button is routed to rxOnClick, which returns to portrait instead of
     * closing. The mute and clarity entries are hidden here.
     */
    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(mToolBar.getChildView(R.id.camera_toolbar_back), this);
        mToolBar.getChildView(R.id.camera_full_mute).setVisibility(View.GONE);
        mToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    /**
     * When the activity is finishing, the presenter is torn down here rather than waiting for
     * onDestroy, which may come later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
        mVideoView.onPause();
        if (isFinishing()) {
            destory();
        }
    }

    /**
     * Guards destory so the presenter's onDestroy runs once, even though both onPause and
     * onDestroy can reach it.
     */
    private boolean isDestoryed = false;

    private void destory() {
        if (!isDestoryed) {
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            isDestoryed = true;
        }

    }


    /**
     * Reports whether the landscape operate layout is showing, which is the state
     * screenToolBarShow toggles.
     */
    @Override
    public boolean isScreenOperatorVisible() {
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Tells the time bar to stop treating its clip data as a fresh query.
     */
    @Override
    public void clearTimeViewPieceData() {
        mTimeView.setQueryNewVideoData(false);
    }


    @Override
    protected String getPageName() {
        return getString(R.string.pps_flashback);
    }

    /**
     * The video surface resumes before the presenter, and the day label is refreshed from the
     * presenter's current playback day.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
        mPresenter.onResume();
        mTvMonth.setText(mPresenter.getCurrentPlaybackDay());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The time bar is told the new orientation before the presenter handles the change.
        super.onConfigurationChanged(newConfig);
        mTimeView.setChangeOrientation(true, newConfig.orientation);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A no-op if onPause already destroyed the presenter; the hint animation is also cleared
        // so it does not keep running.
        destory();
        if (timelineTip != null) {
            timelineTip.clearAnimation();
        }

    }

    /**
     * The video surface reports its created view object here, and the presenter binds the playback
     * monitor to it.
     */
    @Override
    public void onCreated(Object o) {
        mPresenter.generateMonitor(o);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    /**
     * Portrait and full-screen buttons share one action each. The full-screen button only requests
     * landscape; the layout switch follows through onConfigurationChanged. tv_error is the retry
     * text wired by the loading and error methods.
     */
    @Override
    public void rxOnClick(View v) {
        if (R.id.iv_camera_mute == v.getId() || R.id.camera_full_talk_btn == v.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_full_screen == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.camera_toolbar_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.iv_cloud_play == v.getId() || R.id.iv_camera_full_play == v.getId()) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (R.id.iv_cloud_record == v.getId() || R.id.camera_full_record_btn == v.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.dtv_month == v.getId()) {
            mPresenter.calendManagerShow();
        } else if (R.id.iv_cloud_snapshot == v.getId() || R.id.camera_full_snapshot_btn == v.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.tv_error == v.getId()) {
            mPresenter.doRetry();
        } else if (R.id.camera_tv_goto_photos == v.getId() || R.id.camera_iv_photo == v.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, Constants.mCurrentThemeId);
        }
    }

    @Override
    public void updateDayText(String day) {
        mTvMonth.setText(day);
    }

    /**
     * Any loading state hides the no-SD-card layout and re-enables the day picker. State 3 also
     * wires the error text so tapping it retries.
     */
    @Override
    public void showVideoLoading(int type, int resId) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setState(type, getString(resId));
        if (type == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (type == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    /**
     * A retryable error that keeps the day picker usable and uses the standard retry label as the
     * second line.
     */
    @Override
    public void errorCameraPlaybackUI(int resId) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setErrorState(getString(resId), getString(R.string.ipc_panel_monitor_retry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    /**
     * Like the one-argument form, but it uses a caller-chosen second line and disables the day
     * picker.
     */
    @Override
    public void errorCameraPlaybackUI(int oneResId, int twoResId) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(false);
        mLoadingImageView.setErrorState(getString(oneResId), getString(twoResId));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    /**
     * Shows the SD-card message in loading state 4. No retry click is wired, and all controls are
     * disabled.
     */
    @Override
    public void errorBySdcardCameraPlaybackUI(int resId) {
        playbackNoSdcard.setVisibility(View.GONE);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setState(4, getString(resId));
        allControllerBtnEnableState(false);
    }

    /**
     * Shows the no-SD-card layout and locks the day picker; other controls are left as they are.
     */
    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        playbackNoSdcard.setVisibility(View.VISIBLE);
        mTvMonth.setEnabled(false);
    }

    /**
     * The portrait control bar, mute and full-screen buttons appear only when enabling in
     * portrait; in any other case they are hidden. The landscape controls follow isEnable in both
     * orientations, and disabling also stops the record timer.
     */
    @Override
    public void allControllerBtnEnableState(boolean isEnable) {
        if (isEnable && mPresenter.isPortrait()) {
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mMuteView.setVisibility(View.VISIBLE);
            mIvFullScreen.setVisibility(View.VISIBLE);
        } else {
            cameraVideoOperaRl.setVisibility(View.GONE);
            mMuteView.setVisibility(View.GONE);
            mIvFullScreen.setVisibility(View.GONE);
        }
        mCameraVideoController.allViewenable(isEnable);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(isEnable);
        mFullPlayBtn.setEnabled(isEnable);
        mFullPlayBtn.setAlpha(isEnable ? 1f : 0.5f);
        if (!isEnable) {
            mTimer.stopRecordRefresh();
        }
    }

    @Override
    public void controlTimeBar(boolean isSleepOpen) {
        if (mTimeView != null) {
            // When the sleep state is open, the time bar ignores touches so no seek can be made.
            mTimeView.setNotTouch(isSleepOpen);
        }
    }

    /**
     * Loading state 2 with no text, then all controls enabled. If the connection type is "gprs",
     * the mobile-data tip is shown the first time only.
     */
    @Override
    public void showCameraPlaybackUI() {
        mLoadingImageView.setState(2, null);
        allControllerBtnEnableState(true);
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(MicroContext.getApplication()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    /**
     * Type 0 picks the success icon, 1 the error icon, and any other value the alert icon.
     */
    @Override
    public void showToast(int res, int type) {
        int imageId;
        if (type == 0) {
            imageId = R.drawable.camera_success_tip;
        } else if (type == 1) {
            imageId = R.drawable.camera_error_tip;
        } else {
            imageId = R.drawable.camera_alert_tip;
        }
        ToastUtil.showTipToast(CameraPlaybackActivtity.this, res, imageId);
    }

    /**
     * Mode 0 shows the unmute icon and any other value the mute icon, keeping the portrait and
     * full-screen buttons in step.
     */
    @Override
    public void muteView(int oModel) {
        ImageView mImageViewFull = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        if (oModel == 0) {
            mMuteView.setImageResource(R.drawable.camera_unmute);
            mImageViewFull.setImageResource(R.drawable.camera_unmute);
        } else {
            mMuteView.setImageResource(R.drawable.camera_mute);
            mImageViewFull.setImageResource(R.drawable.camera_mute);
        }
    }

    /**
     * Hands the recorded clip list to the time bar so it can draw where video exists.
     */
    @Override
    public void updateTimerRuler(List<TimePieceBean> bean, long playTime) {
        List<long[]> lista = new ArrayList<>();
        mTimeView.setRecordDataExistTimeClipsList(bean);

    }

    @Override
    public void setCurrentTimeInMillisecond(long playTime) {
        mTimeView.setCurrentTimeInMillisecond(playTime);
    }


    /**
     * reset true shows the play icon, re-enables snapshot, record and mute at full opacity, and
     * stops the ruler's new-data query. false shows the pause icon and dims and disables those
     * buttons. The full-screen controls follow reset in both cases.
     */
    @Override
    public void updatePlayUIStatus(boolean reset) {
        if (reset) {
            ImageView play = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            play.setImageResource(R.drawable.camera_new_play);
            play.setContentDescription("tuya_ipc_playback_play");
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(true);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(true);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(1f);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setAlpha(1f);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
            mMuteView.setEnabled(true);
            mMuteView.setAlpha(1f);
            mTimeView.setQueryNewVideoData(false);
        } else {
            ImageView play = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            play.setImageResource(R.drawable.camera_new_pause);
            play.setContentDescription("tuya_ipc_playback_pause");
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(false);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setEnabled(false);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(0.5f);
            mCameraVideoController.getChildView(R.id.iv_cloud_record).setAlpha(0.5f);
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
            mMuteView.setEnabled(false);
            mMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(reset);
    }

    /**
     * While recording, the timer runs, mute is locked, and both control sets switch to their
     * recording look.
     */
    @Override
    public void startRecordRefresh() {
        mTimer.startRecordRefresh(this);
        mMuteView.setEnabled(false);
        mCameraFullScreenOperateLayout.recordState(true);
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_recode_off");
    }

    /**
     * Undoes startRecordRefresh and also hides the timer layout.
     */
    @Override
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        mMuteView.setEnabled(true);
        mTimer.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.recordState(false);
        mCameraVideoController.recordState(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }

    /**
     * Enables or disables play, snapshot, full-screen play and mute together. The portrait record
     * button is not touched, so recording can still be stopped.
     */
    @Override
    public void otherControllerBtnEableLiveState(boolean isEnable) {
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setEnabled(isEnable);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setEnabled(isEnable);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(isEnable);
        mFullPlayBtn.setEnabled(isEnable);
        mMuteView.setEnabled(isEnable);
        if (isEnable) {
            mCameraVideoController.getChildView(R.id.iv_cloud_play).setAlpha(1f);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(1f);
        } else {
            mCameraVideoController.getChildView(R.id.iv_cloud_play).setAlpha(0.5f);
            mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setAlpha(0.5f);
        }
    }

    /**
     * The dialog is built once and reused. Confirming starts the format and shows loading state 4
     * with the formatting text.
     */
    @Override
    public void showFormatSDCardDialog() {
        if (mDialog == null) {
            mDialog = DialogUtils.simple2TuyaSmartDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mPresenter.formatSDcard();
                        showVideoLoading(4, R.string.ipc_sdcard_format);
                    }

                }
            });
        }
        mDialog.show();
    }

    /**
     * After either layout switch, both photo previews are hidden so a preview made in one
     * orientation does not carry over.
     */
    @Override
    public void screenViewConfigurationChanged(boolean isProtrait) {
        if (isProtrait) {
            protraitScreen();
        } else {
            fullScreen();
        }
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * Drops fitsSystemWindows on the root, sets the full-screen flag, and hides the action bar and
     * all portrait controls before the presenter shows the full-screen chrome.
     */
    private void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        requestVideoLayout(false);
        cameraVideoOperaRl.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        mMuteView.setVisibility(View.GONE);
        mTvMonth.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);
        //设置timeView的布局
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFLtimebarView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Anchor 0 removes the BELOW rule, so the 46 dp time bar sits at the bottom instead of
        // under the day label.
        params.addRule(RelativeLayout.BELOW, 0);
        params.height = DensityUtil.dip2px(46);
        mFLtimebarView.setLayoutParams(params);
        mPresenter.showFullScreen();
    }

    /**
     * Restores the portrait chrome and hides the full-screen controls. The time bar goes back to
     * 134 dp under the day label, and anchor 0 removes the bottom alignment.
     */
    public void protraitScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        requestVideoLayout(true);
        mCameraVideoController.setVisibility(View.VISIBLE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        cameraVideoOperaRl.setVisibility(View.VISIBLE);
        mIvFullScreen.setVisibility(View.VISIBLE);
        mMuteView.setVisibility(View.VISIBLE);
        mTvMonth.setVisibility(View.VISIBLE);
        mFullPlayBtn.setVisibility(View.GONE);
        mToolBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(134));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.BELOW, R.id.dtv_month);
        mFLtimebarView.setLayoutParams(params);
    }

    /**
     * Only clears the full-screen flag; the status bar colour itself is set in initToolbar.
     */
    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Pan-tilt direction events from the video surface have no action on the playback screen.
     */
    @Override
    public void startCameraMove(PTZDirection cameraDirection) {

    }

    /**
     * Release events from the video surface likewise have no action here.
     */
    @Override
    public void onActionUP() {

    }
}
