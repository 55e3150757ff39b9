package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.channel.SDKChannelMgr;
import com.talletia.androidsdk.service.prevue.SDKPrevueMgr;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.view.imageview.AdImageView;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.netstate.NetworkStateReceiver;
import com.talletia.iptvclient.android.common.player.AssetPopwindow;
import com.talletia.iptvclient.android.common.player.VideoSelectPopwindow;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LoginInfoHelper;
import unnamed.MediaEntity;
import unnamed.PlayChannelBean;

/**
 * Plays what a page's Bundle names and runs its controls: play and pause, the progress and volume
 * bars, the touch gestures for seeking, volume and brightness, the definition switch, time-shift
 * on live channels, episodes, the preview limit of unpaid content and the network hints. The
 * subclass draws the controls through the abstract methods.
 */
public abstract class ControlPlayerFragment extends BasePlayerFragment {

	private static final String TAG = "ControlPlayerFragment";

	/** Kinds of video: a pre-roll ad, the programme itself, an end ad. */
	public static final int VEDIO_TYPE_POSITIVE = 0;
	public static final int VEDIO_TYPE_ADB = 1;
	public static final int VEDIO_TYPE_ADE = 2;

	/** Definitions that are no bitrate: a downloaded copy and a cached one. */
	public static final String STR_URL_TYPE_LOCAL = "5";
	public static final String STR_URL_TYPE_HC = "6";

	/** How far back a live channel can be time-shifted, in seconds, unless configured. */
	private static final int DEFAULT_TIME_SHIFT_SECONDS = 2 * 60 * 60;

	/** Told when the next catch-up programme is to be played. */
	public interface ITvodPlayCallBack {
		void onPlayNextTvod(String nextTVodCode, String currentTVodCode);
	}

	/** Told when another episode of a series is to be played. */
	public interface ISeriesPlayCallBack {
		void onPlayFirstEpisode();

		void onPlayLastEpisode();

		void onPlayNextEpisode();
	}

	public interface ICallBackLoading {
	}

	/** Told when the preview is over and the user is to order. */
	public interface IPromptOrderListener {
		void onpPromptOrder();
	}

	// ---------------------------------------------------------------- what is played
	protected Bundle mPBundle;
	protected String mstrContentType = "";
	protected String mstrProgramCode;
	protected String mstrProgramName;
	protected String mstrSeriesProgramCode;
	protected String mstrChannelCode;
	protected String mstrChannelName;
	protected String mstrColumnCode;
	protected String mstrTelecomCode;
	protected String mstrTelecomcode;
	protected String mstrPrevueCode;
	protected String mstrPrevueBeginTime;
	protected String mstrProductVIP;
	protected String mstrRecommendType;
	protected String mstrBreakPoint;
	protected String mstrTimeShiftingTime;
	protected String mstrDefinitonType = "";
	protected String mstrLastDefiniton;
	protected String mPath;
	protected String m_strURI4DLNA;
	protected String mBlackOutUrl;
	protected String fromActivityName;
	protected ArrayList<String> mlistDefinitionType = new ArrayList<String>();
	private final HashMap<String, String> mDefinitionUrls = new HashMap<String, String>();
	protected ArrayList<PlayChannelBean> playChannelList = new ArrayList<PlayChannelBean>();
	protected ArrayList<Channel> mChildChannelList;
	protected MediaEntity mediaEntity;

	/** 0 when the user may play the content, else the auth result that forbids it. */
	protected int miAuthId = 0;
	/** Seconds of preview for unpaid content, or the number of free episodes of a series. */
	protected int mPreviewTimeOrSitComNO = 0;
	protected int miCurEpisode = 1;
	protected int miAllEpisodes = 1;
	protected int miVideoType = VEDIO_TYPE_POSITIVE;
	protected int miCloseTime = -1;
	protected int miTotalContentLengthB = 0;
	protected int miTotalContentLengthE = 0;
	protected String mStrShowTime;
	protected String miplimitFlag;

	protected boolean mIsLiveTv = false;
	protected boolean mIsVod = false;
	protected boolean mIsVRVideo = false;
	protected boolean mTsAvailble = false;
	protected boolean mIsFromDownloadedPage = false;
	protected boolean mbIsFromFloatWindow = false;
	protected boolean mbIsNeedToSwitchFullScreen = false;
	protected boolean isSingaporeType = false;
	protected boolean isGoneShare = false;
	protected boolean isMultiPlayer = false;

	// ---------------------------------------------------------------- playing state
	protected long miCurrentPosition = 0;
	protected long miDuration = 0;
	protected int mSeekWhenPrepared = 0;
	protected boolean mbIsCouldPlay = true;
	protected boolean mFirstPlay = true;
	protected boolean mRenderStart = false;
	protected boolean mIsPlayerStop = false;
	protected boolean mIsResume = false;
	protected boolean mIsTimeShifing = false;
	protected boolean mIsTimeShifChanging = false;
	protected boolean mbIsContinuePlay = true;
	protected boolean mbIsEpisodeSwitch = false;
	protected boolean mbIsVideoSwitch = false;
	protected boolean isContinuePlaying = false;
	protected boolean isOpenFloatNetwork = false;
	protected boolean mNetHintShowing = false;
	protected boolean mbhasPauseAd = false;
	/** Set while the user pauses, so that a network change does not start playback again. */
	private boolean mIsUserPaused = false;

