package com.talletia.iptvclient.android.common.player.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.BrightControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.PlayControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.control.VoiceControlDialog;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.StbSelectDialogNew;
import com.talletia.iptvclient.android.common.customview.view.VerticalSeekBarNew;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.SlideRelativeLayout;
import com.talletia.iptvclient.android.common.eventbus.multi.EventBusPlayerMessage;
import com.talletia.iptvclient.android.common.function.manager.AuthManager;
import com.talletia.iptvclient.android.common.googlecast.PushMediaListener;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchFragmentNew;
import com.talletia.iptvclient.android.mobile.tv.adapter.channel.AdapterTvChannel;
import com.talletia.iptvclient.android.mobile.tv.fragment.LiveTVFragment;
import com.talletia.iptvclient.common.uiframe.gifview.GifImageView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;
import unnamed.ChannelDataManager;
import unnamed.ExitOptions;
import unnamed.ItemMoveEvent;
import unnamed.LoginInfoHelper;
import unnamed.PlayUserRateInfoEvent;
import unnamed.PushContentBean;
import unnamed.BooleanFlag;
import unnamed.ReturnCodeBean;
import unnamed.ToastManager;
import unnamed.UserPreference;
import unnamed.CollectionUtils3;

public class UIPlayerFragment extends ControlPlayerFragment implements
		View.OnClickListener, IFloatWinReleasePlayer,
		MultiScreenInteractionHelper.InteractionCallback {

	private static final int CAN_CLOSE_AD = 0;
	private static final String HIDE_ALL_SECONDS = "0";
	public static final String LOG_TAG = "UIPlayerFragment";
	private static final int PLAY_DIALOG_TIME_MESSAGE = 9;
	private static final String SHOW_END_SECONDS = "2";
	private static final String SHOW_FORMER_SECONDS = "1";
	String mixno;

	String playurl;

	String pushtype;

	String contentid;

	private PushMediaListener mGoogleCastCtrlListener;

	private boolean mbISTVRemind = false;

	private ViewPager mPausePicViewPager;

	private ImageView mJpgPuaseAd, mJpgCornerAd0, mJpgCornerAd1, mJpgCornerAd2, mJpgCornerAd3,mJpgCornerAd4;

	private GifImageView mGifPuaseAd, mGifCornerAd0, mGifCornerAd1, mGifCornerAd2, mGifCornerAd3,mGifCornerAd4;

	private TextView mTxtAd,mTxtErrorHint;

	private Button mBtnSubscribe, mBtnLogin, mBtnReplay, mBtnOrder,
			mBtnOrderSmall, mBtnOrderFull, mBtnChannelListSwitch,mBtnMultiRateVideoSmall,mBtnMultiRateVideoFull;

	private ProgressBar mProgressBar;

	private RelativeLayout mRlayoutBottomFull, mRlayoutTopFull;

	private RelativeLayout playView;
	private RelativeLayout mContainerBack;

	private View mNavBarStubView, mChannelLayoutStubView;

	private TextView mTxtviewTimer, mTxtUnLoginHint;

	private RelativeLayout mRlSTB;

	private LinearLayout mRlayoutStbSelect,
			mLlayoutSubscribe, mLlayoutChannelList, mLlayoutNetConnectionHint,
			mLlPlayEndReplay, mLlayoutContinueToPlay, mLlayoutLoginHint,
			mLlPlayerEnd, mLlPlayerError;

	private RelativeLayout mRLayoutPlayFullScreen, mRlayoutVolumeFull, mRlayoutVolumeSmall,
			mRLayoutPlaySmallScreen, mRlayoutBottomSmall,
			mRlayoutOrderHintFull, mRlayoutOrderHintSmall;

	private SlideRelativeLayout mRlayoutUIPlayerFragment;

	private ImageView mImgviewVolumeFull, mImgviewVolumeSmall,
			mImgviewBack, mImgviewPauseFull, mImgviewPauseSmall,
			mImgviewSrcIsOnlineOrLocalFlagFull,
			mImgviewSrcIsOnlineOrLocalFlagSmall, mImgview360Video, mImgvewPreEpisode,
			mImgvewNexEpisode, mImgvewSubtFull, mImgvewAudioFull, mImgviewVRGlasses,
			mImgviewFloatFull, mImgviewFloatSmall,mImgMultiPlayer,mImgNoFlowLogo;

	protected ImageView mImgviewPushToSTBSmall;

	private ImageView mImgviewFullSreen,
			mImgviewFullOrSmallSwith, mImgChannelListSwitch,
			mImgvewTVResumeFull, mImgvewTVResumeSmall,mImgviewPushToSTBFull,
			mTvShareBtnFullScreen, mTvShareBtnSmallScreen, mImgLoadingUp, mImgLoading,
			mImgLoadingDown;

	private VerticalSeekBarNew mSeekbarVolumeFull, mSeekbarVolumeSmall;

	private ViewStub mvewstubPushToTvPlay;

	private SeekBar mSeekbarProgressFull, mSeekbarProgressSmall;

	private TextView mTxtvewStbName, mTxtvewPlayTimeFull,
			mTxtvewTotalTimeFull, mTxtvewPlayTimeSmall, mTxtvewTotalTimeSmall,
			mTxtvewPlayTitle, mTxtvewChannelName, mTxtvewShowOrder,
			mTxtSubscribeHint, mTxtvewOrderHintFull, mTxtvewOrderHintSmall,
			mTxtvewProgramTime;

	private LinearLayout mLlAddMultiFull;
	private RelativeLayout mContainerFloatWind,mRlGoogleCast,mRlGoogleCastFull;

	private ImageView mImgvewStbSelect;

	private RelativeLayout mRlayoutGifView, mllayoutShowOrder;

	private RelativeLayout mAdCornerLayout0, mAdCornerLayout1, mAdCornerLayout3, mAdCornerLayout4;

	private ListView mListViewChannel;

	public StbSelectDialogNew mStbSelectDialog;

	private BrightControlDialog mBrightControlDialog;
	private VoiceControlDialog mVoiceControlDialog;
	private PlayControlDialog mPlayControlDialog;

	private ProgressDialog mParentalContalDialog;

	private RelativeLayout mRlGestureHelperView;

	private ImageView mMultiWindowCloseButton, mMultiWindowFullOrSmallSwitchButton, mMultiWindowReplayButton;

	protected View.OnClickListener mMultiWindowCloseListener;
	protected View.OnClickListener mMultiWindowFullOrSmallSwitchListener;
	protected View.OnClickListener mMultiWindowReplayListener;

	private MultiScreenInteractionHelper mMultiScreenInteractionHelper;

	public OrientationEventListener mOrEventListener;

	private LiveTVFragment mLiveTVFragment;

	private IBackClick mIBackClick;

	private ControlPlayerFragment.ICallBackLoading mIcallBackLoading;

	private String mCurrentPlayTitle;

	private boolean mIsVisitorNeedLogin;

	private int mVolume;

	private VolumeBroadcastReceiver mVolumeReceiver;

	public boolean mbLocked = false;

	private boolean mIsTakeOnGlasses = false;

	private boolean mIs360Video = true;
	private boolean mSoundEnabled = true;

	private boolean mIsPush = false;

	private boolean mIsChannelListOpen = false;

	private boolean isSuspension = false;

	private AdapterTvChannel mTvChannelAdapter;

	private UserPreference mPreference;

	private long lLastClickTime = 0;

	private PlaybackState mPlaybackState; // 当前的回放状态

	public void setMultiWindowPlayerHandler(
			Handler mMultiWindowPlayerHandler) {
		this.mMultiWindowPlayerHandler = mMultiWindowPlayerHandler;
	}

	private Bundle mPlayingBundle;

	//订购返回结果
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReturnCodeBean eventVodSkip) {
		LogEx.debug(LOG_TAG, "recv ThirdPlatformPaymentConfirmResultEvent");
		// Only the return code of the payment result is passed on.
		dealPayResult(eventVodSkip.getReturnCode());
	}

	//推送播放
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PushContentBean eventVodSkip) {
		LogEx.debug(LOG_TAG, "recv PushPlayEvent");
		// All four push fields are stored before sendPlay() so that it works on this push.
		contentid = eventVodSkip.getContentCode();
		playurl = eventVodSkip.getContentName();
		pushtype = eventVodSkip.getPushType();
		mixno = eventVodSkip.getMixNo();
		sendPlay();
	}

	/**
	 * Callback for the back action.
	 */
	public interface IBackClick {
		void onBackClick();
	}

	/**
	 * Returns the fragment to show when playback moves to the floating window, built from the
	 * given exit options.
	 */
	public static interface ISkipToFloatClick {
		Fragment onSkipToFloat(ExitOptions bundleObj);
	}

	public ISkipToFloatClick mISkiptoFloatClick;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BooleanFlag eventFloatPlayPage) {
		// A true flag controls the media surface, and false switches to the small screen.
		if (eventFloatPlayPage != null) {
			boolean callBack = eventFloatPlayPage.enabled;
			if (callBack) {
				controlMediaSurface();
			} else {
				// mIsFromRecommend is true only while skipToSmallScreen() runs, and it is cleared
				// right after.
				mIsFromRecommend = true;
				skipToSmallScreen();
				mIsFromRecommend = false;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ItemMoveEvent eventTmp) {
		// Only events from the live TV channel list are handled. On a swap the filtered list is
		// rebuilt before the adapter is told to redraw.
		if (eventTmp.getFrom().equalsIgnoreCase("LiveTvChannels")) {
			boolean bIsSwap = eventTmp.getSwap();
			int iIndex = eventTmp.getPosition();
			if (bIsSwap) {
				initChannelList();
				mTvChannelAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Keeps only the channels whose column code equals the "TV_Column_All" login extra.
	 */
	private void initChannelList() {
		String TvColumn = LoginInfoHelper.getLoginExtraStatic("TV_Column_All");
		ArrayList<Channel> channelInfoList = ChannelDataManager.getInstance()
				.getChannelList();
		// An existing list is cleared in place rather than replaced, so anything holding this
		// instance sees the rebuilt contents.
		if (mChildChannelList == null) {
			mChildChannelList = new ArrayList<Channel>();
		} else {
			mChildChannelList.clear();
		}
		if (channelInfoList != null) {
			for (Channel info : channelInfoList) {
				if (TvColumn.equals(info.getColumncode())) {
					mChildChannelList.add(info);
				}
			}
		} else {
			LogEx.warn(LOG_TAG, "channel list is null");
		}
	}

	/**
	 * Unlike the other subscribers, this one has no threadMode, so EventBus runs it on whichever
	 * thread posted the event.
	 */
	@Subscribe
	public void onEventMainThread(EventBusPlayerMessage eventTmp) {
		if (eventTmp.type == EventBusPlayerMessage.TypeOfMessage.RELEASEPLAYER) {
			LogEx.debug(LOG_TAG, "releasePlayer");
			releasePlayer();
		} else if (eventTmp.type == EventBusPlayerMessage.TypeOfMessage.RESUMEPLAYWHENCLOSEFLOAT) {
			resumePlayFromFloatWindow(eventTmp.getBundle());
		} else if (eventTmp.type == EventBusPlayerMessage.TypeOfMessage.CLOSENETHINTCONTINUEPLAY) {
			// The app-wide flag must be set before it is read back into isContinuePlaying.
			// Otherwise continuePlay() would see the old value.
			BaseApp.getInstance().setIsContinuePlayAt4G(true);
			isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
			isOpenFloatNetwork = true;
			mLlayoutNetConnectionHint.setVisibility(View.GONE);
			mNetHintShowing = true;
			continuePlay();
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PlayUserRateInfoEvent eventTmp) {
		miplimitFlag = mPreference.getMiplimitFlag();
		// The literal comes first, so a null flag simply does not pause.
		if ("1".equals(miplimitFlag)) {
			pause();
		}
		LogEx.debug(LOG_TAG, "recv PlayUserRateInfoEvent");
	}
	
	/**
	 * These are the message codes for uiHandler, and each must stay distinct.
	 */
	private final int MSG_HIDE_HELP_VIEW = 0;
	private final int MSG_HIDE_PROGRESS_DIALOG = 1;
	private final int MSG_HIDE_VOICE_DIALOG = 2;
	private final int MSG_HIDE_CHANNEL_LIST = 3;
	private final int MSG_HIDE_BRIGHT_DIALOG = 4;
	/**
	 * Delay in milliseconds (10 seconds) before the channel list is hidden.
	 */
	private final int SHOW_CHANNEL_LIST_TIME = 10000;

	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	private Boolean mShowCastMore = false;
	private boolean mIsShowChildLock = false;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private boolean mIsFromRecommend = false;
	private boolean ismGoneShare = false;
	public boolean isOffScreen = false;
	public boolean isIntoPlayPage = false;

	/**
	 * Playback state tracked in mPlaybackState.
	 */
	public enum PlaybackState {
		PLAYING, PAUSED, BUFFERING, IDLE
	}

	private SearchFragmentNew mSearchFragmentNew;

	private AuthManager mAuthManager;

	private LinearLayout mLlAddMulti;

	/**
	 * Each message hides one overlay. The dialog cases dismiss only a dialog that exists and is
	 * showing, so a late message does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_HIDE_HELP_VIEW:
				mRlGestureHelperView.setVisibility(View.GONE);
				break;
			case MSG_HIDE_PROGRESS_DIALOG:
				if (mPlayControlDialog != null && mPlayControlDialog.isShowing())
					mPlayControlDialog.dismiss();
				break;
			case MSG_HIDE_VOICE_DIALOG:
				if (mVoiceControlDialog != null && mVoiceControlDialog.isShowing())
					mVoiceControlDialog.dismiss();
				break;
			case MSG_HIDE_CHANNEL_LIST:
				hideChannelList();
				break;
			case MSG_HIDE_BRIGHT_DIALOG:
				if (mBrightControlDialog != null && mBrightControlDialog.isShowing())
					mBrightControlDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private View view;

	// 循环切换暂停广告图片
	private Runnable mLoopPausePicRunnable = new Runnable() {
		@Override
		public void run() {
			if (!CollectionUtils3.isNullOrEmpty(mAdPausePicUrls)) {
				int loopInterval = getAdLoopInterval();
				// The index wraps with modulo, so with 3 URLs a current item of 2 moves to 0. The
				// jump is made without smooth scrolling.
				mPausePicViewPager.setCurrentItem(
						(mPausePicViewPager.getCurrentItem() + 1) % mAdPausePicUrls.size(), false);
				// The runnable reposts itself only while URLs remain, so an empty or null list
				// ends the loop. The interval is in seconds and is converted to milliseconds here,
				// e.g. 5 gives 5000.
				uiHandler
						.postDelayed(mLoopPausePicRunnable, loopInterval * 1000);
			}
		}
	};

	private DecimalFormat df;
	private LelinkPlayer leLinkPlayer;

	ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
		@Override
		public void onLoading() {
			LogEx.debug(LOG_TAG, "lebo onLoading");
		}

		@Override
		public void onStart() {
			LogEx.debug(LOG_TAG, "lebo onStart");
			// Start reports the state as not paused (false), and onPause below reports true.
			mControlHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMultiScreenInteractionHelper != null) {
						mMultiScreenInteractionHelper.updatePlayPauseState(false);
					}
				}
			});
		}

		@Override
		public void onPause() {
			LogEx.debug(LOG_TAG, "lebo onPause");
			mControlHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMultiScreenInteractionHelper != null) {
						mMultiScreenInteractionHelper.updatePlayPauseState(true);
					}
				}
			});
		}

		@Override
		public void onCompletion() {
			LogEx.debug(LOG_TAG, "lebo onCompletion");

		}

		@Override
		public void onStop() {
			LogEx.debug(LOG_TAG, "lebo onStop");

		}

		@Override
		public void onSeekComplete(int percent) {
			LogEx.debug(LOG_TAG, "lebo onSeekComplete:"+percent);

		}

		@Override
		public void onInfo(int what, int extra) {

		}

		@Override
		public void onError(int what, int extra) {
			LogEx.debug(LOG_TAG, "lebo onError:"+what);
			mControlHandler.post(new Runnable() {
				@Override
				public void run() {
					ToastManager.getInstance().show("投屏失败");
				}
			});
		}

		@Override
		public void onVolumeChanged(float percent) {
			LogEx.debug(LOG_TAG, "lebo onVolumeChanged:" + percent);
		}

		@Override
		public void onPositionUpdate(final long duration, final long position) {
			// Position is turned into a whole percent of duration in long arithmetic, e.g.
			// position 45000 of duration 180000 gives 25. The result goes through df and is parsed
			// back to an int.
			LogEx.debug(LOG_TAG, "lebo onPositionUpdate:" + duration + "----" + position + "-----" + Integer.parseInt(df.format(100L * position / duration)));
			// Views are updated from a runnable posted to mControlHandler, not inside the callback
			// itself.
			mControlHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMultiScreenInteractionHelper != null) {
						// The same percent as in the log line is sent together with both times
						// formatted for display, and duration is kept as the total play time.
						mMultiScreenInteractionHelper.updateProgress(formatTime(position), formatTime(duration), Integer.parseInt(df.format(position * 100L / duration)));
						mMultiScreenInteractionHelper.setTotalPlayTime(duration);
					}
				}
			});
		}
	};

	/**
	 * A session that starts or resumes counts as connected. One that ends or fails to start or
	 * resume counts as disconnected. Transitional callbacks are ignored.
	 */
	private SessionManagerListener<CastSession> mSessionManagerListener = new SessionManagerListener<CastSession>() {
		@Override
		public void onSessionEnded(CastSession session, int error) {
			onApplicationDisconnected();
		}

		@Override
		public void onSessionResumed(CastSession session, boolean wasSuspended) {
			onApplicationConnected(session);
		}

		@Override
		public void onSessionResumeFailed(CastSession session, int error) {
			onApplicationDisconnected();
		}

		@Override
		public void onSessionStarted(CastSession session, String sessionId) {
			onApplicationConnected(session);
		}

		@Override
		public void onSessionStartFailed(CastSession session, int error) {
			onApplicationDisconnected();
		}

		@Override
		public void onSessionEnding(CastSession session) {
		}

		@Override
		public void onSessionResuming(CastSession session, String sessionId) {
		}

		@Override
		public void onSessionStarting(CastSession session) {
		}

		@Override
		public void onSessionSuspended(CastSession session, int reason) {
		}

		private void onApplicationConnected(CastSession castSession) {
			ToastManager.getInstance().show(mActivity.getResources().getString(R.string.device_attach));
			// This keeps the latest session from a start or resume.
			mCastSession = castSession;
		}

		private void onApplicationDisconnected() {
			// Only a notice is shown here, and mCastSession is left as it was.
			ToastManager.getInstance().show(mActivity.getResources().getString(R.string.device_disconnected));
		}


	};
	private CastSession mCastSession;

}
