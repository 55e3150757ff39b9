package com.talletia.iptvclient.android.common.player.fragment;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.view.VerticalSeekBarNew;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.booking.fragment.BookingFragment;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import com.talletia.iptvclient.android.mobile.download.fragment.DownloadNewFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteNewFragment;
import com.talletia.iptvclient.android.mobile.feedback.fragment.HelpFeedBackNewFragment;
import com.talletia.iptvclient.android.mobile.message.fragment.MessageCenterFragment;
import com.talletia.iptvclient.android.mobile.order.fragment.MyOrderFragment;
import com.talletia.iptvclient.android.mobile.order.fragment.SubscriptionFragment;
import com.talletia.iptvclient.android.mobile.setting.fragment.SettingsFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.ColumnSortFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.AccountFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.MineAccountPackageFlowFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.VideoFilterFragment;
import com.talletia.iptvclient.android.mobile.zjsign.PrepaidRefillFragment;
import com.talletia.iptvclient.android.mobile.zjsign.SignDetailFragmnet;
import com.talletia.iptvclient.android.mobile.zjsign.SignListFragmnet;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.DensityUtil2;
import unnamed.LoginInfoHelper;
import unnamed.TabVisibility;

/**
 * @className:UIPlayerFragment
 */
public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer,
        MultiScreenInteractionHelper.InteractionCallback {
    private RelativeLayout mContainerFloatWind;
    private ImageView mImgChannelListSwitch;
    private ImageView mImgvewTVResumeFull;
    private ImageView mImgviewBack;
    private ImageView mImgviewPauseFull;
    private ImageView mImgviewVolumeFull;
    private ImageView mImgviewVolumeSmall;
    private ProgressBar mProgressBar;
    private RelativeLayout mRlayoutBottomFull;
    private RelativeLayout mRlayoutBottomSmall;
    private RelativeLayout mRlayoutGifView;
    private RelativeLayout mRlayoutTopFull;
    private SeekBar mSeekbarProgressFull;
    private VerticalSeekBarNew mSeekbarVolumeFull;
    private VerticalSeekBarNew mSeekbarVolumeSmall;
    private TextView mTxtvewChannelName;
    private boolean mbISTVRemind = false;
    private ImageView mImgNoFlowLogo;
    // 当前播放器音量
    private int mVolume;
    private TextView mTxtvewStbName;
    private boolean mSoundEnabled = true;
    private TextView mTxtvewProgramTime;
    private ListView mListViewChannel;
    private SeekBar mSeekbarProgressSmall;
    private ImageView mImgvewNexEpisode;
    private TextView mTxtvewPlayTimeSmall;
    private TextView mTxtvewTotalTimeSmall;
    private TextView mTxtvewPlayTimeFull;
    private TextView mTxtvewTotalTimeFull;
    private ImageView mImgviewPauseSmall;
    private ImageView mImgvewTVResumeSmall;
    private Bundle mPlayingBundle;
    private UIPlayerFragment.VolumeReceiver mVolumeReceiver;
    private boolean isSuspension = false;
    private boolean mIsFromRecommend;

    @Override
    protected void showPushBtn() {

        distinguishLocalOrOnlinePlayWhenVodOrSitcom();

        // The downloaded-page case is checked first and takes priority over both authentication
        // branches.
        if (mIsFromDownloadedPage) {
            LogEx.e("UIPlayerFragment", "if from downloaded: yes.");
            setParametersWhenFromDownloadedPage();
        } else if (miAuthId != 0) {
            setOrderAndMultiRatesParametersWhenAuthThroughFailed();
        } else {
            setOrderAndMultiRatesParametersWhenAuthThroughSuccessed();
        }
    }

    private void setMainPanelLive() {
        mTxtvewChannelName.setVisibility(View.VISIBLE);
        mTxtvewProgramTime.setVisibility(View.VISIBLE);

        // Without mTsAvailble the whole progress row is hidden in both screen sizes, whatever the
        // auth or render state.
        if (mTsAvailble) {
            mSeekbarProgressFull.setVisibility(View.VISIBLE);
            mTxtvewPlayTimeFull.setVisibility(View.VISIBLE);
            mTxtvewTotalTimeFull.setVisibility(View.VISIBLE);
            mSeekbarProgressSmall.setVisibility(View.VISIBLE);
            mTxtvewPlayTimeSmall.setVisibility(View.VISIBLE);
            mTxtvewTotalTimeSmall.setVisibility(View.VISIBLE);
            // Seeking is always disabled when authentication failed (miAuthId non-zero). Otherwise
            // it is enabled only once rendering has started.
            if (miAuthId != 0) {
                mSeekbarProgressFull.setEnabled(false);
                mSeekbarProgressSmall.setEnabled(false);
            } else {

                mSeekbarProgressFull.setEnabled(mRenderStart);
                mSeekbarProgressSmall.setEnabled(mRenderStart);
            }
            //时移支持后显示
            if (mIsTimeShifing || mIsTimeShifChanging) {
                mImgviewPauseFull.setVisibility(View.VISIBLE);
                mImgvewTVResumeFull.setVisibility(View.VISIBLE);
                mImgviewPauseSmall.setVisibility(View.VISIBLE);
                mImgvewTVResumeSmall.setVisibility(View.VISIBLE);
            } else {
                mImgviewPauseFull.setVisibility(View.INVISIBLE);
                mImgvewTVResumeFull.setVisibility(View.INVISIBLE);
                mImgviewPauseSmall.setVisibility(View.INVISIBLE);
                mImgvewTVResumeSmall.setVisibility(View.INVISIBLE);
            }
        } else {
            mSeekbarProgressFull.setVisibility(View.INVISIBLE);
            mTxtvewPlayTimeFull.setVisibility(View.INVISIBLE);
            mTxtvewTotalTimeFull.setVisibility(View.INVISIBLE);
            mImgviewPauseFull.setVisibility(View.INVISIBLE);
            mImgvewTVResumeFull.setVisibility(View.INVISIBLE);
            mSeekbarProgressSmall.setVisibility(View.INVISIBLE);
            mTxtvewPlayTimeSmall.setVisibility(View.INVISIBLE);
            mTxtvewTotalTimeSmall.setVisibility(View.INVISIBLE);
            mImgviewPauseSmall.setVisibility(View.INVISIBLE);
            mImgvewTVResumeSmall.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showMediaController() {
        // When controls are not shown by click, this only toggles the sensor checkbox and changes
        // nothing else.
        if (!isClickToShowControlUI) {
            if (mSensorCheckBoxFullScreen1 != null && mSensorCheckBoxFullScreen1.getVisibility() != View.VISIBLE) {
                mSensorCheckBoxFullScreen1.setVisibility(View.VISIBLE);
            } else if (mSensorCheckBoxFullScreen1 != null) {
                mSensorCheckBoxFullScreen1.setVisibility(View.GONE);
            }
        } else {
            showNavigationBar();
            showCastView();
            if (mIsFullScreen) {
                // The channel list is offered in full screen only for live TV or VOD.
                if (mIsLiveTv || mIsVod) {
                    showChannelListView(true);
                } else {
                    showChannelListView(false);
                }
                // The next-episode button shows only for content type "10" with episodes left.
                // Example: episode 3 of 10 shows it, episode 10 of 10 hides it.
                if ("10".equals(mstrContentType) && miCurEpisode < miAllEpisodes) {
                    mImgvewNexEpisode.setVisibility(View.VISIBLE);
                } else {
                    mImgvewNexEpisode.setVisibility(View.GONE);
                }
                if (mRlayoutFullScreenControl.getVisibility() != View.VISIBLE) {
                    // The back button is shown unless several multi-window players are running.
                    if (!mIsMultiWindowToPlay || mIsOnlyOneMultiWindowPlaying) {
                        mImgviewBack.setVisibility(View.VISIBLE);
                    }
                    mRlayoutFullScreenControl.setVisibility(View.VISIBLE);
                    mSensorCheckBoxFullScreen1.setVisibility(View.VISIBLE);
                    mRlayoutFullScreenControl.requestLayout();
                }
            } else {
                showChannelListView(false);
                if (mRlayoutSmallScreenControl.getVisibility() != View.VISIBLE) {
                    mImgviewBack.setVisibility(View.GONE);
                    // A floating window never gets the small-screen controls, but still requests
                    // layout.
                    if (!mbIsFloating) {
                        mRlayoutSmallScreenControl.setVisibility(View.VISIBLE);
                    }
                    mRlayoutSmallScreenControl.requestLayout();
                }
            }
        }
    }

    @Override
    public void hideMediaController() {
        showChannelListView(false);
        // The back button and channel list are hidden in both screen modes.
        mImgviewBack.setVisibility(View.GONE);
        hidCastView();
        if (mIsFullScreen) {
            hideNavigationBar();
            if (mRlayoutFullScreenControl != null) {
                // INVISIBLE keeps the panel's layout space, unlike GONE.
                mRlayoutFullScreenControl.setVisibility(View.INVISIBLE);
                mSensorCheckBoxFullScreen1.setVisibility(View.GONE);
                mRlayoutFullScreenControl.requestLayout();
            }
        } else {
            if (mRlayoutSmallScreenControl != null) {
                mRlayoutSmallScreenControl.setVisibility(View.INVISIBLE);
                mRlayoutSmallScreenControl.requestLayout();
            }
        }
    }

    @Override
    protected void setPlayState(int iPlayState) {
        // 1 shows the play drawable and 2 shows the pause drawable. Any other value leaves both
        // icons unchanged.
        switch (iPlayState) {
            case 1:
                mImgviewPauseFull.setImageResource(R.drawable.player_btn_play);
                mImgviewPauseSmall.setImageResource(R.drawable.player_btn_play);
                break;
            case 2:
                mImgviewPauseFull.setImageResource(R.drawable.player_btn_pause);
                mImgviewPauseSmall.setImageResource(R.drawable.player_btn_pause);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setPlayProgress(int iPlayingTime, int iContentDuration) {
        // Max is set before progress because SeekBar clamps progress to the current max. Reversing
        // the order could clip the position against the previous duration.
        mSeekbarProgressFull.setMax(iContentDuration);
        mSeekbarProgressSmall.setMax(iContentDuration);
        mSeekbarProgressFull.setProgress(iPlayingTime);
        mSeekbarProgressSmall.setProgress(iPlayingTime);
    }

    @Override
    protected void showWaitDialog() {
        // The spinner is shown only when playback is allowed, but dismissWaitDialog always hides
        // it.
        if (mbIsCouldPlay) {
            if (null != mProgressBar) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void dismissWaitDialog() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean bIsHide(MotionEvent event) {
        return mIsFullScreen ? bIsHideFullScreen(event) : bIsHideSmallScreen(event);
    }

    private boolean bIsHideFullScreen(MotionEvent event) {
        int i = (int) event.getRawX(), y = (int) event.getRawY();
        int[] location = new int[2];
        mRlayoutTopFull.getLocationOnScreen(location);
        int m_rlayoutPlayTitleX = location[0], m_rlayoutPlayTitleY = location[1];
        LogEx.b("Player", "titleX:" + m_rlayoutPlayTitleX + "titleXY：" + m_rlayoutPlayTitleY);

        mRlayoutBottomFull.getLocationOnScreen(location);
        int m_rlayoutMainPanelX = location[0], m_rlayoutMainPanelY = location[1];
        LogEx.b("Player", "main panelX:" + m_rlayoutMainPanelX + "main panelY：" + m_rlayoutMainPanelY);

        // True only when the touch lies between the bottom edge of the top bar and the top edge of
        // the bottom panel, both edges included. X is ignored. Example: top bar at y=0 with height
        // 100 and bottom panel at y=900 gives true for y=500 and false for y=50 or y=950.
        if (y >= mRlayoutTopFull.getHeight() + m_rlayoutPlayTitleY && y <= m_rlayoutMainPanelY) {
            return true;
        }
        return false;
    }

    private boolean bIsHideSmallScreen(MotionEvent event) {
        int i = (int) event.getRawX(), y = (int) event.getRawY();
        int[] location = new int[2];

        mRlayoutBottomSmall.getLocationOnScreen(location);
        int m_rlayoutMainPanelX = location[0], m_rlayoutMainPanelY = location[1];
        LogEx.b("Player", "main panelX:" + m_rlayoutMainPanelX + "main panelY：" + m_rlayoutMainPanelY);
        // In small screen any touch at or above the top of the bottom panel counts, including the
        // panel's top edge itself.
        if (y <= m_rlayoutMainPanelY) {
            return true;
        }
        return false;
    }

    /**
     * 描述：切换为全屏显示
     * @param iSkipToLeft
     * @return void
     */
    private void skipToFullScreen(int iSkipToLeft) {
        LogEx.b("UIPlayerFragment", "skipToFullScreen");
        mbIsFloating = false;
        mIsShowFloatWindow = false;
        // Gestures stay off while the layout switches, so touches made during the change do not
        // start gesture handling. The delayed task further down turns them back on.
        mIsEnableGestureDetector = false;
        // 需要隐藏悬浮窗口
        mContainerFloatWind.setVisibility(View.INVISIBLE);
        // Hide the controls while mIsFullScreen is still false, so hideMediaController hides the
        // small-screen panel. The flag is then set, so showMediaController opens the full-screen
        // panel. Swapping these steps would leave the small panel showing.
        skipScreenStopGesture();
        hideMediaController();
        dismissDialog();
        dismissPopWindow();
        mIsFullScreen = true;
        showMediaController();
        if (mPlayerUICallBack != null) {
            mPlayerUICallBack.skipToFullScreen(iSkipToLeft);
            getSTBName();
        }

        if (mIsVRVideo) {
            enableCardBoardVideo();
        }

        if (mListViewChannel != null) {
            setChannelListViewLayoutParams();
        }
        // The pause-ad view is resized to 320x240 dp and centred. Example: at density 2.0 this
        // gives 640x480 px.
        if (mbhasPauseAd) {
            int widthPx = DensityUtil2.dp2px(mActivity, 320.0F);
            int heightPx = DensityUtil2.dp2px(mActivity, 240.0F);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRlayoutGifView.setLayoutParams(layoutParams);
        }
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).scalePlayer(true);
        }

        avoidPopBug();
        showBackBtn(false);
        // The channel-list switch is shown only for content type "2" when not projecting. With no
        // playing bundle its visibility is left unchanged.
        if (!"2".equals(mstrContentType)) {
            mImgChannelListSwitch.setVisibility(View.GONE);
        } else {
            // 非投屏时显示频道列表切换按钮
            if (mPlayingBundle != null) {
                boolean isProjection = mPlayingBundle.getBoolean("isProjection");
                if (!isProjection) {
                    mImgChannelListSwitch.setVisibility(View.VISIBLE);
                }
            }
        }
        // Gestures come back on 500 ms after the switch. A second full-screen switch within that
        // window keeps them off until its own timer fires.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsEnableGestureDetector = true;
            }
        }, 500);

    }

    @Override
    public void skipToFullScreen() {
        skipToFullScreen(0);
    }

    public void avoidPopBug() {

        if (mActivity instanceof MainActivity) {
            // 规避pop弹出bug：关闭以下页面
            if ("2".equals(mstrContentType) || "4".equals(mstrContentType)) {
                MainActivity activity = ((MainActivity) mActivity);
                List<SupportFragment> needlist = new ArrayList<>();
                needlist.add((BookMarkNewFragment) activity
                        .findFragment(BookMarkNewFragment.class));
                needlist.add((SubscriptionFragment) activity
                        .findFragment(SubscriptionFragment.class));
                needlist.add((AccountFragment) activity
                        .findFragment(AccountFragment.class));
                needlist.add((DownloadNewFragment) activity.findFragment(DownloadNewFragment.class));
                needlist.add((FavoriteFragment) activity.findFragment(FavoriteFragment.class));
                needlist.add((FavoriteNewFragment) activity.findFragment(FavoriteNewFragment.class));
                needlist.add((MyOrderFragment) activity.findFragment(MyOrderFragment.class));
                needlist.add((BookingFragment) activity.findFragment(BookingFragment.class));
                needlist.add((HelpFeedBackNewFragment) activity.findFragment(HelpFeedBackNewFragment.class));
                needlist.add((SettingsFragment) activity.findFragment(SettingsFragment.class));
                needlist.add((MessageCenterFragment) activity.findFragment(MessageCenterFragment.class));
                needlist.add((MineAccountPackageFlowFragment) activity.findFragment(MineAccountPackageFlowFragment.class));
                needlist.add((PrepaidRefillFragment) activity.findFragment(PrepaidRefillFragment.class));
                needlist.add((SignDetailFragmnet) activity.findFragment(SignDetailFragmnet.class));
                needlist.add((SignListFragmnet) activity.findFragment(SignListFragmnet.class));
                needlist.add((VideoFilterFragment) activity.findFragment(VideoFilterFragment.class));
                needlist.add((ColumnSortFragment) activity.findFragment(ColumnSortFragment.class));

                // findFragment gives null for pages not on the stack, so those are skipped. Pages
                // that are found are popped in list order.
                for (SupportFragment xxxFragment : needlist) {
                    if (xxxFragment == null) {
                        continue;
                    }
                    xxxFragment.pop();
                }
            }

        }
    }

    private void sysMultiWindowInformationWhenSkipToSmallScreen() {
        MultiPlayWindowEvent event = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_PLAYER);
        // The content code is attached only when the channel list is non-empty. Otherwise the
        // event and message go out without it.
        if (playChannelList.size() > 0) {
            event.setContentCode(playChannelList.get(0).getContentCode());
        }
        event.setReleaseRequired(true);
        EventBus.getDefault().post(event);

        // 系统多屏播放情况
        Message message = new Message();
        message.what = 5;
        Bundle bundle = new Bundle();
        if (playChannelList.size() > 0) {
            bundle.putString("contentCode", playChannelList.get(0).getContentCode());
        }
        bundle.putBoolean("IsMute", false);
        message.setData(bundle);
        mMultiWindowPlayerHandler.sendMessage(message);
    }

    @Override
    public void skipToSmallScreen() {
        // In the TV-remind path the player is released and hidden, and the screen is forced back
        // to portrait. This happens when the main fragment's current ID is not 2, and the method
        // returns without the normal small-screen steps. The flag is cleared first, so this branch
        // runs at most once per setting.
        if (mbISTVRemind && mActivity instanceof MainActivity) {
            mbISTVRemind = false;
            if (((MainActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.base_container) instanceof MainFragment) {
                MainFragment mainFragment = (MainFragment) ((MainActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.base_container);
                if (mainFragment != null && 2 != mainFragment.getCurrentFragmentID()) {
                    ((MainActivity) mActivity).movePlayer(((MainActivity) mActivity).mStatusBarHeight);
                    ((MainActivity) mActivity).getPlayerLayout().setVisibility(View.GONE);
                    mPlayer.release();
                    ((MainActivity) mActivity).scalePlayer(false);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    EventBus.getDefault().post(new TabVisibility(false));
                    return;
                }
            }
        }

        LogEx.b("UIPlayerFragment", "skipToSmallScreen");
        // In multi-window play, only the release event and handler message are sent. The local UI
        // is not switched back to small screen.
        if (mIsMultiWindowToPlay) {
            sysMultiWindowInformationWhenSkipToSmallScreen();
        } else {
            if (mPlayerUICallBack != null) {
                if (mIsVRVideo) {
                    disableCardBoardVideo();
                }
                dismissDialog();
                dismissPopWindow();
                hideChannelList();
                // Same order as in skipToFullScreen: hide while still in full-screen mode, which
                // also hides the navigation bar and the full panel. Then clear the flag and show
                // the small-screen panel.
                hideMediaController();
                mIsFullScreen = false;
                showMediaController();
                // TextUtils.equals treats a null login extra as not equal, so the free-flow logo
                // is hidden in that case.
                if (TextUtils.equals("1", LoginInfoHelper.getLoginExtraStatic("Is_Show_Free_Flow"))) {
                    noFlowLogofullScreen();
                } else {
                    mImgNoFlowLogo.setVisibility(View.GONE);
                }
                flMultiPlayManager.setVisibility(View.GONE);
                skipScreenStopGesture();
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).scalePlayer(false);
                    ((MainActivity) mActivity).movePlayer(((MainActivity) mActivity).mStatusBarHeight);
                }
                if (mPlayerUICallBack != null) {
                    if (mIsLiveTv) {
                        // The MainActivity callback is installed only for live TV while suspended.
                        if (isSuspension) {
                            setICallBackInstance((MainActivity) mActivity);
                        }
                    }
                    mPlayerUICallBack.skipToSmallScreen(mIsFromRecommend);
                }
            }

        }

    }

    public void showLoading() {
        if (mRlPlayerLoading != null) {
            mRlPlayerLoading.setVisibility(View.VISIBLE);
        }
    }

    private void getSTBName() {
        // Without a selected device the label shows the no-STB text instead of a name.
        if (null == IPTVDLNAMgr.getInstance().getDevice()) {
            mTxtvewStbName.setText(R.string.toast_nostb);
        } else {
            FragmentActivity fa = getActivity();
            if (fa != null) {
                SharedPreferences sp = fa.getSharedPreferences("stbcachefile", fa.MODE_PRIVATE);
                Device dmr = IPTVDLNAMgr.getInstance().getDevice();
                String friendlyName = dmr.getFriendlyName();
                // Name fallback: friendly name, then MAC address, then "". A name cached in
                // "stbcachefile" under the device UDN overrides all three.
                if (null == friendlyName) {
                    friendlyName = dmr.getMacAddress();
                }
                if (null == friendlyName) {
                    friendlyName = "";
                }
                friendlyName = sp.getString(dmr.getUDN(), friendlyName);
                mTxtvewStbName.setText(friendlyName);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogEx.b("UIPlayerFragment", "onKeyDown() is called");
        LogEx.e("UIPlayerFragment", "Key click is " + keyCode);
        // Back is consumed only for the positive video type. Every other key returns false so the
        // caller handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && VEDIO_TYPE_POSITIVE == miVideoType) {
            LogEx.e("UIPlayerFragment", "Key click is Back key");
            releasePlayer();
            return true;
        }
        return false;
    }

    private void changVolumeBtn() {
        LogEx.b("Player", "mSoundEnabled:" + mSoundEnabled);
        if (mSoundEnabled) {
            // 打开声音
            mImgviewVolumeSmall.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_normal));
            mImgviewVolumeFull.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_normal));
            mSeekbarVolumeFull.setProgress(mVolume);
            mSeekbarVolumeSmall.setProgress(mVolume);
            // Flag 0 sets the stream volume without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);

        } else {
            // 关闭声音
            mImgviewVolumeSmall.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_mute));
            mImgviewVolumeFull.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_mute));
            // Muting saves the current stream level before setting it to 0. The unmute branch
            // above restores exactly this saved level.
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            LogEx.b("Player", "mVolume:" + mVolume);

            mSeekbarVolumeFull.setProgress(0);
            mSeekbarVolumeSmall.setProgress(0);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    private void registerVolumeReceiver() {
        mVolumeReceiver = new UIPlayerFragment.VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mActivity.registerReceiver(mVolumeReceiver, filter);
    }

    /**
     * The channel list is hidden before exiting, and the result is whatever exitPlay returns.
     */
    public boolean keyBack() {
        LogEx.e("UIPlayerFragment", "keyBack");
        hideChannelList();
        return exitPlay();
    }

}