	// ---------------------------------------------------------------- screen state
	protected boolean mIsNeedSwitch = true;
	protected boolean mIsInSTB = false;
	protected boolean mbIsFloating = false;
	public boolean mIsShowFloatWindow = false;
	protected boolean isOpenFloat = false;
	public boolean isOpenFloatPlaying = false;
	protected boolean isShowOrderHint = false;
	public boolean isShowStbPushToTvPlay = true;
	protected boolean isShowCastView = false;
	protected boolean isShowFloatPermissionHint = false;
	protected boolean isClickToShowControlUI = true;
	protected boolean mIsEnableGestureDetector = true;
	protected boolean mIsMultiWindowToPlay = false;
	protected boolean mIsOnlyOneMultiWindowPlaying = false;
	protected int mViewIdInMultiWindow;
	protected Handler mMultiWindowPlayerHandler;

	// ---------------------------------------------------------------- controls
	protected RelativeLayout mRlayoutFullScreenControl;
	protected RelativeLayout mRlayoutSmallScreenControl;
	protected LinearLayout mRlPlayerLoading;
	protected FrameLayout flMultiPlayManager;
	protected CheckBox mSensorCheckBoxFullScreen1;
	protected AnimationDrawable mAnimationDrawable;
	protected VideoSelectPopwindow mVideoWindow;
	protected AssetPopwindow mSubtitleWindow;
	protected AssetPopwindow mAudioWindow;
	protected List<AdImageView> mAdImageViews1 = new ArrayList<AdImageView>();
	protected List<String> mAdPausePicUrls = new ArrayList<String>();
	protected Bitmap mShareBitmap;
	protected Bitmap mImageBitmap;
	protected String mShareMessage;

	protected View.OnClickListener mExitListener;
	protected View.OnClickListener mPlayPauseListener;
	protected View.OnClickListener mExitTVTimeShiftingListener;
	protected SeekBar.OnSeekBarChangeListener mSeekbarPlayProgressListener;
	protected SeekBar.OnSeekBarChangeListener mSeekbarVolumeListnerTwo;

	protected IPromptOrderListener monPromptOrderListener;
	protected ISeriesPlayCallBack mSeriesPlayCallBack;
	protected ITvodPlayCallBack mTvodPlayCallBack;

	protected AudioManager mAudioManager;
	protected int miMaxVolume;
	protected int miCurrentVolume;
	protected Runnable mVolumeRunnable;
	protected Runnable mVolumeRunnable2;
	protected Thread m_threadVolume;

	protected Handler mControlHandler = new Handler(Looper.getMainLooper());
	protected Timer mTimer;
	protected TimerTask mtTask;
	protected Timer mtimerMain;
	protected TimerTask mttMain;

	protected NetworkStateReceiver.NetChangeObserver mnetChangeObserver;

	/** Channel list paging: pages of 20 rows; a page is 1 once its programmes are loaded. */
	protected int[] pages = new int[0];
	protected int currentPage = 0;
	/** The last channel row on screen. */
	protected int mLastVisibleItem = 0;

	private GestureDetector mGestureDetector;
	private int mGestureMode = 0;
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_SEEK = 1;
	private static final int GESTURE_VOLUME = 2;
	private static final int GESTURE_BRIGHT = 3;
	private long mGestureSeekTarget;
	private float mGestureBrightness = -1f;
	private int mGestureVolume;

	// ================================================================ what the page draws
	protected abstract void setViewInVisible();

	protected abstract void setBlackoutInVisible();

	protected abstract void setViewVisible();

	protected abstract void showHideCornerAdImg(List<AdImageView> adImageViews);

	protected abstract void setBtnDefinitionType(String strDefinition);

	protected abstract void showPushBtn();

	public abstract void showMediaController();

	public abstract void hideMediaController();

	/** 1 shows the play button, 2 the pause button. */
	protected abstract void setPlayState(int iPlayState);

	protected abstract void setPlayProgress(int iPlayingTime, int iContentDuration);

	protected abstract void showWaitDialog();

	protected abstract void dismissWaitDialog();

	/** Whether a touch falls outside the control bars, so that it may hide them. */
	protected abstract boolean bIsHide(MotionEvent event);

	public abstract void skipToFullScreen();

	public abstract void skipToSmallScreen();

	protected abstract void showOrderHint(int previewDuration);

	protected abstract void showNetworkHint(boolean isShow);

	protected abstract void updateSeriesBtn();

	protected abstract void setDialogWindow(boolean isFullScreen);

	protected abstract void showVoiceControlDialog();

	protected abstract void hideVoiceControlDialog();

	protected abstract void setVoiceProgress(int progress);

	protected abstract void showBrightControlDialog();

	protected abstract void hideBrightControlDialog();

	protected abstract void setBrightProgress(int progress);

	protected abstract void showPlaySeekbarDialog();

	protected abstract void hidePlaySeekbarDialog();

	protected abstract void setPlaySeekbarProgress(int progress, String gotoTime, String maxTime, boolean isForward);

	protected abstract void refreshPrevueList();

	protected abstract void showChannelListView(boolean isShow);

	public abstract void hideChannelList();

