package com.talletia.iptvclient.android.common.player.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.view.VerticalSeekBarNew;
import com.talletia.iptvclient.android.common.customview.view.imageview.AdImageView;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.tv.adapter.channel.AdapterTvChannel;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.ChannelCodeBean;
import unnamed.LoginInfoHelper;
import unnamed.ImageLoader;

public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener,
        IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback {

    private ImageView mImgviewFullSreen;
    private ImageView mImgviewFloatFull;
    private TextView mTxtviewTimer;
    private Button mBtnMultiRateVideoFull;
    private Button mBtnMultiRateVideoSmall;
    private Button mBtnOrderSmall;
    private Button mBtnOrder;
    private Button mBtnOrderFull;
    private ImageView mImgviewBack;
    private ImageView mImgviewPushToSTBFull;
    protected ImageView mImgviewPushToSTBSmall;
    private ImageView mImgviewPauseFull;
    private ImageView mImgviewPauseSmall;
    private ImageView mImgview360Video;
    private ImageView mImgMultiPlayer;
    private ImageView mImgviewVRGlasses;

    private ImageView mImgvewStbSelect;
    private ImageView mImgviewVolumeFull;
    private ImageView mImgviewVolumeSmall;
    private ImageView mImgviewFloatSmall;

    private ImageView mTvShareBtnFullScreen;

    private ImageView mTvShareBtnSmallScreen;

    // 时移退出按钮
    private ImageView mImgvewTVResumeFull;
    private ImageView mImgvewTVResumeSmall;
    private ImageView mImgvewPreEpisode;
    private ImageView mImgvewNexEpisode;

    private SeekBar mSeekbarProgressFull;
    private SeekBar mSeekbarProgressSmall;

    /**
     * 音量控制seekBar
     */
    private VerticalSeekBarNew mSeekbarVolumeFull;
    private VerticalSeekBarNew mSeekbarVolumeSmall;
    private ImageView mImgviewFullOrSmallSwith;

    /**
     * 多窗口切换大小屏按钮listener
     */
    protected View.OnClickListener mMultiWindowFullOrSmallSwitchListener;

    protected View.OnClickListener mMultiWindowCloseListener;

    protected View.OnClickListener mMultiWindowReplayListener;

    private RelativeLayout playView;

    private RelativeLayout mRlGestureHelperView;

    private LinearLayout mRlayoutStbSelect;

    private LinearLayout mLlayoutContinueToPlay;

    /**
     * 多窗口模式时的切换大小屏按钮
     */
    private ImageView mMultiWindowFullOrSmallSwitchButton;

    private ImageView mMultiWindowCloseButton;

    private ImageView mMultiWindowReplayButton;

    private ImageView mImgvewSubtFull;
    private ImageView mImgvewAudioFull;
    private ListView mListViewChannel;

    private ImageView mImgChannelListSwitch;
    /**
     * While true, releasing the lock does not re-enable the orientation listener.
     */
    private boolean mbISTVRemind = false;
    private AdapterTvChannel mTvChannelAdapter;

    private Button mBtnLogin;
    private ImageView mImgNoFlowLogo;//免流量图片
    private RelativeLayout mAdCornerLayout0;
    private RelativeLayout mAdCornerLayout1;
    private RelativeLayout mAdCornerLayout3;
    private RelativeLayout mAdCornerLayout4;


    @Override
    protected void showHideCornerAdImg(List<AdImageView> adImageViews) {
        for (final AdImageView adImageView : adImageViews) {
            // Each ad appears offset seconds after this call and hides duration seconds after it
            // appears. For example, offset 5 and duration 10 show it from 5000 ms to 15000 ms.
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The runnable may run after the fragment has left its activity, so nothing is
                    // loaded or attached without one.
                    if (adImageView != null && getActivity() != null) {
                        ImageLoader.with(getActivity()).load(adImageView.getUrl()).into(adImageView);
                        // Only corner positions 0, 1, 3 and 4 have a layout. Any other position is
                        // loaded but never added to a layout. Clearing first keeps one ad per
                        // corner.
                        switch (adImageView.getPosition()) {
                            case 0:
                                mAdCornerLayout0.removeAllViews();
                                mAdCornerLayout0.addView(adImageView);
                                break;
                            case 1:
                                mAdCornerLayout1.removeAllViews();
                                mAdCornerLayout1.addView(adImageView);
                                break;
                            case 3:
                                mAdCornerLayout3.removeAllViews();
                                mAdCornerLayout3.addView(adImageView);
                                break;
                            case 4:
                                mAdCornerLayout4.removeAllViews();
                                mAdCornerLayout4.addView(adImageView);
                                break;
                            default:
                                break;
                        }
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // INVISIBLE keeps the ad's space in its corner layout, unlike
                                // GONE.
                                adImageView.setVisibility(View.INVISIBLE);
                            }
                        }, adImageView.getDuration() * 1000);
                    }
                }
            }, adImageView.getOffset() * 1000);

        }
    }

    /**
     * Set only by the lock checkbox listener in the code shown.
     */
    public boolean mbLocked = false;
    public OrientationEventListener mOrEventListener;
    /**
     * Last orientation applied from the sensor, compared against each new reading.
     */
    private int mOrientation;
    private Handler uiHandler;


    @Override
    protected void setBtnDefinitionType(String strDefinition) {
        // Definition codes "1", "2" and "4" and the local and HC types map to labels. Any other
        // value leaves both buttons unchanged.
        if ("1".equals(strDefinition)) {
            // Full-screen and small-screen buttons always receive the same label.
            mBtnMultiRateVideoFull.setText(R.string.play_vedio_type_sd);
            mBtnMultiRateVideoSmall.setText(R.string.play_vedio_type_sd);
        } else if ("2".equals(strDefinition)) {
            mBtnMultiRateVideoFull.setText(R.string.play_vedio_type_sd_h);
            mBtnMultiRateVideoSmall.setText(R.string.play_vedio_type_sd_h);
        } else if ("4".equals(strDefinition)) {
            mBtnMultiRateVideoFull.setText(R.string.play_vedio_type_hd);
            mBtnMultiRateVideoSmall.setText(R.string.play_vedio_type_hd);
        } else if (STR_URL_TYPE_LOCAL.equals(strDefinition)) {
            mBtnMultiRateVideoFull.setText(R.string.play_vedio_type_local);
            mBtnMultiRateVideoSmall.setText(R.string.play_vedio_type_local);
        } else if (STR_URL_TYPE_HC.equals(strDefinition)) {
            mBtnMultiRateVideoFull.setText(R.string.play_vedio_type_hc);
            mBtnMultiRateVideoSmall.setText(R.string.play_vedio_type_hc);
        }
    }

    private void initMultiWindowFullOrSmallSwitchOnClickListener() {

        mMultiWindowFullOrSmallSwitchListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 通知首页刷新背景图片
                MultiPlayWindowEvent fullOrSmallEvent = new MultiPlayWindowEvent(
                        MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                // Action type 2 marks this refresh as coming from the full or small switch.
                fullOrSmallEvent.setActionType(2);
                EventBus.getDefault().post(fullOrSmallEvent);
                // 通知播放器切换窗口大小
                Message msg = new Message();
                // The handler receives what 2 and arg1 2 plus this window's view id, so it can
                // tell which multi-window player to resize.
                msg.what = 2;
                msg.arg1 = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("ViewIdInMultiWidnow", mViewIdInMultiWindow);
                msg.setData(bundle);
                mMultiWindowPlayerHandler.sendMessage(msg);
                // Once one window fills the player, its switch button is hidden and sound is
                // turned back on.
                mIsOnlyOneMultiWindowPlaying = true;
                mMultiWindowFullOrSmallSwitchButton.setVisibility(View.GONE);
                // 切换到单窗口模式时默认开启声音
                setIsMute(false);
            }
        };
    }


    private void initMultiWindowCloseOnClickListener() {

        mMultiWindowCloseListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The multi-window player is released before the general player release.
                releaseMultiWindowPlayer();
                releasePlayer();
            }
        };
    }


    private void initMultiWindowReplayOnClickListener() {

        mMultiWindowReplayListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        };
    }


    private void setWidgtListener() {
        // These listener fields must be created before setWidgetsOnClickListener runs at the end
        // of this method. Otherwise the multi-window buttons get null listeners.
        initMultiWindowFullOrSmallSwitchOnClickListener();
        initMultiWindowCloseOnClickListener();
        initMultiWindowReplayOnClickListener();

        mRlayoutPlayerContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The return value of onTouchEvent decides whether the touch is consumed before
                // click handling.
                return onTouchEvent(event);
            }
        });

        mListViewChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected channel does nothing. The size check protects the
                // index because the adapter rows may outnumber mChildChannelList.
                if (mTvChannelAdapter.getSelectItem() != position) {
                    hideChannelList();
                    mTvChannelAdapter.setSelectItem(position);
                    mTvChannelAdapter.notifyDataSetChanged();
                    if (position < mChildChannelList.size()) {
                        // Inside MainActivity the channel change is posted as an event; in other
                        // activities the channel is queried directly.
                        if (mActivity instanceof MainActivity) {
                            EventBus.getDefault().post(new ChannelCodeBean(mChildChannelList.get(position).getChannelcode()));
                        } else {
                            sdkQueryChannelInfo(mChildChannelList.get(position).getChannelcode());
                        }
                    }
                }
            }
        });
        mListViewChannel.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Channel prevues load in pages of 20 rows. For example, last visible row
                        // 45 gives page 2. An empty list gives -1 / 20, which is 0 under Java
                        // integer division.
                        currentPage = mLastVisibleItem / 20;
                        // Guards the pages index. Only a page still marked 0 is fetched; the timed
                        // message 3 is queued after 10 seconds either way.
                        if (currentPage < pages.length) {
                            if (pages[currentPage] == 0) {
                                getPrevueOfChannels();
                            }
                            uiHandler.sendEmptyMessageDelayed(3, 10000);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // A new touch scroll cancels the pending message 3 queued when scrolling
                        // last stopped, so only the latest idle position triggers it.
                        uiHandler.removeMessages(3);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row. For example, 10 + 8 - 1 = 17. With no visible
                // rows this is one before the first.
                mLastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // mstrContentType must be non-null here. For any other content type the orientation
        // listener stays null, which is why every later use checks it.
        if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
            mOrEventListener = new OrientationEventListener(mActivity.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device
                    // lies flat or the angle is unclear.
                    if (rotation == -1)
                        return; // Unknow orientation.
                    int orientation = convert2Orientation(rotation);
                    // Sensor callbacks arrive continuously. Acting only on a change of the
                    // converted orientation stops the screen mode from being reapplied on every
                    // reading.
                    if (orientation == mOrientation)
                        return;
                    mOrientation = orientation;
                    // 0 and 8 are landscape and reverse landscape for setRequestedOrientation.
                    // Either one enters full screen.
                    if (mOrientation == 8 || mOrientation == 0) {
                        skipToFullScreen(mOrientation);
                        mActivity.setRequestedOrientation(mOrientation); // set
                        // orientation
                        if (TextUtils.equals("1", LoginInfoHelper.getConfig("Is_Show_Free_Flow"))) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
                            if (lp != null) {
                                // Margins are in pixels. The free-flow logo moves only when the
                                // Is_Show_Free_Flow setting is exactly "1".
                                lp.setMargins(0, 55, 400, 0);
                                mImgNoFlowLogo.setLayoutParams(lp);
                            }
                        }
                    } else if (mOrientation == 1 && mIsNeedSwitch) {
                        skipToSmallScreen();
                        mActivity.setRequestedOrientation(mOrientation); // set
                        // orientation
                        if (TextUtils.equals("1", LoginInfoHelper.getConfig("Is_Show_Free_Flow"))) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
                            if (lp != null) {
                                lp.setMargins(0, 85, 110, 0);
                                mImgNoFlowLogo.setLayoutParams(lp);
                            }

                        }
                    }
                }
            };

        }
        mSensorCheckBoxFullScreen1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogEx.debug("UIPlayerFragment", "mSensorCheckBox   --  1 " + isChecked);
                // Checked means the screen is locked. Controls and gestures are then turned off
                // until it is unchecked.
                if (isChecked) {
                    mbLocked = true;
                } else {
                    mbLocked = false;
                }
                LogEx.debug("UIPlayerFragment", "mSensorCheckBox   --  1 " + isChecked);
                // When a single multi-window player is showing, the sensor state is posted as an
                // event instead of toggling the local orientation listener.
                if (mIsOnlyOneMultiWindowPlaying && mIsMultiWindowToPlay) {
                    MultiPlayWindowEvent multiplayEvent = new MultiPlayWindowEvent(
                            MultiPlayWindowEvent.MultiPlayWindowEventType.CONTROL_GRAVITY_INDUCTION_IS_OPEN);
                    if (isChecked) {
                        multiplayEvent.setGravityInductionOpen(false);
                        isClickToShowControlUI = false;
                        mIsEnableGestureDetector = false;
                        hideMediaController();
                    } else {
                        multiplayEvent.setGravityInductionOpen(true);
                        isClickToShowControlUI = true;
                        mIsEnableGestureDetector = true;
                        showMediaController();
                    }
                    EventBus.getDefault().post(multiplayEvent);

                } else {
                    if (isChecked) {
                        isClickToShowControlUI = false;
                        mIsEnableGestureDetector = false;
                        if (mOrEventListener != null) {
                            mOrEventListener.disable();
                        }
                        hideMediaController();
                    } else {
                        isClickToShowControlUI = true;
                        mIsEnableGestureDetector = true;
                        // While mbISTVRemind is true, unlocking does not restart orientation
                        // tracking.
                        if (mOrEventListener != null && !mbISTVRemind) {
                            mOrEventListener.enable();
                        }
                        showMediaController();
                    }
                }
                // This block applies the same lock state again, but only when an orientation
                // listener exists.
                if (isChecked) {
                    if (mOrEventListener != null) {
                        isClickToShowControlUI = false;
                        mIsEnableGestureDetector = false;
                        if (mIsOnlyOneMultiWindowPlaying && mIsMultiWindowToPlay) {
                            MultiPlayWindowEvent multiplayEvent = new MultiPlayWindowEvent(
                                    MultiPlayWindowEvent.MultiPlayWindowEventType.CONTROL_GRAVITY_INDUCTION_IS_OPEN);
                            multiplayEvent.setGravityInductionOpen(false);
                            EventBus.getDefault().post(multiplayEvent);
                        } else if (mOrEventListener != null) {
                            mOrEventListener.disable();
                        }
                        hideMediaController();
                    }
                } else {
                    if (mOrEventListener != null) {
                        isClickToShowControlUI = true;
                        mIsEnableGestureDetector = true;
                        if (mIsOnlyOneMultiWindowPlaying && mIsMultiWindowToPlay) {
                            MultiPlayWindowEvent multiplayEvent = new MultiPlayWindowEvent(
                                    MultiPlayWindowEvent.MultiPlayWindowEventType.CONTROL_GRAVITY_INDUCTION_IS_OPEN);
                            multiplayEvent.setGravityInductionOpen(true);
                            EventBus.getDefault().post(multiplayEvent);
                        } else if (mOrEventListener != null && !mbISTVRemind) {
                            mOrEventListener.enable();
                        }
                        showMediaController();
                    }
                }
            }
        });
        setWidgetsOnClickListener();
    }

    private void setWidgetsOnClickListener() {
        playView.setOnClickListener(this);
        mImgviewVRGlasses.setOnClickListener(this);
        mImgview360Video.setOnClickListener(this);
        mRlayoutPlayerContainer.setOnClickListener(this);
        mLlayoutContinueToPlay.setOnClickListener(this);
        mImgviewFullOrSmallSwith.setOnClickListener(this);
        mImgviewPushToSTBFull.setOnClickListener(this);
        mImgviewVolumeFull.setOnClickListener(this);
        mRlayoutStbSelect.setOnClickListener(this);
        mImgvewSubtFull.setOnClickListener(this);
        mImgvewAudioFull.setOnClickListener(this);
        mImgviewFullSreen.setOnClickListener(this);
        mBtnMultiRateVideoFull.setOnClickListener(this);
        mImgvewPreEpisode.setOnClickListener(this);
        mImgvewNexEpisode.setOnClickListener(this);
        mImgviewPushToSTBSmall.setOnClickListener(this);
        mImgviewVolumeSmall.setOnClickListener(this);
        mImgvewStbSelect.setOnClickListener(this);
        mBtnMultiRateVideoSmall.setOnClickListener(this);
        mBtnOrder.setOnClickListener(this);
        mBtnOrderFull.setOnClickListener(this);
        mBtnOrderSmall.setOnClickListener(this);
        mRlGestureHelperView.setOnClickListener(this);

        mTvShareBtnFullScreen.setOnClickListener(this);
        mTvShareBtnSmallScreen.setOnClickListener(this);
        mImgChannelListSwitch.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mImgviewFloatSmall.setOnClickListener(this);
        mImgviewFloatFull.setOnClickListener(this);
        mImgMultiPlayer.setOnClickListener(this);
        mTxtviewTimer.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the timer must be made unclickable after
        // its listener is attached; swapping these two lines would leave it clickable.
        mTxtviewTimer.setClickable(false);
        // Back, play or pause, seek, volume and time-shift exit use shared listeners. The full and
        // small variants of each control therefore behave the same.
        mImgviewBack.setOnClickListener(mExitListener);
        mImgviewPauseFull.setOnClickListener(mPlayPauseListener);
        mSeekbarProgressFull.setOnSeekBarChangeListener(mSeekbarPlayProgressListener);
        mSeekbarVolumeFull.setOnSeekBarChangeListener(mSeekbarVolumeListnerTwo);
        mImgvewTVResumeFull.setOnClickListener(mExitTVTimeShiftingListener);
        mImgvewTVResumeSmall.setOnClickListener(mExitTVTimeShiftingListener);
        mImgviewPauseSmall.setOnClickListener(mPlayPauseListener);
        mSeekbarProgressSmall.setOnSeekBarChangeListener(mSeekbarPlayProgressListener);
        mSeekbarVolumeSmall.setOnSeekBarChangeListener(mSeekbarVolumeListnerTwo);
        mMultiWindowFullOrSmallSwitchButton.setOnClickListener(mMultiWindowFullOrSmallSwitchListener);
        mMultiWindowCloseButton.setOnClickListener(mMultiWindowCloseListener);
        mMultiWindowReplayButton.setOnClickListener(mMultiWindowReplayListener);
    }

}
