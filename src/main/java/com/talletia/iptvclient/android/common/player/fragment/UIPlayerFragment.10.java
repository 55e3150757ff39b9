package com.talletia.iptvclient.android.common.player.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.BrightControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.PlayControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.VoiceControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.StbSelectDialogNew;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.share.helper.dialog.VideoShareDialog;
import com.talletia.iptvclient.android.mobile.tv.adapter.channel.AdapterTvChannel;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.LoginInfoHelper;
import unnamed.ToastManager;
import unnamed.UserPreference;

public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback {
    private RelativeLayout mRlayoutOrderHintFull;
    private RelativeLayout mRlayoutOrderHintSmall;
    private LinearLayout mLlayoutNetConnectionHint;
    private LinearLayout mLlayoutLoginHint;
    private TextView mTxtUnLoginHint;
    private RelativeLayout mllayoutShowOrder;
    private TextView mTxtvewShowOrder;
    private Button mBtnOrder;

    private TextView mTxtvewPlayTitle;

    private SeekBar mSeekbarProgressFull;
    private SeekBar mSeekbarProgressSmall;
    private ImageView mImgviewPauseFull;
    private ImageView mImgviewPauseSmall;

    private Button mBtnMultiRateVideoFull;
    private Button mBtnMultiRateVideoSmall;

    private ImageView mImgvewPreEpisode;
    private ImageView mImgvewNexEpisode;
    private ImageView mTvShareBtnFullScreen;
    private ImageView mTvShareBtnSmallScreen;

    private LinearLayout mLlayoutChannelList;
    private ListView mListViewChannel;
    private AdapterTvChannel mTvChannelAdapter;
    private ImageView mImgChannelListSwitch;

    private VoiceControlDialog mVoiceControlDialog;
    private BrightControlDialog mBrightControlDialog;
    private PlayControlDialog mPlayControlDialog;
    public StbSelectDialogNew mStbSelectDialog;

    private Bundle mPlayingBundle;
    private UserPreference mPreference;
    private boolean mbISTVRemind = false;
    private boolean mIsChannelListOpen = false;
    private String mCurrentPlayTitle;

    public OrientationEventListener mOrEventListener;
    private int mOrientation;

    public boolean isIntoPlayPage;

    private Handler uiHandler;

    @Override
    protected void showOrderHint(int previewDuration) {
        // 悬浮窗显示时，先切换回小屏
        if (mIsShowFloatWindow) {
            // The cast requires the host to be MainActivity whenever the float window is shown;
            // any other host throws ClassCastException.
            setICallBackInstance((MainActivity) mActivity);
            skipToSmallScreen();
        }

        // Rotation is stopped while the order hint is handled; lockScreen(false) is the only place
        // here that re-enables it.
        if (mOrEventListener != null) {
            mOrEventListener.disable();
        }

        // 当PlayNet接口指示client显示订购提示信息时，应让client默认
        // 处于暂停状态，等用户进行后续操作后进行播放
        mbIsCouldPlay = false;
        // Pause, seek and bitrate controls stay disabled for the rest of this call on every path,
        // including when no preview is supported.
        mImgviewPauseFull.setEnabled(false);
        mImgviewPauseSmall.setEnabled(false);
        mSeekbarProgressFull.setEnabled(false);
        mSeekbarProgressSmall.setEnabled(false);
        mBtnMultiRateVideoFull.setEnabled(false);
        mBtnMultiRateVideoSmall.setEnabled(false);

        // Zero or negative preview time only logs a warning; no hint is shown.
        if (previewDuration <= 0) {
            LogEx.warn("UIPlayerFragment", "can not support preview");
        } else {
            mRlayoutOrderHintFull.setVisibility(View.GONE);
            mRlayoutOrderHintSmall.setVisibility(View.GONE);
            String showOrder = "";
            // Content type picks the hint text. Any type other than 1, 2, 4, 10 or 14 leaves the
            // text empty. mstrContentType must not be null.
            if (mstrContentType.equals("10") || mstrContentType.equals("14")) {
                showOrder = mActivity.getResources().getString(R.string.series_order_hint);
                if (mIPlayerStatusListener != null) {
                    mIPlayerStatusListener.onHideLoading();
                }
                mRlPlayerLoading.setVisibility(View.GONE);
            } else if (mstrContentType.equals("1")) {
                showOrder = mActivity.getResources().getString(R.string.vod_order_hint);
            } else if (mstrContentType.equals("2") || mstrContentType.equals("4")) {
                showOrder = mActivity.getResources().getString(R.string.tv_order_hint);
            }
            // previewDuration is substituted into the chosen hint text.
            showOrder = String.format(showOrder, previewDuration);
            if (!mPreference.isLoggedIn()) {
                LogEx.info("UIPlayerFragment", "need login");
                mLlayoutLoginHint.setVisibility(View.VISIBLE);
                // Logged-out users get the login wording in both the hint text and the button
                // label, and isShowOrderHint is left unchanged.
                showOrder = showOrder.replace(mActivity.getString(R.string.order_pay),
                        mActivity.getString(R.string.order_pay_login));
                mBtnOrder.setText(R.string.order_pay_login);
                mTxtUnLoginHint.setText(showOrder);
            } else {
                if (mIPlayerStatusListener != null) {
                    mIPlayerStatusListener.onHideLoading();
                }
                mRlPlayerLoading.setVisibility(View.GONE);
                // 隐藏悬浮控件
                setFloatVisibility(false);

                // 如果当前的内容是点播或者剧集，则需要加锁
                if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
                    // Only types 1, 10 and 14 lock rotation; these also drop to small screen when
                    // a switch is needed from full screen.
                    lockScreen(true);
                    if (mIsNeedSwitch && mIsFullScreen) {
                        skipToSmallScreen();
                    }
                }

                showOrHideControlView(View.GONE);
                showOrder = String.format(showOrder, previewDuration);

                // VIP产品显示VIP订购文案
                if (TextUtils.equals("1", mstrProductVIP)) {
                    mBtnOrder.setText(R.string.order_pay_vip);
                    showOrder = showOrder.replace(mActivity.getString(R.string.order_pay),
                            mActivity.getString(R.string.order_pay_vip));
                } else {
                    mBtnOrder.setText(R.string.order_pay);
                }
                mTxtvewShowOrder.setText(showOrder);
                mllayoutShowOrder.setVisibility(View.VISIBLE);
                // Set only on the logged-in path, where the order panel is actually shown.
                isShowOrderHint = true;
            }
            // The loading view is hidden on both login paths once a preview exists.
            if (mIPlayerStatusListener != null) {
                mIPlayerStatusListener.onHideLoading();
            }
            mRlPlayerLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showNetworkHint(boolean isShow) {
        // Once playback on 4G is allowed, the hint is always suppressed and mNetHintShowing is
        // cleared, whatever isShow was.
        if (BaseApp.getInstance().getIsContinuePlayAt4G()) {
            isShow = false;
            mNetHintShowing = false;
        }
        // 如果是多窗口播放列表则由小窗口代替
        if (mIsMultiWindowToPlay) {
            // In multi-window play the hint is broadcast over EventBus for the small window. On
            // hide only the event is posted; this layout's own visibility is left as it is.
            if (isShow) {
                EventBus.getDefault().post(new MultiPlayWindowEvent(
                        MultiPlayWindowEvent.MultiPlayWindowEventType.SHOW_NETWORK_HINT));
                mLlayoutNetConnectionHint.setVisibility(View.VISIBLE);
                if (mIPlayerStatusListener != null) {
                    mIPlayerStatusListener.onHideLoading();
                }
            } else {
                EventBus.getDefault().post(new MultiPlayWindowEvent(
                        MultiPlayWindowEvent.MultiPlayWindowEventType.HIDE_NETWORK_HINT));
            }
        } else {
            if (isShow) {
                mLlayoutNetConnectionHint.setVisibility(View.VISIBLE);
                if (mIPlayerStatusListener != null) {
                    mIPlayerStatusListener.onHideLoading();
                }
            } else {
                mLlayoutNetConnectionHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateSeriesBtn() {
        // 需要订购或者登录
        if (miAuthId != 0 && mPreviewTimeOrSitComNO <= 0) {
            mImgvewPreEpisode.setVisibility(View.GONE);
            mImgvewNexEpisode.setVisibility(View.GONE);
        } else {
            // 普通更新
            if (miCurEpisode > 1) {
                mImgvewPreEpisode.setVisibility(View.GONE);
            } else {
                mImgvewPreEpisode.setVisibility(View.GONE);
            }
            // Next is shown only before the last episode, e.g. episode 3 of 10 shows it, 10 of 10
            // hides it.
            if (miCurEpisode < miAllEpisodes) {
                mImgvewNexEpisode.setVisibility(View.VISIBLE);
            } else {
                mImgvewNexEpisode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setDialogWindow(boolean isFullScreen) {
        // 通过UI接口获取当前可视区域大小
        int screenWidth = 1000;
        int screenHeight = 600;
        if (mPlayerUICallBack != null) {
            screenWidth = mPlayerUICallBack.getSmallScreenWidth();
            screenHeight = mPlayerUICallBack.getSmallScreenHeight();
        }

        int result = 0;
        // Status bar height in pixels, looked up by its framework resource name. It stays 0 when
        // that resource is absent and is subtracted from the small-screen y offset below.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        /* --音量调节对话框 */
        Window dialogWindow = null;
        WindowManager.LayoutParams lp = null;
        if (isFullScreen) {
            dialogWindow = mVoiceControlDialog.getWindow();
            // 设置对话框不获取焦点
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            Display disp = getActivity().getWindowManager().getDefaultDisplay();
            int windowHeight = disp.getHeight();
            // Full screen: a quarter of the display height, 3:2 wide, centred with no offset. For
            // example a 1080 px high display gives 270 x 405.
            lp.height = windowHeight / 4;
            lp.width = lp.height * 3 / 2;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        } else {
            dialogWindow = mVoiceControlDialog.getWindow();
            // 设置对话框不获取焦点
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.START | Gravity.TOP);
            // Small screen: a third of the player height, 7:4 wide, positioned from the top-left.
            // With the 1000 x 600 fallback and no status bar: height 200, width 350, x = 500 - 100
            // = 400, y = 200.
            lp.height = screenHeight / 3;
            lp.width = lp.height * 7 / 4;
            lp.x = screenWidth / 2 - lp.height / 2;
            lp.y = screenHeight / 3 - result;
            dialogWindow.setAttributes(lp);
            dialogWindow.setAttributes(lp);
        }

        /* --亮度调节对话框 */
        if (isFullScreen) {
            dialogWindow = mBrightControlDialog.getWindow();
            // 设置对话框不获取焦点
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            Display disp = getActivity().getWindowManager().getDefaultDisplay();
            int windowHeight = disp.getHeight();
            lp.height = windowHeight / 4;
            lp.width = lp.height * 3 / 2;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        } else {
            dialogWindow = mBrightControlDialog.getWindow();
            // 设置对话框不获取焦点
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.START | Gravity.TOP);
            lp.height = screenHeight / 3;
            lp.width = lp.height * 7 / 4;
            lp.x = screenWidth / 2 - lp.height / 2;
            lp.y = screenHeight / 3 - result;
            dialogWindow.setAttributes(lp);
            dialogWindow.setAttributes(lp);
        }

        /* --播放进度对话框 */
        if (isFullScreen) {
            dialogWindow = mPlayControlDialog.getWindow();
            // 设置对话框不获取焦点
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            Display disp = getActivity().getWindowManager().getDefaultDisplay();
            int windowHeight = disp.getHeight();
            lp.height = windowHeight / 4;
            lp.width = lp.height * 3 / 2;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        } else {
            dialogWindow = mPlayControlDialog.getWindow();
            // 设置对话框不获取焦点
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.START | Gravity.TOP);
            lp.height = screenHeight / 3;
            lp.width = lp.height * 7 / 4;
            lp.x = screenWidth / 2 - lp.height / 2;
            lp.y = screenHeight / 3 - result;
            dialogWindow.setAttributes(lp);
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    protected void showVoiceControlDialog() {
        // Cancels the delayed message 2 queued by hideVoiceControlDialog, so a hide requested
        // within the last 500 ms is not delivered after this show. Only one of the three control
        // dialogs is shown at a time.
        uiHandler.removeMessages(2);
        if (mPlayControlDialog != null) {
            mPlayControlDialog.dismiss();
        }
        if (mBrightControlDialog != null) {
            mBrightControlDialog.dismiss();
        }
        if (mVoiceControlDialog != null) {
            mVoiceControlDialog.show();
        }
    }

    @Override
    protected void hideVoiceControlDialog() {
        // Hiding is deferred by 500 ms; a show call within that time removes the message again.
        uiHandler.sendEmptyMessageDelayed(2, 500);
    }

    @Override
    protected void setVoiceProgress(int progress) {
        if (mVoiceControlDialog != null) {
            mVoiceControlDialog.setProgress(progress);
        }
    }

    @Override
    protected void showBrightControlDialog() {
        // Same pairing as the voice dialog, using message 4.
        uiHandler.removeMessages(4);
        if (mPlayControlDialog != null) {
            mPlayControlDialog.dismiss();
        }
        if (mVoiceControlDialog != null) {
            mVoiceControlDialog.dismiss();
        }
        if (mBrightControlDialog != null) {
            mBrightControlDialog.show();
        }
    }

    @Override
    protected void hideBrightControlDialog() {
        uiHandler.sendEmptyMessageDelayed(4, 500);
    }

    @Override
    protected void setBrightProgress(int progress) {
        if (mBrightControlDialog != null) {
            mBrightControlDialog.setProgress(progress);
        }
    }

    public void resetBrightness() {
        // 恢复为系统默认亮度
        float iBright = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        if (getActivity() != null) {
            Window window = mActivity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lpa = window.getAttributes();
                lpa.screenBrightness = iBright;
                window.setAttributes(lpa);
            }
        }
    }

    @Override
    protected void showPlaySeekbarDialog() {
        // Same pairing as the voice dialog, using message 1.
        uiHandler.removeMessages(1);
        if (mVoiceControlDialog != null) {
            mVoiceControlDialog.dismiss();
        }
        if (mBrightControlDialog != null) {
            mBrightControlDialog.dismiss();
        }
        if (mPlayControlDialog != null) {
            mPlayControlDialog.show();
        }
    }

    @Override
    protected void hidePlaySeekbarDialog() {
        uiHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void setPlaySeekbarProgress(int progress, String gotoTime, String maxTime, boolean isForward) {
        if (mPlayControlDialog != null) {
            mPlayControlDialog.setProgress(progress, gotoTime, maxTime, isForward);
        }
    }

    // 更新ChannelList列表
    @Override
    protected void refreshPrevueList() {
        // 重置适配器数据
        mTvChannelAdapter.setDate(mChildChannelList);
    }

    @Override
    protected void showChannelListView(boolean isShow) {
        if (isShow) {
            // 如果是直播节目
            if (mLlayoutChannelList != null && !mIsMultiWindowToPlay && mIsLiveTv
                    || (mIsOnlyOneMultiWindowPlaying && mIsMultiWindowToPlay)) {

                if (mLlayoutChannelList != null && isShowStbPushToTvPlay) {
                    mLlayoutChannelList.setVisibility(View.VISIBLE);
                    // The switch icon is never shown for projection playback.
                    if (!mPlayingBundle.getBoolean("isProjection", false)) {
                        mImgChannelListSwitch.setVisibility(View.VISIBLE);
                    }
                }
            }

            // 需要支持回看
            if (mLlayoutChannelList != null && (!mIsMultiWindowToPlay) && mIsVod &&
                    (!(mActivity instanceof VOPlayerActivity)) &&
                    ((mLlayoutChannelList != null) && (isShowStbPushToTvPlay)) && "2".equals(mstrContentType)
                    && !mPlayingBundle.getBoolean("isProjection", false)) {
                mImgChannelListSwitch.setVisibility(View.VISIBLE);
            }

            // 投屏不显示分享
            if (mPlayingBundle.getBoolean("isProjection", false)) {
                mTvShareBtnFullScreen.setVisibility(View.GONE);
                mTvShareBtnSmallScreen.setVisibility(View.GONE);
            }
        } else if (!mIsChannelListOpen) {
            if (mLlayoutChannelList != null) {
                mLlayoutChannelList.setVisibility(View.GONE);
                mImgChannelListSwitch.setVisibility(View.GONE);
            }
        }
    }

    // 隐藏ChannelList
    @Override
    public void hideChannelList() {
        // Only live TV has a channel list. After closing, the collapsed strip stays only with
        // visible full-screen controls outside multi-window, or with the single multi-window in
        // full screen.
        if (mIsLiveTv) {
            mListViewChannel.setVisibility(View.GONE);
            mIsChannelListOpen = false;
            // 如果是非多窗口播放，并且切到了横屏需要显示，否则需要隐藏
            // 如果当前是横屏模式，并且不是多窗口播放
            if ((mRlayoutFullScreenControl.getVisibility() == View.VISIBLE && !mIsMultiWindowToPlay)
                    || (mIsOnlyOneMultiWindowPlaying && mIsFullScreen)) {
                if (isShowStbPushToTvPlay) {
                    mLlayoutChannelList.setVisibility(View.VISIBLE);
                    if (!mPlayingBundle.getBoolean("isProjection", false)) {
                        mImgChannelListSwitch.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mLlayoutChannelList.setVisibility(View.GONE);
                mImgChannelListSwitch.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps a raw sensor angle from OrientationEventListener (0 to 359 degrees) to an ActivityInfo
     * orientation. Only angles within 30 degrees of an axis pick a new orientation. The gaps
     * between the bands (31-60, 121-150, 211-240, 301-330) return the current mOrientation, so a
     * device held near a diagonal does not flip back and forth. For example 45 keeps the previous
     * value, 90 gives reverse landscape and 270 gives landscape. A negative angle also falls
     * through and keeps mOrientation.
     */
    private int convert2Orientation(int screenOrientation) {
        int selectedOrientation = mOrientation;
        // The angle wraps at 360, so both 0..30 and anything above 330 count as upright.
        if ((screenOrientation >= 0 && screenOrientation <= 30) || screenOrientation > 330) {
            selectedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (screenOrientation > 60 && screenOrientation <= 120) {
            selectedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (screenOrientation > 150 && screenOrientation <= 210) {
            selectedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (screenOrientation > 240 && screenOrientation <= 300) {
            selectedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return selectedOrientation;
    }

    private void dismissDialog() {
        if (mPlayControlDialog != null) {
            mPlayControlDialog.dismiss();
        }
        if (mVoiceControlDialog != null) {
            mVoiceControlDialog.dismiss();
        }
        if (mBrightControlDialog != null) {
            mBrightControlDialog.dismiss();
        }
        if (mStbSelectDialog != null) {
            mStbSelectDialog.dismiss();
        }
    }

    /**
     * Unlocking re-enables the sensor only inside the play page and when not in TV remind mode;
     * otherwise rotation stays off.
     */
    public void lockScreen(boolean isLock) {
        if (isLock) {
            if (mOrEventListener != null) {
                mOrEventListener.disable();
            }
        } else {
            if (mOrEventListener != null && !mbISTVRemind && isIntoPlayPage) {
                mOrEventListener.enable();
            }
        }
    }

    private void showShareTVLayout(View view) {
        if (mShareMessage != null) {
            final String shareMsg = String.format(getString(R.string.share_message_tv), mShareMessage);
            Bitmap bit = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_img);
            if (bit != null) {
                Bitmap shareLogo = null;
                if (mShareBitmap == null) {
                    shareLogo = Bitmap.createBitmap(bit);
                } else {
                    // A downloaded share image is center-cropped to 100 x 100; without one, a copy
                    // of the bundled share image is used.
                    shareLogo = ThumbnailUtils.extractThumbnail(mShareBitmap, 100, 100);
                }

                if (shareLogo != null) {
                    String shareURL = LoginInfoHelper.getLoginExtraStatic("APP_Share_URL");
                    // The link carries the first channel's code, e.g. base +
                    // "?pcode=C1,1,,30&ptype=0". Without a configured base URL or any channel, no
                    // link is passed.
                    if (!TextUtils.isEmpty(shareURL) && playChannelList.size() > 0) {
                        String fomartURL = "?pcode=%1$s,%2$s,%3$s,%4$s&ptype=0";
                        shareURL += String.format(fomartURL, playChannelList.get(0).getChannelCode(), "1", "", "30");
                    } else {
                        shareURL = null;
                    }
                    final String shareTitle = mActivity.getResources().getString(R.string.share_content_title);
                    VideoShareDialog dialog = new VideoShareDialog(mActivity, shareTitle, shareURL, null,
                            shareMsg, shareLogo, null);
                    dialog.show(view);
                }
            }
        }
    }

    private void showShareTVODLayout(View v) {
        if (mShareMessage != null) {
            // 配置中含有$CONTENTNAME$时用节目名替换，否则使用默认文案
            String shareMessage = LoginInfoHelper.getLoginExtraStatic("Share_Video_Title");
            if (!TextUtils.isEmpty(shareMessage) && shareMessage.contains("$CONTENTNAME$")) {
                // The placeholder becomes %1$s so String.format inserts the program name; any
                // other '%' in the configured text is also read as a format specifier.
                shareMessage = shareMessage.replace("$CONTENTNAME$", "%1$s");
                shareMessage = String.format(shareMessage, mstrProgramName);
            } else {
                shareMessage = String.format(getString(R.string.share_message), mstrProgramName);
            }

            LogEx.info("UIPlayerFragment", "shareMessage=" + shareMessage);
            Bitmap shareLogo = null;
            Bitmap bit = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_img);

            if (mShareBitmap == null && bit != null) {
                shareLogo = Bitmap.createBitmap(bit);
            } else {
                shareLogo = ThumbnailUtils.extractThumbnail(mShareBitmap, 100, 100);
            }

            final String shareURL = LoginInfoHelper.getLoginExtraStatic("APP_Share_URL");
            final String shareTitle = mActivity.getResources().getString(R.string.share_content_title);
            VideoShareDialog dialog = new VideoShareDialog(mActivity, shareTitle, shareURL, null,
                    shareMessage, shareLogo, null);
            dialog.show(v);
        }
    }

    private void showShareVODLayout(View view) {
        Bitmap shareBitmap = null;
        if (mImageBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_img);
        } else {
            shareBitmap = mImageBitmap;
        }

        // 有了$CONTENTNAME$取$CONTENTNAME$的值，否则取当前播放标题
        String shareMessage = LoginInfoHelper.getLoginExtraStatic("Share_Video_Title");
        // Falls back to the default text when either the title or the configured template is
        // missing. The title view's text is then also kept in mCurrentPlayTitle.
        if (TextUtils.isEmpty(mCurrentPlayTitle) || TextUtils.isEmpty(shareMessage) ||
                !shareMessage.contains("$CONTENTNAME$")) {
            // 不存在
            mCurrentPlayTitle = (String) mTxtvewPlayTitle.getText();
            shareMessage = String.format(getString(R.string.share_message), mCurrentPlayTitle);
        } else {
            shareMessage = shareMessage.replace("$CONTENTNAME$", "%1$s");
            shareMessage = String.format(shareMessage, mCurrentPlayTitle);
        }

        final String shareURL = LoginInfoHelper.getLoginExtraStatic("APP_Share_URL");
        final String shareTitle = mActivity.getResources().getString(R.string.share_content_title);
        LogEx.info("UIPlayerFragment", "shareURL=" + shareURL);
        VideoShareDialog dialog = new VideoShareDialog(mActivity, shareTitle, shareURL, null,
                shareMessage, shareBitmap, null);
        dialog.show(view);
    }

    private void showShareLayout(View view) {
        LogEx.info("UIPlayerFragment", "showShare mstrContentType=" + mstrContentType);
        // With "IsCommingSoon" set to "1", sharing only shows a toast. Otherwise content type
        // selects the share layout, and other types do nothing.
        if (ConfigMgr.getConfigValue("IsCommingSoon") != null && ConfigMgr.getConfigValue("IsCommingSoon").equals("1")) {
            ToastManager.getInstance().showToast(R.string.vod_txt_empty2);
        } else {
            if (mstrContentType.equals("2")) {
                showShareTVLayout(view);
            } else if (mstrContentType.equals("4")) {
                showShareTVODLayout(view);
            } else if (mstrContentType.equals("1") ||
                    mstrContentType.equals("14") ||
                    mstrContentType.equals("10")) {
                showShareVODLayout(view);
            }
        }
    }

}