	protected abstract void finish();

	protected abstract void enableProgressBar(boolean bEnable);

	protected abstract void skiptoFloatPlayer();

	protected abstract void showFloatPermissionDialog();

	public abstract void liveForceSkipToSmall();

	protected abstract void setChannelSelectItem(String channelCode);

	protected abstract void closeFloatPlayer();

	protected abstract void showOrHidNetworkErrorHint(boolean isShow);

	protected abstract void showOrHidPlayEndHint(boolean isShow);

	protected abstract void showOrHidPlayerErrorHint(boolean isShow);

	protected abstract boolean getLoginState();

	public abstract void dismissSTBSelectDialog();

	public abstract boolean isShowingSTBSelectDialog();

	protected abstract void showCornerAd(int postion, String url, android.graphics.drawable.Drawable draw, InputStream in, int Duration);

	protected abstract void showCornerAd(int postion, String url, int duration, int showoffset);

	protected abstract void resetCloseAdBtnState();

	protected abstract void onAdTimeChanged(String strTime);

	protected abstract void onAdImageShow();

	protected abstract void onAdImageHide();

	protected abstract void setGifView(String url);

	protected abstract void showVoiceLayout();

	protected abstract void hideVoiceLayout();

	/** Pushes what is played to the chosen set-top box. */
	protected abstract void sendPlay();

	protected abstract void setVolumeSeekBar();

	public abstract void setPlayTitle(String strValue);

	protected abstract void setChannelName(String strChannelName);

	protected abstract void setProgramTime(String strProgramTime);

	protected abstract void onPlayTimeChanged(String strPlayingTime);

	protected abstract void onLeftTimeChanged(String strTotalTime);

	protected abstract void setMainPanel();

	// ================================================================ setters for the host
	public void setTvodPlayCallBack(ITvodPlayCallBack callBack) {
		mTvodPlayCallBack = callBack;
	}

	public void setSeriesPlayCallBack(ISeriesPlayCallBack callBack) {
		mSeriesPlayCallBack = callBack;
	}

	public void setOnPromptOrderListener(IPromptOrderListener listener) {
		monPromptOrderListener = listener;
	}

	// ================================================================ lifecycle
	@Override
	public void onDestroy() {
		stopTimers();
		mControlHandler.removeCallbacksAndMessages(null);
		if (null != mnetChangeObserver) {
			NetworkStateReceiver.unregisterObserver(mnetChangeObserver);
			mnetChangeObserver = null;
		}
		uninitPlayer();
		super.onDestroy();
	}

	// ================================================================ parameters
	/**
	 * Reads what to play from the page's Bundle. A null Bundle leaves everything as it was.
	 */
	protected void pickParams(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		mPBundle = bundle;
		String contentType = bundle.getString("auth_contenttype");
		if (TextUtils.isEmpty(contentType)) {
			contentType = bundle.getString("contenttype");
		}
		mstrContentType = contentType == null ? "" : contentType;
		mstrProgramCode = bundle.getString("programcode", bundle.getString("contentcode"));
		mstrProgramName = bundle.getString("programname");
		mstrSeriesProgramCode = bundle.getString("seriesprogramcode");
		mstrChannelCode = bundle.getString("channelcode");
		mstrChannelName = bundle.getString("tv_name");
		mstrColumnCode = bundle.getString("columncode");
		mstrTelecomCode = bundle.getString("telecomcode");
		mstrTelecomcode = mstrTelecomCode;
		mstrPrevueCode = bundle.getString("prevuecode", bundle.getString("contentcode"));
		mstrPrevueBeginTime = bundle.getString("begintime");
		mstrProductVIP = bundle.getString("productVIP");
		mstrRecommendType = bundle.getString("recommendtype", "0");
		mstrBreakPoint = bundle.getString("bookmark_breakpoint", "0");
		mstrTimeShiftingTime = bundle.getString("timeshiftingtime");
		m_strURI4DLNA = bundle.getString("playuri4dlna");
		fromActivityName = bundle.getString("fromActivityName");
		miAuthId = bundle.getInt("authid", 0);
		// -1 means the auth flag was not known; it is played like an authorised channel.
		if (miAuthId < 0) {
			miAuthId = 0;
		}
		miCurEpisode = bundle.getInt("curepisode", 1);
		miAllEpisodes = bundle.getInt("allepisodes", 1);
		mIsVRVideo = bundle.getBoolean("isVRVideo", false);
		mIsFromDownloadedPage = bundle.getBoolean("isFromDownloaded", false);
		mbIsFromFloatWindow = bundle.getBoolean("isFromFloatWindow", false);
		mIsMultiWindowToPlay = bundle.getBoolean("IsUesMutliWindowToPlay", false);
		mViewIdInMultiWindow = bundle.getInt("ViewIdInMultiWidnow", mViewIdInMultiWindow);
		mIsNeedSwitch = !"2".equals(bundle.getString("isNotNeedToSwitch"));
		mIsLiveTv = "2".equals(mstrContentType);
		mIsVod = !mIsLiveTv && !"4".equals(mstrContentType);
		mTsAvailble = mIsLiveTv && "1".equals(bundle.getString("tsavailable"))
				&& "1".equals(bundle.getString("supportTimeShift", "1"));
		mPreviewTimeOrSitComNO = bundle.getInt("previewtime", previewOfLiveContent());

		// The definitions on offer, in the order SD, SD-H, HD, then the local copy.
		mlistDefinitionType.clear();
		mDefinitionUrls.clear();
		addDefinition("1", bundle.getString("url_sd"));
		addDefinition("2", bundle.getString("url_sd_h"));
		addDefinition("4", bundle.getString("url_hd"));
		addDefinition(STR_URL_TYPE_LOCAL, bundle.getString("url_nav"));
		mPath = bundle.getString("URL");
		if (TextUtils.isEmpty(mPath) && !mlistDefinitionType.isEmpty()) {
			mPath = mDefinitionUrls.get(mlistDefinitionType.get(0));
		}
		if (!mDefinitionUrls.containsKey(mstrDefinitonType)) {
			mstrDefinitonType = mlistDefinitionType.isEmpty() ? "" : mlistDefinitionType.get(0);
		}
	}

	private int previewOfLiveContent() {
		if (!"2".equals(mstrContentType) && !"4".equals(mstrContentType)) {
			return 0;
		}
		try {
			return Integer.parseInt(LoginInfoHelper.getLoginExtraStatic("TV_Preview_Duration"));
		} catch (Exception e) {
			return 0;
		}
	}

	private void addDefinition(String type, String url) {
		if (!TextUtils.isEmpty(url)) {
			mlistDefinitionType.add(type);
			mDefinitionUrls.put(type, url);
		}
	}

	/**
	 * Reads the Bundle and shows its names; goneShare hides the share buttons.
	 */
	protected void initDataFromBundle(Bundle bundle, boolean goneShare) {
		pickParams(bundle);
		isGoneShare = goneShare;
		if (bundle == null) {
			return;
		}
		if (mIsLiveTv) {
			setChannelName(mstrChannelName == null ? "" : mstrChannelName);
			setPlayTitle(mstrProgramName == null ? "" : mstrProgramName);
		} else {
			setPlayTitle(mstrProgramName == null ? "" : mstrProgramName);
		}
		mbIsCouldPlay = !(miAuthId != 0 && mPreviewTimeOrSitComNO <= 0);
	}

	// ================================================================ playing
	protected void setPlayerUrl(String url) {
		mPath = url;
	}

	/** Opens mPath in the player. */
	protected void playerStart() {
		if (mPlayer == null) {
			initVideoView();
		}
		if (TextUtils.isEmpty(mPath)) {
			dismissWaitDialog();
			showOrHidPlayerErrorHint(true);
			return;
		}
		mIsPlayerStop = false;
		mIsUserPaused = false;
		mRenderStart = false;
		mPlayer.setUrl(mPath);
		setPlayState(2);
		startTimers();
	}

	/**
	 * Plays the programme of the Bundle: a VOD title, an episode or a catch-up programme. Unpaid
	 * content without preview is not played; the page shows its order hint instead.
	 */
	protected void startPlay() {
		mFirstPlay = false;
		miVideoType = VEDIO_TYPE_POSITIVE;
		if (miAuthId != 0 && mPreviewTimeOrSitComNO <= 0) {
			mbIsCouldPlay = false;
			dismissWaitDialog();
			showPushBtn();
			return;
		}
		mbIsCouldPlay = true;
		setMainPanel();
		showPushBtn();
		try {
			mSeekWhenPrepared = Integer.parseInt(mstrBreakPoint) * 1000;
		} catch (Exception e) {
			mSeekWhenPrepared = 0;
		}
		setPlayerUrl(urlOfDefinition(mstrDefinitonType));
		showWaitDialog();
		playerStart();
	}

	/** Plays the live channel of the Bundle, at the chosen definition. */
	protected void startChannelPlay() {
		mFirstPlay = false;
		miVideoType = VEDIO_TYPE_POSITIVE;
		mIsTimeShifing = false;
		mIsTimeShifChanging = false;
		mSeekWhenPrepared = 0;
		if (miAuthId != 0 && mPreviewTimeOrSitComNO <= 0) {
			mbIsCouldPlay = false;
			dismissWaitDialog();
			showPushBtn();
			return;
		}
		mbIsCouldPlay = true;
		setMainPanel();
		showPushBtn();
		setChannelSelectItem(mstrChannelCode);
		setPlayerUrl(urlOfDefinition(mstrDefinitonType));
		showWaitDialog();
		playerStart();
		if (mTsAvailble) {
			setPlayProgress(timeShiftSeconds(), timeShiftSeconds());
		}
	}

	/**
	 * Plays the live channel time-shifted: mSeekWhenPrepared is how many milliseconds behind
	 * live it starts.
	 */
	protected void startTsChannelPlay() {
		int behind = Math.abs(mSeekWhenPrepared);
		startChannelPlay();
		if (behind > 0 && mbIsCouldPlay && mPlayer != null) {
			mIsTimeShifing = true;
			mPlayer.setTimeRange(-behind, 0);
			setPlayProgress(timeShiftSeconds() - behind / 1000, timeShiftSeconds());
			setMainPanel();
		}
	}

	private String urlOfDefinition(String definition) {
		String url = mDefinitionUrls.get(definition);
		return TextUtils.isEmpty(url) ? mPath : url;
	}

	/** Plays the same content at another definition, from where it was. */
	protected void switchVideoPlay(String definition) {
		mstrDefinitonType = definition;
		setBtnDefinitionType(definition);
		if (!mIsLiveTv) {
			mstrBreakPoint = String.valueOf(miCurrentPosition / 1000);
		}
		if (mIsLiveTv) {
			startChannelPlay();
		} else {
			startPlay();
		}
	}

	/** Starts, or restarts, what the Bundle names. */
	public void play() {
		if (!mbIsCouldPlay) {
			return;
		}
		if (mPlayer == null || mIsPlayerStop || TextUtils.isEmpty(mPath)) {
			openPlayerToPlay();
		} else {
			resume();
		}
	}

	protected void openPlayerToPlay() {
		showOrHidPlayEndHint(false);
		showOrHidPlayerErrorHint(false);
		if (mIsLiveTv) {
			startChannelPlay();
		} else {
			startPlay();
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			// The player's resume2 pauses it (see ZTEPlayer).
			mPlayer.resume2();
		}
		mIsUserPaused = true;
		setPlayState(1);
	}

	public void resume() {
		if (mPlayer != null) {
			// The player's reset resumes a paused stream.
			mPlayer.reset();
		}
		mIsUserPaused = false;
		setPlayState(2);
	}

	/** Continues after a hint (network, order, pop-up page) has gone. */
	public void continuePlay() {
		if (!mbIsCouldPlay || mIsInSTB) {
			return;
		}
		if (mPlayer == null || mIsPlayerStop) {
			openPlayerToPlay();
		} else {
			resume();
		}
	}

	/** Stops the stream; play opens it again. */
	protected void stopVideo() {
		stopTimers();
		if (mPlayer != null) {
			mPlayer.flush();
		}
		mIsPlayerStop = true;
		mRenderStart = false;
		setPlayState(1);
		dismissWaitDialog();
	}

	public void releasePlayer() {
		stopVideo();
		uninitPlayer();
	}

	/**
	 * Leaves the play page: the stream stops, and the page goes away.
	 */
	protected boolean exitPlay() {
		bookMarkOperation();
		stopVideo();
		finish();
		return true;
	}

	/** Keeps where a VOD title was left, for the next time it is played. */
	protected void bookMarkOperation() {
		if (mIsVod && mPBundle != null) {
			mPBundle.putString("bookmark_breakpoint", String.valueOf(miCurrentPosition / 1000));
		}
	}

	public void setIsMute(boolean isMute) {
		if (mPlayer != null) {
			// skipForward mutes the player and skipBackward unmutes it (see ZTEPlayer).
			if (isMute) {
				mPlayer.skipForward();
			} else {
				mPlayer.skipBackward();
			}
		}
	}

	protected void muteAudioFocus(boolean bMute) {
		if (mAudioManager == null && mActivity != null) {
			mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		}
		if (mAudioManager == null) {
			return;
		}
		if (bMute) {
			mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		} else {
			mAudioManager.abandonAudioFocus(null);
		}
	}

	public void playNextEpisode() {
		if (miCurEpisode < miAllEpisodes && mSeriesPlayCallBack != null) {
			miCurEpisode++;
			mSeriesPlayCallBack.onPlayNextEpisode();
		}
	}

	public void playPreEpisode() {
		if (miCurEpisode > 1 && mSeriesPlayCallBack != null) {
			miCurEpisode--;
			mSeriesPlayCallBack.onPlayLastEpisode();
		}
	}

	/** Skips the ad that plays, straight to the programme. */
	protected void closeAd() {
		miVideoType = VEDIO_TYPE_POSITIVE;
		onAdImageHide();
		resetCloseAdBtnState();
		openPlayerToPlay();
	}

	/** Plays the stand-in programme of a channel that is blacked out now. */
	protected void onBlackOutPlay() {
		if (TextUtils.isEmpty(mBlackOutUrl)) {
			return;
		}
		setBlackoutInVisible();
		setPlayerUrl(mBlackOutUrl);
		playerStart();
	}

	protected void onClickEventInMultiWindowPlayer() {
		if (mMultiWindowPlayerHandler != null) {
			android.os.Message message = android.os.Message.obtain();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("ViewIdInMultiWidnow", mViewIdInMultiWindow);
			message.setData(bundle);
			mMultiWindowPlayerHandler.sendMessage(message);
		}
	}

	protected void releaseMultiWindowPlayer() {
		stopVideo();
	}

	protected void dismissPopWindow() {
		if (mVideoWindow != null && mVideoWindow.isShowing()) {
			mVideoWindow.dismiss();
		}
		if (mSubtitleWindow != null && mSubtitleWindow.isShowing()) {
			mSubtitleWindow.dismiss();
		}
		if (mAudioWindow != null && mAudioWindow.isShowing()) {
			mAudioWindow.dismiss();
		}
	}

	// ================================================================ the player's events
	@Override
	protected void onPlayerEvent(int iType) {
		switch (iType) {
			case 2:
				// Opened: playback starts (the player's pause2 starts it, see ZTEPlayer), from the
				// position asked for.
				if (mPlayer != null) {
					mPlayer.pause2();
					if (mSeekWhenPrepared > 0 && !mIsLiveTv) {
						mPlayer.seekTo(mSeekWhenPrepared);
						mSeekWhenPrepared = 0;
					}
				}
				break;
			case 4:
				setPlayState(1);
				break;
			case 5:
				onPlayEnd();
				break;
			case 7:
				showWaitDialog();
				break;
			case 9:
			case 11:
				dismissWaitDialog();
				break;
			case 12:
				mRenderStart = true;
				dismissWaitDialog();
				if (mRlPlayerLoading != null) {
					mRlPlayerLoading.setVisibility(View.GONE);
				}
				if (mIPlayerStatusListener != null) {
					mIPlayerStatusListener.hideLoading();
				}
				enableProgressBar(miAuthId == 0);
				setMainPanel();
				break;
			case -1:
				onPlayerError("-1", "url is null");
				break;
			default:
				break;
		}
	}

	private void onPlayEnd() {
		stopTimers();
		mIsPlayerStop = true;
		setPlayState(1);
		if ("4".equals(mstrContentType) && mTvodPlayCallBack != null) {
			mTvodPlayCallBack.onPlayNextTvod(null, mstrPrevueCode);
		} else if ("10".equals(mstrContentType) && miCurEpisode < miAllEpisodes && mSeriesPlayCallBack != null) {
			playNextEpisode();
		} else {
			showOrHidPlayEndHint(true);
		}
	}

	@Override
	protected void onPlayerError(String code, String message) {
		LogEx.error(TAG, "player error " + code + ": " + message);
		stopTimers();
		mIsPlayerStop = true;
		dismissWaitDialog();
		if (mRlPlayerLoading != null) {
			mRlPlayerLoading.setVisibility(View.GONE);
		}
		showOrHidPlayerErrorHint(true);
	}

	@Override
	protected void onPlayerPosition(long lPosition) {
		miCurrentPosition = lPosition;
		if (mPlayer != null && !mIsLiveTv) {
			miDuration = mPlayer.getBufferedPosition();
		}
		if (!mIsLiveTv) {
			setPlayProgress((int) (miCurrentPosition / 1000), (int) (miDuration / 1000));
			onPlayTimeChanged(formatTime(miCurrentPosition / 1000));
			onLeftTimeChanged(formatTime(miDuration / 1000));
		}
		// Unpaid content stops once its preview is over, and the page asks for the order.
		if (miAuthId != 0 && mPreviewTimeOrSitComNO > 0
				&& miCurrentPosition >= mPreviewTimeOrSitComNO * 1000L) {
			stopVideo();
			showOrderHint(mPreviewTimeOrSitComNO);
		}
	}

	/** Seconds as "mm:ss", or "HH:mm:ss" from one hour up. */
	protected String formatTime(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, secs);
	}

	private int timeShiftSeconds() {
		try {
			return Integer.parseInt(LoginInfoHelper.getLoginExtraStatic("TimeShift_Duration"));
		} catch (Exception e) {
			return DEFAULT_TIME_SHIFT_SECONDS;
		}
	}

	// ---------------------------------------------------------------- live clock of a channel
	private void startTimers() {
		stopTimers();
		if (!mIsLiveTv) {
			return;
		}
		// A live channel has no position from the player; the clock shows the time played.
		mtimerMain = new Timer();
		mttMain = new TimerTask() {
			private final long start = System.currentTimeMillis();

			@Override
			public void run() {
				final long played = (System.currentTimeMillis() - start) / 1000;
				mControlHandler.post(new Runnable() {
					@Override
					public void run() {
						onPlayTimeChanged(formatTime(played));
					}
				});
			}
		};
		mtimerMain.schedule(mttMain, 1000, 1000);
	}

	private void stopTimers() {
		if (null != mtimerMain) {
			mttMain.cancel();
			mtimerMain.cancel();
			mtimerMain.purge();
			mtimerMain = null;
			mttMain = null;
		}
		if (null != mTimer) {
			mtTask.cancel();
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			mtTask = null;
		}
	}

	// ================================================================ controls
	/**
	 * Makes the listeners of the back button, the play/pause buttons, the progress and volume bars
	 * and the back-to-live button.
	 */
	protected void initControlListeners() {
		mExitListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsFullScreen && mIsNeedSwitch) {
					skipToSmallScreen();
				} else {
					exitPlay();
				}
			}
		};
		mPlayPauseListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null) {
					return;
				}
				if (mIsPlayerStop) {
					play();
				} else if (mIsUserPaused) {
					resume();
				} else {
					pause();
				}
			}
		};
		mExitTVTimeShiftingListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to the live picture.
				startChannelPlay();
			}
		};
		mSeekbarPlayProgressListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekToProgress(seekBar.getProgress(), seekBar.getMax());
			}
		};
		mSeekbarVolumeListnerTwo = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && mAudioManager != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
					miCurrentVolume = progress;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
	}

	/**
	 * Seeks to a place of the progress bar (seconds). On a live channel that can be time-shifted
	 * the bar is the time-shift window, and its right end is live.
	 */
	protected void seekToProgress(int progress, int max) {
		if (mPlayer == null || !mbIsCouldPlay) {
			return;
		}
		if (mIsLiveTv) {
			if (!mTsAvailble) {
				return;
			}
			int behindSeconds = max - progress;
			if (behindSeconds <= 0) {
				startChannelPlay();
			} else {
				mIsTimeShifing = true;
				mPlayer.setTimeRange(-behindSeconds * 1000L, 0);
				setMainPanel();
			}
		} else {
			miCurrentPosition = progress * 1000L;
			mPlayer.seekTo(miCurrentPosition);
			onPlayTimeChanged(formatTime(progress));
		}
	}

	/**
	 * The gestures on the player: a tap shows or hides the controls; sliding sideways seeks,
	 * sliding up and down on the right half sets the volume, on the left half the brightness.
	 */
	protected void initGesture() {
		if (mActivity == null) {
			return;
		}
		mGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mGestureMode = GESTURE_NONE;
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				View surface = mIsFullScreen ? mRlayoutFullScreenControl : mRlayoutSmallScreenControl;
				if (surface != null && surface.getVisibility() == View.VISIBLE) {
					if (bIsHide(e)) {
						hideMediaController();
					}
				} else {
					showMediaController();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (e1 == null || mRlayoutPlayerContainer == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e1.getY() - e2.getY();
				if (mGestureMode == GESTURE_NONE) {
					if (Math.abs(dx) > Math.abs(dy)) {
						mGestureMode = GESTURE_SEEK;
						mGestureSeekTarget = miCurrentPosition;
						showPlaySeekbarDialog();
					} else if (e1.getX() > mRlayoutPlayerContainer.getWidth() / 2f) {
						mGestureMode = GESTURE_VOLUME;
						mGestureVolume = currentVolume();
						showVoiceControlDialog();
					} else {
						mGestureMode = GESTURE_BRIGHT;
						mGestureBrightness = currentBrightness();
						showBrightControlDialog();
					}
				}
				int height = Math.max(1, mRlayoutPlayerContainer.getHeight());
				int width = Math.max(1, mRlayoutPlayerContainer.getWidth());
				if (mGestureMode == GESTURE_SEEK) {
					gestureSeek(dx / width);
				} else if (mGestureMode == GESTURE_VOLUME) {
					gestureVolume(dy / height);
				} else if (mGestureMode == GESTURE_BRIGHT) {
					gestureBright(dy / height);
				}
				return true;
			}
		});
	}

	/**
	 * Passes a touch on the player to the gestures. The end of a slide applies a seek and hides
	 * the dialog it showed.
	 */
	protected boolean onTouchEvent(MotionEvent event) {
		if (!mIsEnableGestureDetector || mGestureDetector == null) {
			return false;
		}
		boolean handled = mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mGestureMode == GESTURE_SEEK) {
				hidePlaySeekbarDialog();
				if (!mIsLiveTv && mPlayer != null && mbIsCouldPlay) {
					miCurrentPosition = mGestureSeekTarget;
					mPlayer.seekTo(mGestureSeekTarget);
				}
			} else if (mGestureMode == GESTURE_VOLUME) {
				hideVoiceControlDialog();
			} else if (mGestureMode == GESTURE_BRIGHT) {
				hideBrightControlDialog();
			}
			mGestureMode = GESTURE_NONE;
		}
		return handled;
	}

	/** fraction of the player's width: a whole width is five minutes. */
	private void gestureSeek(float fraction) {
		if (mIsLiveTv || miDuration <= 0) {
			return;
		}
		long delta = (long) (fraction * 5 * 60 * 1000);
		long target = Math.max(0, Math.min(miDuration, miCurrentPosition + delta));
		mGestureSeekTarget = target;
		int percent = (int) (target * 100 / miDuration);
		setPlaySeekbarProgress(percent, formatTime(target / 1000), formatTime(miDuration / 1000), delta >= 0);
	}

	private int currentVolume() {
		if (mAudioManager == null && mActivity != null) {
			mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
			miMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** fraction of the player's height: a whole height is the whole volume range. */
	private void gestureVolume(float fraction) {
		if (mAudioManager == null || miMaxVolume <= 0) {
			return;
		}
		int volume = Math.max(0, Math.min(miMaxVolume, mGestureVolume + Math.round(fraction * miMaxVolume)));
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		miCurrentVolume = volume;
		setVoiceProgress(volume * 100 / miMaxVolume);
	}

	private float currentBrightness() {
		Window window = mActivity.getWindow();
		float brightness = window == null ? -1f : window.getAttributes().screenBrightness;
		return brightness < 0 ? 0.5f : brightness;
	}

	/** fraction of the player's height: a whole height is the whole brightness range. */
	private void gestureBright(float fraction) {
		Window window = mActivity.getWindow();
		if (window == null) {
			return;
		}
		float brightness = Math.max(0.01f, Math.min(1f, mGestureBrightness + fraction));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = brightness;
		window.setAttributes(lp);
		setBrightProgress((int) (brightness * 100));
	}

	protected void skipScreenStopGesture() {
		mGestureMode = GESTURE_NONE;
		hidePlaySeekbarDialog();
		hideVoiceControlDialog();
		hideBrightControlDialog();
	}

	// ================================================================ network
	protected boolean isMobileConnected() {
		if (mActivity == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Follows the network: without one the page shows its error hint and the stream pauses; on
	 * mobile data it asks first, unless the user already agreed to play on 4G.
	 */
	protected void observeNetworkChange() {
		if (mnetChangeObserver != null) {
			return;
		}
		mnetChangeObserver = new NetworkStateReceiver.NetChangeObserver() {
			@Override
			public void onNetConnected(int type) {
				isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
				if (type == ConnectivityManager.TYPE_MOBILE && !isContinuePlaying && mIsPlayerRun) {
					pause();
					showNetworkHint(true);
				} else {
					showOrHidNetworkErrorHint(false);
				}
			}

			@Override
			public void onNetDisConnect() {
				showOrHidNetworkErrorHint(true);
			}
		};
		NetworkStateReceiver.registerObserver(mnetChangeObserver);
	}

	/** Volume changes and the network are followed from here on. */
	protected void initBroadcaets() {
		mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		miMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		miCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		initGesture();
		observeNetworkChange();
	}

	// ================================================================ channels
	/**
	 * Loads what is on now on the channels of the current page of the channel list, and marks
	 * the page as loaded.
	 */
	protected void getPrevueOfChannels() {
		if (mChildChannelList == null || mChildChannelList.isEmpty()) {
			return;
		}
		int pageCount = (mChildChannelList.size() + 19) / 20;
		if (pages.length != pageCount) {
			pages = new int[pageCount];
		}
		if (currentPage < 0 || currentPage >= pageCount) {
			return;
		}
		final int page = currentPage;
		StringBuilder codes = new StringBuilder();
		for (int i = page * 20; i < Math.min(mChildChannelList.size(), page * 20 + 20); i++) {
			if (codes.length() > 0) {
				codes.append(',');
			}
			codes.append(mChildChannelList.get(i).getChannelcode());
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channelcodes", codes.toString());
		new SDKPrevueMgr().getCurrentPrevue(params, new SDKPrevueMgr.OnCurrentPrevueReturnListener() {
			@Override
			public void onCurrentPrevueReturn(String returncode, String errormsg, String data) {
				if (!"0".equals(returncode) || mChildChannelList == null) {
					return;
				}
				try {
					JSONArray array = new JSONObject(data).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						String code = item.optString("channelcode");
						for (Channel channel : mChildChannelList) {
							if (TextUtils.equals(code, channel.getChannelcode())) {
								channel.setPrevuename(item.optString("prevuename"));
							}
						}
					}
					if (page < pages.length) {
						pages[page] = 1;
					}
					refreshPrevueList();
				} catch (Exception e) {
					LogEx.warn(TAG, "current prevue list: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Looks a channel up by its code and plays it, outside the TV page.
	 */
	protected void sdkQueryChannelInfo(final String channelCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channelcode", channelCode);
		new SDKChannelMgr().queryChannelDetailWithUrl(params, new SDKChannelMgr.OnChannelDetailWithUrlReturnListener() {
			@Override
			public void onChannelDetailWithUrlReturn(String returncode, String errmsg, String msg) {
				if (!"0".equals(returncode)) {
					showOrHidPlayerErrorHint(true);
					return;
				}
				try {
					playChannelList.clear();
					Bundle bundle = channelBundle(msg, playChannelList);
					if (bundle == null) {
						return;
					}
					pickParams(bundle);
					setChannelName(mstrChannelName);
					setPlayTitle(mstrProgramName == null ? "" : mstrProgramName);
					startChannelPlay();
				} catch (Exception e) {
					LogEx.warn(TAG, "channel detail: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * The play Bundle of a live channel from its detail (the EPG's reply): its play addresses by
	 * definition, which also go to list, and the first one's fields; null when it has none.
	 */
	public static Bundle channelBundle(String reply, List<PlayChannelBean> list) throws Exception {
		JSONArray array = new JSONObject(reply).getJSONArray("data");
		Bundle bundle = new Bundle();
		for (int i = 0; i < array.length(); i++) {
			PlayChannelBean bean = PlayChannelBean.parse(array.getJSONObject(i));
			if (bean == null) {
				continue;
			}
			list.add(bean);
			if ("2".equals(bean.getUrlType())) {
				bundle.putString("url_sd_h", bean.getPlayUri());
			} else if ("4".equals(bean.getUrlType())) {
				bundle.putString("url_hd", bean.getPlayUri());
			} else {
				bundle.putString("url_sd", bean.getPlayUri());
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		PlayChannelBean channel = list.get(0);
		bundle.putString("auth_contenttype", "2");
		bundle.putString("channelcode", channel.getContentCode());
		bundle.putString("contentcode", channel.getContentCode());
		bundle.putString("programname", channel.getProgramName());
		bundle.putString("tv_name", channel.getChannelName() + " " + channel.getMixNo());
		bundle.putString("columncode", channel.getColumnCode());
		bundle.putString("telecomcode", channel.getTelecomCode());
		bundle.putString("ratingid", channel.getRatingId());
		bundle.putString("tsavailable", channel.getTsAvailable());
		bundle.putString("supportTimeShift", channel.getSupportTimeShift());
		bundle.putString("playuri4dlna", channel.getPlayUri());
		bundle.putString("productVIP", channel.getProductVip());
		bundle.putInt("authid", TextUtils.isEmpty(channel.getAuthFlag()) ? -1
				: Integer.parseInt(channel.getAuthFlag()));
		return bundle;
	}
}
