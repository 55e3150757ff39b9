/*
 * Drives the player's on-screen controls on top of the inherited playback logic. onCreateView
 * binds parallel small-screen and full-screen panels plus ad, order, login, error, channel-list
 * and casting views. onActivityCreated reads the argument bundle, decides whether playback may
 * start, and then starts or resumes it. Clicks reach onClick, device tilt reaches
 * mOrEventListener, and EventBus events reach the onEventMainThread overloads. Most of these paths
 * end in skipToFullScreen, skipToSmallScreen, an AuthManager order flow closed by dealPayResult,
 * or a push to a TV. Shared flags such as mIsFullScreen, mbIsFloating, mIsMultiWindowToPlay and
 * mbISTVRemind decide which views show and whether orientation sensing runs.
 */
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
import unnamed.ChannelCacheMgr;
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
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.iptvclient.android.common.customview.view.imageview.AdImageView;
import com.talletia.iptvclient.android.common.player.VideoSelectPopwindow;
import com.talletia.iptvclient.android.mobile.MainActivity;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import unnamed.GoogleCastManager;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;
import android.support.v7.app.MediaRouteButton;
import android.widget.CheckBox;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import unnamed.DensityUtil2;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import unnamed.ChannelCodeBean;
import android.view.Gravity;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.netstate.NetworkStateReceiver;
import com.talletia.iptvclient.android.common.player.AssetPopwindow;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.iptvclient.player.ZTEVrPlayer;
import com.talletia.iptvclient.android.iptvclient.player.common.AssetType;
import com.talletia.iptvclient.android.mobile.order.helper.PayManager;
import com.talletia.iptvclient.android.mobile.order.helper.dialog.CommonOrderProductDialog;
import com.talletia.iptvclient.android.mobile.order.phone.OrderDialogActivity;
import com.talletia.iptvclient.android.mobile.order.phone.PhoneOrderCallback;
import com.talletia.iptvclient.android.mobile.vip.fragment.VipMemberFragment;
import unnamed.StringUtils2;
import unnamed.QueryOrderHolder;
import unnamed.FragmentTarget;
import unnamed.ProgramInfo;
import unnamed.BlockChecker;
import unnamed.LoginState;
import unnamed.PayResult;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.common.CommonInputDialog;
import com.talletia.iptvclient.android.mobile.dlna.helper.IPTVDLNAMgr;
import unnamed.AuthRequestBean;
import unnamed.LoginPromptHelper;
import unnamed.PayResultEvent;
import unnamed.PlayerCommandEvent;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;
import unnamed.ContinuePlayCheckEvent;
import unnamed.MultiPlayManagerCloseEvent;
import unnamed.MultiScreenSearchEvent;
import unnamed.PlayControlBean;
import unnamed.PlayTypeBean;
import unnamed.PopBackEvent;
import unnamed.PushToTvCloseEvent;
import unnamed.RemoteBackBean;
import unnamed.ResultBean;
import unnamed.SeekSyncEvent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.booking.fragment.BookingFragment;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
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
import unnamed.TabVisibility;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.Display;
import android.view.Window;
import com.talletia.iptvclient.android.mobile.share.helper.dialog.VideoShareDialog;
import android.os.Build;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.talletia.fragmentlib.SupportActivity;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.CustomDialog;
import unnamed.FloatPlayerShownEvent;
import unnamed.ProgramProgressEvent;
import unnamed.MultiCodeBean;
import android.content.BroadcastReceiver;
import android.util.TypedValue;
import com.talletia.iptvclient.android.iptvclient.player.IBasePlayer;
import unnamed.CloseFloatPlayerEvent;
import unnamed.PlayerReleaseEvent;
import unnamed.SkipToTypeBean;
import unnamed.PlayerBundleBean;
import unnamed.MulitScreenManager;
import unnamed.PlayerManager;

/**
 * The three interfaces are the fragment's entry points from outside. View.OnClickListener funnels
 * most widget clicks into onClick. IFloatWinReleasePlayer lets floating-window code tear playback
 * down through floatWinReleasePlayer. InteractionCallback receives exit, play/pause, seek and
 * volume requests from the push-to-TV page built by MultiScreenInteractionHelper.
 */
public class UIPlayerFragment extends ControlPlayerFragment implements
		View.OnClickListener, IFloatWinReleasePlayer,
		MultiScreenInteractionHelper.InteractionCallback {

	private static final int CAN_CLOSE_AD = 0;
	private static final String HIDE_ALL_SECONDS = "0";
	public static final String LOG_TAG = "UIPlayerFragment";
	private static final int PLAY_DIALOG_TIME_MESSAGE = 9;
	private static final String SHOW_END_SECONDS = "2";
	private static final String SHOW_FORMER_SECONDS = "1";
	/**
	 * Set together from a PushContentBean event just before sendPlay runs; sendPlay itself casts
	 * the URL held in m_strURI4DLNA.
	 */
	String mixno;

	String playurl;

	String pushtype;

	String contentid;

	/**
	 * Receives onMediaChanged when either cast panel's add-multi button is tapped. Until
	 * setGoogleCastCtrlListener is called it is null, and those taps do nothing.
	 */
	private PushMediaListener mGoogleCastCtrlListener;

	/**
	 * Set through setTVRemind. While it is true, onResume, the sensor-lock checkbox,
	 * lockScreen(false) and reInitUi leave orientation sensing off. skipToSmallScreen may also
	 * close the player instead of shrinking it, and it clears the flag as it does so.
	 */
	private boolean mbISTVRemind = false;

	/**
	 * Created by the first onAdImageShow that has pictures, then reused. onAdImageHide detaches it
	 * from mRlayoutGifView so that the next show can add it again.
	 */
	private ViewPager mPausePicViewPager;

	/**
	 * Each corner position from 0 to 4 has a still-image view here and a GIF view on the next
	 * line. showCornerAd makes one view of the pair visible and hides the other, depending on the
	 * URL.
	 */
	private ImageView mJpgPuaseAd, mJpgCornerAd0, mJpgCornerAd1, mJpgCornerAd2, mJpgCornerAd3,mJpgCornerAd4;

	private GifImageView mGifPuaseAd, mGifCornerAd0, mGifCornerAd1, mGifCornerAd2, mGifCornerAd3,mGifCornerAd4;

	private TextView mTxtAd,mTxtErrorHint;

	private Button mBtnSubscribe, mBtnLogin, mBtnReplay, mBtnOrder,
			mBtnOrderSmall, mBtnOrderFull, mBtnChannelListSwitch,mBtnMultiRateVideoSmall,mBtnMultiRateVideoFull;

	/**
	 * Spinner shown by showWaitDialog and hidden by dismissWaitDialog; the error and end hints
	 * also hide it.
	 */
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

	/**
	 * Root layout of the inflated view; resumePlay makes it visible again before restarting
	 * playback.
	 */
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

	/**
	 * Bound only when IsSupportCastScreen is "1". It is handed to MultiScreenInteractionHelper the
	 * first time the push-to-TV page opens. After that, this class shows or hides it directly.
	 */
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

	/**
	 * A new selector is built on every initializePopWindow call. Its selection callback shows the
	 * chosen box's name and, when mIsPush is set, repeats sendPlay and then closes itself.
	 */
	public StbSelectDialogNew mStbSelectDialog;

	/**
	 * Gesture feedback dialogs, created once in bindDialogWidgets. The show methods keep at most
	 * one of the three open. The hide methods close them 500 ms later through uiHandler, so a
	 * fresh show can cancel a pending close.
	 */
	private BrightControlDialog mBrightControlDialog;
	private VoiceControlDialog mVoiceControlDialog;
	private PlayControlDialog mPlayControlDialog;

	private ProgressDialog mParentalContalDialog;

	/**
	 * First-run gesture help overlay; it is shown once per install and hidden by a tap on it.
	 */
	private RelativeLayout mRlGestureHelperView;

	private ImageView mMultiWindowCloseButton, mMultiWindowFullOrSmallSwitchButton, mMultiWindowReplayButton;

	/**
	 * Built by the initMultiWindow…OnClickListener methods inside setWidgtListener. That happens
	 * before setWidgetsOnClickListener attaches them to the multi-window buttons.
	 */
	protected View.OnClickListener mMultiWindowCloseListener;
	protected View.OnClickListener mMultiWindowFullOrSmallSwitchListener;
	protected View.OnClickListener mMultiWindowReplayListener;

	/**
	 * Created on the first showPushToTvPlayPage and reused after that. The Lelink listener updates
	 * its play state and progress through mControlHandler, checking for null each time.
	 */
	private MultiScreenInteractionHelper mMultiScreenInteractionHelper;

	/**
	 * Created in setWidgtListener only for content types "1", "10", "14", "2" and "4". For any
	 * other type it stays null, which is why most callers test it before calling enable or
	 * disable.
	 */
	public OrientationEventListener mOrEventListener;

	/**
	 * Child fragment inside fl_multi_play_manager, created by showMultiPlayerManagerView. reInitUi
	 * drops this reference, so the next time the panel opens a new one is added.
	 */
	private LiveTVFragment mLiveTVFragment;

	/**
	 * Called when the header container is tapped. setBackClickListener ignores null, so once a
	 * listener is set it can only be replaced.
	 */
	private IBackClick mIBackClick;

	private ControlPlayerFragment.ICallBackLoading mIcallBackLoading;

	/**
	 * Last title passed to setPlayTitle. showShareVODLayout uses it for the share text and refills
	 * it from the title view when no template applies.
	 */
	private String mCurrentPlayTitle;

	/**
	 * Set by skipToLoginFragment. When the player cannot switch screens, finish starts the intent
	 * built by getData before going back.
	 */
	private boolean mIsVisitorNeedLogin;

	/**
	 * Stream volume saved by changVolumeBtn when muting, and written back when sound is turned on
	 * again.
	 */
	private int mVolume;

	/**
	 * A new receiver is registered in each onResume and unregistered in onPause, so those two
	 * calls must stay paired.
	 */
	private VolumeReceiver mVolumeReceiver;

	/**
	 * Mirrors the full-screen sensor-lock checkbox; while it is true, onResume does not re-enable
	 * orientation sensing.
	 */
	public boolean mbLocked = false;

	/**
	 * Whether VR glasses mode is on. onClick toggles it, and enableCardBoardVideo and
	 * disableCardBoardVideo act only while it is true.
	 */
	private boolean mIsTakeOnGlasses = false;

	/**
	 * State of the 360-degree button, starting true; each tap flips it and swaps the icon.
	 */
	private boolean mIs360Video = true;
	/**
	 * Whether sound is on. The volume buttons flip it and changVolumeBtn mutes or restores to
	 * match. VolumeReceiver sets it back to true when it sees a non-zero volume.
	 */
	private boolean mSoundEnabled = true;

	/**
	 * Set when sendPlay found no device and opened the box selector. The selection callback then
	 * calls sendPlay again and clears the flag.
	 */
	private boolean mIsPush = false;

	/**
	 * True while the channel list was opened from its switch button. While it is set,
	 * showChannelListView(false) leaves the list layout alone; hideChannelList clears it.
	 */
	private boolean mIsChannelListOpen = false;

	/**
	 * Set by a floating-window button tap and cleared by resetFloatWind. For live content,
	 * skipToSmallScreen uses it to hand MainActivity back as the UI callback.
	 */
	private boolean isSuspension = false;

	/**
	 * Adapter over mChildChannelList, built in initializePopWindow; its selected item marks the
	 * playing channel.
	 */
	private AdapterTvChannel mTvChannelAdapter;

	private UserPreference mPreference;

	/**
	 * Time of the last operation accepted by operationTimeLimit, in milliseconds since the epoch.
	 * It starts at 0, so the first operation always passes.
	 */
	private long lLastClickTime = 0;

	private PlaybackState mPlaybackState; // 当前的回放状态

	/**
	 * Must be set before any multi-window button or the multi-window zoom-out path runs, because
	 * those send messages straight to this handler.
	 */
	public void setMultiWindowPlayerHandler(
			Handler mMultiWindowPlayerHandler) {
		this.mMultiWindowPlayerHandler = mMultiWindowPlayerHandler;
	}

	/**
	 * Argument bundle taken in onCreate and replaced by reInitUi. The order, share and projection
	 * checks read keys such as isProjection, contentcode, ratingid and Id from it.
	 */
	private Bundle mPlayingBundle;

	//订购返回结果
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReturnCodeBean eventVodSkip) {
		// Return codes from the ordering screen arrive here and go through the same dealPayResult
		// path as the AuthManager callbacks.
		LogEx.debug(LOG_TAG, "recv ThirdPlatformPaymentConfirmResultEvent");
		dealPayResult(eventVodSkip.getReturnCode());
	}

	//推送播放
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PushContentBean eventVodSkip) {
		// Stores the pushed content's fields, then pushes the current stream to a TV exactly as
		// the push button would.
		LogEx.debug(LOG_TAG, "recv PushPlayEvent");
		contentid = eventVodSkip.getContentCode();
		playurl = eventVodSkip.getContentName();
		pushtype = eventVodSkip.getPushType();
		mixno = eventVodSkip.getMixNo();
		sendPlay();
	}

	/**
	 * Callback for the header back area; see setBackClickListener.
	 */
	public interface IBackClick {
		void onBackClick();
	}

	/**
	 * Consulted by the floating-window button when there is no parent fragment to pop. The
	 * ExitOptions it receives ask for the page to be popped only when the content is not live.
	 */
	public static interface ISkipToFloatClick {
		Fragment onSkipToFloat(ExitOptions bundleObj);
	}

	public ISkipToFloatClick mISkiptoFloatClick;

	/**
	 * true toggles the control surface, as a tap on the player would. false shrinks to small
	 * screen with mIsFromRecommend raised only for that call, so
	 * mPlayerUICallBack.skipToSmallScreen receives true; the flag is then lowered again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BooleanFlag eventFloatPlayPage) {
		if (eventFloatPlayPage != null) {
			boolean callBack = eventFloatPlayPage.enabled;
			if (callBack) {
				controlMediaSurface();
			} else {
				mIsFromRecommend = true;
				skipToSmallScreen();
				mIsFromRecommend = false;
			}
		}
	}

	/**
	 * Reacts only to a swap reported from "LiveTvChannels", compared without regard to case. The
	 * column's channels are refiltered from the cache and the list is redrawn; moves without a
	 * swap are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ItemMoveEvent eventTmp) {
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
	 * Refills mChildChannelList with the cached channels whose column code equals the
	 * TV_Column_All login value. With TextUtils.equals, a missing value matches only channels that
	 * have no column code. The same list object is cleared and refilled rather than replaced, and
	 * the ItemMoveEvent handler afterwards only notifies the existing adapter.
	 */
	private void initChannelList() {
		String TvColumn = LoginInfoHelper.getLoginExtraStatic("TV_Column_All");
		ArrayList<Channel> channelInfoList = ChannelCacheMgr.getInstance()
				.getAllChannels();
		if (mChildChannelList == null) {
			mChildChannelList = new ArrayList<Channel>();
		} else {
			mChildChannelList.clear();
		}
		if (channelInfoList != null) {
			for (Channel info : channelInfoList) {
				if (TextUtils.equals(TvColumn, info.getColumncode())) {
					mChildChannelList.add(info);
				}
			}
		} else {
			LogEx.warn(LOG_TAG, "channel list is null");
		}
	}

	/**
	 * Has no thread mode, so it runs on the posting thread. RELEASEPLAYER releases playback.
	 * RESUMEPLAYWHENCLOSEFLOAT resumes from the floating window using the event's bundle.
	 * CLOSENETHINTCONTINUEPLAY does what tapping the continue-on-mobile-data hint does.
	 */
	@Subscribe
	public void onEventMainThread(EventBusPlayerMessage eventTmp) {
		if (eventTmp.type == EventBusPlayerMessage.TypeOfMessage.RELEASEPLAYER) {
			LogEx.debug(LOG_TAG, "releasePlayer");
			releasePlayer();
		} else if (eventTmp.type == EventBusPlayerMessage.TypeOfMessage.RESUMEPLAYWHENCLOSEFLOAT) {
			resumePlayFromFloatWindow(eventTmp.getBundle());
		} else if (eventTmp.type == EventBusPlayerMessage.TypeOfMessage.CLOSENETHINTCONTINUEPLAY) {
			// This app-wide flag is what makes later showNetworkHint calls suppress the hint.
			BaseApp.getInstance().setIsContinuePlayAt4G(true);
			isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
			isOpenFloatNetwork = true;
			mLlayoutNetConnectionHint.setVisibility(View.GONE);
			mNetHintShowing = true;
			continuePlay();
		}
	}
	/**
	 * The MiplimitFlag preference is re-read on every event; "1" pauses playback and any other
	 * value leaves it running.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PlayUserRateInfoEvent eventTmp) {
		miplimitFlag = mPreference.getMiplimitFlag();
		if ("1".equals(miplimitFlag)) {
			pause();
		}
		LogEx.debug(LOG_TAG, "recv PlayUserRateInfoEvent");
	}
	
	/**
	 * Message codes for uiHandler. Delayed hides are queued as messages rather than runnables so
	 * that the matching show can cancel them with removeMessages.
	 */
	private final int MSG_HIDE_HELP_VIEW = 0;
	private final int MSG_HIDE_PROGRESS_DIALOG = 1;
	private final int MSG_HIDE_VOICE_DIALOG = 2;
	private final int MSG_HIDE_CHANNEL_LIST = 3;
	private final int MSG_HIDE_BRIGHT_DIALOG = 4;
	private final int SHOW_CHANNEL_LIST_TIME = 10000;

	/**
	 * Last orientation reported by convert2Orientation, held as an
	 * ActivityInfo.SCREEN_ORIENTATION_* value. The initial value,
	 * Configuration.ORIENTATION_PORTRAIT, is 1, the same as SCREEN_ORIENTATION_PORTRAIT. A first
	 * portrait reading therefore counts as no change and triggers nothing.
	 */
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Read only while the cast panels are bound in onCreateView. setShowCastMoreView must
	 * therefore be called before the view is created for the wider panel to appear.
	 */
	private Boolean mShowCastMore = false;
	/**
	 * Refreshed from the IsShowChildLock config at each order attempt. When it is false, no
	 * child-lock password is asked, even for locked content.
	 */
	private boolean mIsShowChildLock = false;
	/**
	 * Display size in pixels, filled by getScreenSize before the multi-screen panel is sized.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Forwarded to mPlayerUICallBack.skipToSmallScreen; only the BooleanFlag handler raises it,
	 * and only around that call.
	 */
	private boolean mIsFromRecommend = false;
	/**
	 * False during the first initDataFromBundle and setViewVisibility in onActivityCreated, then
	 * set true at the end of that method. Once it is true, setViewVisibility and
	 * showOrHideControlView hide the full-screen share button unless the bundle marks a
	 * projection.
	 */
	private boolean ismGoneShare = false;
	/**
	 * Set by the push page just before a remote control opens. Whichever path brings playback back
	 * calls resume once and clears it.
	 */
	public boolean isOffScreen = false;
	/**
	 * Public flag set from outside; lockScreen(false) re-enables orientation sensing only while it
	 * is true.
	 */
	public boolean isIntoPlayPage = false;

	public enum PlaybackState {
		PLAYING, PAUSED, BUFFERING, IDLE
	}

	/**
	 * Search page added into the multi-play container on a MultiScreenSearchEvent, and shown again
	 * on later ones.
	 */
	private SearchFragmentNew mSearchFragmentNew;

	/**
	 * Auth manager of the latest channel order, TVOD order or child-lock check.
	 */
	private AuthManager mAuthManager;

	private LinearLayout mLlAddMulti;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * builds the fragment. Besides the delayed hides below, it carries the ad picture loop and the
	 * corner-ad timers.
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
			// Advances one page, wrapping with the modulo, then reposts itself after the
			// configured interval. With 3 pictures, page 2 goes to (2 + 1) % 3 = 0. It stops once
			// the URL list is empty or onAdImageHide removes it.
			if (!CollectionUtils3.isNullOrEmpty(mAdPausePicUrls)) {
				int loopInterval = getAdLoopInterval();
				mPausePicViewPager.setCurrentItem(
						(mPausePicViewPager.getCurrentItem() + 1) % mAdPausePicUrls.size(), false);
				uiHandler
						.postDelayed(mLoopPausePicRunnable, loopInterval * 1000);
			}
		}
	};

	/**
	 * The pattern "0" prints a number with no decimals. The Lelink percent and seek values pass
	 * through it to become integer strings for Integer.parseInt.
	 */
	private DecimalFormat df;
	/**
	 * Created in onCreate and given playerListener in onCreateView. sendPlay feeds it the stream
	 * and exitPlayFromStb stops it.
	 */
	private LelinkPlayer leLinkPlayer;

	/**
	 * Lelink playback callbacks. Those that touch the push page post their work to mControlHandler
	 * instead of running it inline. onStart passes false and onPause passes true to
	 * updatePlayPauseState.
	 */
	ILelinkPlayerListener playerListener = new ILelinkPlayerListener() {
		@Override
		public void onLoading() {
			LogEx.debug(LOG_TAG, "lebo onLoading");
		}

		@Override
		public void onStart() {
			LogEx.debug(LOG_TAG, "lebo onStart");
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
			LogEx.debug(LOG_TAG, "lebo onPositionUpdate:" + duration + "----" + position + "-----" + Integer.parseInt(df.format(duration > 0 ? 100L * position / duration : 0)));
			// Progress percent is position * 100 / duration, or 0 when duration is not positive,
			// so nothing divides by zero; duration 3600 with position 900 gives 25. The same
			// duration is stored as the total that later seek requests scale against.
			mControlHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMultiScreenInteractionHelper != null) {
						mMultiScreenInteractionHelper.updateProgress(formatTime(position), formatTime(duration), Integer.parseInt(df.format(duration > 0 ? position * 100L / duration : 0)));
						mMultiScreenInteractionHelper.setTotalPlayTime(duration);
					}
				}
			});
		}
	};

	/**
	 * Registered in onResume and removed in onPause. A started or resumed session is kept in
	 * mCastSession and announced with a toast. An ended or failed session only shows a toast, and
	 * the other states are ignored.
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
			mCastSession = castSession;
		}

		private void onApplicationDisconnected() {
			ToastManager.getInstance().show(mActivity.getResources().getString(R.string.device_disconnected));
		}


	};
	/**
	 * Replaced with the manager's current session in each onResume and cleared in onPause.
	 */
	private CastSession mCastSession;

	/**
	 * Binds every widget group in one pass, the full-screen group before the small-screen group.
	 * The push-to-TV stub is bound only when IsSupportCastScreen is "1" (default "0"); otherwise
	 * mvewstubPushToTvPlay stays null. The free-flow logo shows only when the Is_Show_Free_Flow
	 * login value is "1".
	 */
	protected void bindWidgt(View view) {

		mRlayoutUIPlayerFragment = (SlideRelativeLayout) view.findViewById(R.id.RelativeLayoutUIPlayerFragment);
		ViewUtils3.adaptView(mRlayoutUIPlayerFragment);
		mRlayoutPlayerContainer = (RelativeLayout) view.findViewById(R.id.rlayout_player);
		mProgressBar = (ProgressBar) view.findViewById(R.id.bar_loading);
		mImgNoFlowLogo = (ImageView) view.findViewById(R.id.noflow_logo);
		ViewUtils3.adaptView(mProgressBar);
		isMultiPlayer = false;

		bindWidgtinFullScrren(view);
		bindWidgtinSmallScrren(view);
		bindSTBWidgets(view);
		bindShowOrderWidgets(view);
		bindLoginHintWidgets(view);
		bindNetConnectionWidgets(view);
		bindContinueToPlayWidgets(view);
		bindGestureHelperWidgets(view);
		bindDialogWidgets(view);
		bindChannelListWidgets(view);
		bindSensorWidgets(view);
		bindAdvertisementWidgets(view);
		bindSubscribeWidgets(view);
		bindPlayerErrorWidgets(view);
		bindPlayerEndWidgets(view);
		/* 机顶盒投屏手机控制播放相关 */
		if ("1".equals(ConfigMgr.getProperty("IsSupportCastScreen", "0"))) {
			bindPushToTvPlayWidgets(view);

		}
		
		if(TextUtils.equals("1", LoginInfoHelper.getLoginExtraStatic("Is_Show_Free_Flow"))){
			mImgNoFlowLogo.setVisibility(View.VISIBLE);
		}else{
			mImgNoFlowLogo.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers with EventBus here, paired with the unregister in onDestroy, so events reach the
	 * fragment for its whole life and not only while it is visible. It also broadcasts
	 * FloatWindowClose, captures the arguments, and builds the Lelink player and the formatter its
	 * callbacks use.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogEx.e("UIPlayerFragment", "onCreate");

		EventBus.getDefault().register(this);


		Intent intent = new Intent();
		intent.setAction("FloatWindowClose");
		mActivity.getApplicationContext().sendBroadcast(intent);
		
		mPreference = new UserPreference(mActivity.getApplicationContext());

		isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
		
		mPlayingBundle = getArguments();
		
		 leLinkPlayer = new LelinkPlayer(mActivity);

		df = new  DecimalFormat("0");
	}

	/**
	 * setVolumeSeekBar needs the seek bars that bindWidgt binds, so it runs after it. The Lelink
	 * listener is attached only here, after onCreate has built the player.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogEx.e("UIPlayerFragment", "onCreateView");

		view = inflater.inflate(R.layout.play_fragment_layout_new, container, false);
		mContainerBack = (RelativeLayout) view.findViewById(R.id.video_detail_header);
		mContainerBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mIBackClick != null){
					mIBackClick.onBackClick();
				}
			}
		});
		
		ViewUtils3.adaptView(mContainerBack);

		mContainerFloatWind = (RelativeLayout) view.findViewById(R.id.llayput_control);
		ViewUtils3.adaptView(mContainerFloatWind);

		LinearLayout back = (LinearLayout)view.findViewById(R.id.video_detail_header_exit);
		ViewUtils3.adaptView(back);

		playView = (RelativeLayout)view.findViewById(R.id.rlayout_player);

		bindWidgt(view);
		multiWindowBindWidgets(view);
		setVolumeSeekBar();

		leLinkPlayer.setPlayerListener(playerListener);

		return view;
	}

	public RelativeLayout getmContainerBack() {
		return mContainerBack;
	}
	
	
	public void setBackClickListener(IBackClick backClickListener)
	{
		if(backClickListener != null)
		{
			mIBackClick = backClickListener;
		}
	}
	/**
	 * INVISIBLE rather than GONE keeps the header's space in the layout.
	 */
	public void hideBackBtn(boolean bHidden){
		if (bHidden){
			if(mContainerBack != null){
				mContainerBack.setVisibility(View.INVISIBLE);
			}
		}else{
			if(mContainerBack != null){
				mContainerBack.setVisibility(View.VISIBLE);
			}
		}
	}
	

	public void setSkiptoFloatClick(ISkipToFloatClick click)
	{
		if(click != null)
		{
			mISkiptoFloatClick = click;
		}
	}
	/**
	 * Order matters here. Listeners come first, then the bundle is parsed into the content fields,
	 * and the channel list is filtered before initializePopWindow builds its adapter on it. Views
	 * are shown before playability is decided. Playback is blocked outright when authorisation
	 * failed and there is no preview. Series types "10" and "14" also skip it when the current
	 * episode lies past the preview episodes. Otherwise a normal entry shows the spinner and
	 * starts playback, and an entry from the floating window resumes.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogEx.e("UIPlayerFragment", "onActivityCreated");
		// 处理所有的控件监听事件
		initBroadcaets();
		initControlListeners();

		// 处理视频，频道列表，码率选择列表，声音调节条
		initDataFromBundle(mPlayingBundle, ismGoneShare);
		initChannelList();
		initializePopWindow();
		setViewVisibility();
		setChannelListViewLayoutParams();
		updateCastView(isShowCastView);

		setWidgtListener();
		isShowFloatPermissionHint = BaseApp.getInstance().getIsShowFloatPlayPermissionHint();
		// 判断是否可以播放，点播鉴权也在内
		if (miAuthId != 0 && mPreviewTimeOrSitComNO <= 0) {
			mbIsCouldPlay = false;
		} else if (mstrContentType.equals("10") || mstrContentType.equals("14")) {
			// With miAuthId 5 and 3 preview episodes, episode 2 plays and episode 4 does not.
			if (miAuthId != 0 && miCurEpisode > mPreviewTimeOrSitComNO) {
				// Episode beyond the preview range is not played
			} else {
				if (mbIsFromFloatWindow == false) {                         //此处为普通播放流程
					showWaitDialog();
					initVideoView();
					setScreenClickListener();
					// A fragment without arguments stops here, before the projection checks below
					// run.
					if (getArguments() == null) {
						return;
					}
					startPlay();
				} else {                                                       //该页面是浮窗进入的
					initVideoView();
					resumePlay();

				}
			} 
		} else {
			if (mbIsFromFloatWindow == false) { // 此处为普通播放流程
				showWaitDialog();
				initVideoView();
				setScreenClickListener();
				if (getArguments() == null) {
					return;
				}
				startPlay();
			} else { // 该页面是浮窗进入的
				initVideoView();
				resumePlay();


			}
		}

		//判断是不是投屏发起的播放，如果是则设置界面
		 if(mPlayingBundle.getBoolean("isProjection",false)){
			 // Playback started by a projection hides the multi-screen, share, channel-list and
			 // push buttons.
			 mImgMultiPlayer.setVisibility(View.GONE);
			 mTvShareBtnFullScreen.setVisibility(View.GONE);
			 mImgChannelListSwitch.setVisibility(View.GONE);
			 mImgviewPushToSTBFull.setVisibility(View.GONE);
			 mTvShareBtnSmallScreen.setVisibility(View.GONE);
		 ismGoneShare = true;

		 }


		// Set only now, so the setViewVisibility call above could still show the full-screen share
		// button; later visibility passes hide it.
		ismGoneShare = true;

	}

	/**
	 * Mirrors onPause by re-adding the cast listener and the volume receiver. Orientation sensing
	 * is re-enabled only when all of these hold: the listener exists, the player may switch
	 * screens, it is not floating, the lock is off, the MainActivity player layout is visible, and
	 * no TV reminder is active. A player reached from multi-window must also be the only window
	 * playing.
	 */
	@Override
	public void onResume() {
		LogEx.e("UIPlayerFragment", "onResume");

		super.onResume();

		mCastSession = GoogleCastManager.getInstance().getCurrentSession();
		GoogleCastManager.getInstance().addSessionListener(mSessionManagerListener);
		// 注册声音监听广播
		registerVolumeReceiver();

		// 先判断是否需要切换
        if (null != mOrEventListener && mIsNeedSwitch && !mbIsFloating) {
            if (!mIsMultiWindowToPlay){
            	// 非多屏切换来的
                if (!mbLocked) {
                    if ((((MainActivity) mActivity).getPlayerLayout()).getVisibility() == View.VISIBLE) {
                        if (!mbISTVRemind) {
                            mOrEventListener.enable();
                        }
                    }
                }
            }else if (mIsOnlyOneMultiWindowPlaying){
				// 多屏切换来的
                // 切换全屏Fragment回来,只有一个多屏切换后播放
                if (!mbLocked) {
                    if ((((MainActivity) mActivity).getPlayerLayout()).getVisibility() == View.VISIBLE) {
                        if (!mbISTVRemind) {
                            mOrEventListener.enable();
                        }
                    }
                }
            }
        }
	}

	/**
	 * Undoes onResume. It drops the cast listener and session, unregisters the receiver registered
	 * there, stops orientation sensing and closes the box selector.
	 */
	@Override
	public void onPause() {
		LogEx.e("UIPlayerFragment", "onPause");

		super.onPause();
		GoogleCastManager.getInstance().removeSessionListener(mSessionManagerListener);
		mCastSession = null;

		// 移除声音监听广播
		mActivity.unregisterReceiver(mVolumeReceiver);

		// 关闭屏幕旋转监听
		if (null != mOrEventListener) {
			mOrEventListener.disable();
		}
		

		if(mStbSelectDialog.isShowing()){
			mStbSelectDialog.dismiss();
		}

	}

	/**
	 * Dialogs are dismissed before the base teardown, and the EventBus registration made in
	 * onCreate ends here.
	 */
	@Override
	public void onDestroy() {

		dismissDialog();

		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void dismissSTBSelectDialog() {
		if (mStbSelectDialog != null && mStbSelectDialog.isShowing()) {
			mStbSelectDialog.dismiss();
		}
	}
	

	@Override
	public boolean isShowingSTBSelectDialog() {
		if (mStbSelectDialog != null && mStbSelectDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Positions 0 to 4 map to their GIF/still pair; any other position shows nothing.
	 */
	@Override protected void showCornerAd(int postion, String url, Drawable draw, InputStream in , int Duration) {
		switch (postion)
		{
			case 0:
				showCornerAd(mGifCornerAd0,mJpgCornerAd0,url,draw,in);
				break;
			case 1:
				showCornerAd(mGifCornerAd1,mJpgCornerAd1,url,draw,in);
				break;
			case 2:
				showCornerAd(mGifCornerAd2,mJpgCornerAd2,url,draw,in);
				break;
			case 3:
				showCornerAd(mGifCornerAd3,mJpgCornerAd3,url,draw,in);
				break;
			case 4:
				showCornerAd(mGifCornerAd4,mJpgCornerAd4,url,draw,in);
				break;
		}
	}



	/**
	 * Displays nothing yet. It queues a configured AdImageView in mAdImageViews1;
	 * showHideCornerAdImg schedules it when setViewVisible runs, and stopPlayer clears the queue.
	 */
	@Override protected void showCornerAd(int postion, String url ,int duration ,int showoffset) {
		AdImageView adImageView = new AdImageView(mActivity);
		adImageView.setUrl(url);
		adImageView.setPosition(postion);
		adImageView.setDuration(duration);
		adImageView.setOffset(showoffset);
		mAdImageViews1.add(adImageView);
	}

	/**
	 * Sets the free-flow logo margins to the same 0, 85, 110, 0 pixels that the orientation
	 * listener applies on turning portrait; skipToSmallScreen calls it.
	 */
	private void noFlowLogofullScreen(){
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
		if(lp != null) {
			lp.setMargins(0, 85, 110, 0);
			mImgNoFlowLogo.setLayoutParams(lp);
		}
	}

	/**
	 * A URL whose lower-cased form contains ".gif" is drawn from the stream by the GIF view, so
	 * "AD.GIF?v=1" counts as a GIF. Anything else is loaded by ImageLoader into the still view. If
	 * streaming fails, the exception is printed and both views keep their previous visibility.
	 */
	private void showCornerAd(GifImageView view ,ImageView jpgImageView, String url,Drawable draw , InputStream in)
	{
		if(!url.toLowerCase(Locale.US).contains(".gif"))
		{
			ImageLoader.with(getActivity()).load(url).into(jpgImageView);
			jpgImageView.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
		}
		else
		{
			try {
				view.setImageStream(in);
				jpgImageView.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Disables the skip button and greys its text until updateCloseAdBtnState or a zero close time
	 * enables it again.
	 */
	@Override protected void resetCloseAdBtnState() {
		mTxtviewTimer.setClickable(false);
		mTxtviewTimer.setTextColor(ContextCompat.getColor(mActivity,R.color.close_ad_bg));
	}

	/**
	 * Enables skipping once the total length minus playedTime exceeds miCloseTime: total 30,
	 * playedTime "10" and close time 15 give 20 > 15, so skipping is enabled. A non-numeric
	 * playedTime resets the button to disabled instead. Nothing here disables a button that is
	 * already enabled.
	 */
	private void updateCloseAdBtnState(int adTotalLengthTime,String playedTime){
		try {
			if ((adTotalLengthTime - Integer.valueOf(playedTime)) > miCloseTime) {
				mTxtviewTimer.setClickable(true);
				mTxtviewTimer.setTextColor(0xffffffff);
			}
		}catch (Exception e){
			resetCloseAdBtnState();
		}
	}

	/**
	 * Updates the skip label on each ad tick. For VEDIO_TYPE_ADB the seconds are left out when
	 * mStrShowTime is "0" or "2", and for VEDIO_TYPE_ADE when it is "0" or "1"; these are the
	 * values of HIDE_ALL_SECONDS, SHOW_END_SECONDS and SHOW_FORMER_SECONDS. A close time of 0
	 * makes the button usable at once, a positive one defers to updateCloseAdBtnState, and a
	 * negative one leaves it unchanged. At "0" or during main content the label hides; at "0" the
	 * ad also closes.
	 */
	@Override
	protected void onAdTimeChanged(String strTime) {
		mTxtAd.setVisibility(View.VISIBLE);
		mTxtviewTimer.setVisibility(View.VISIBLE);
		if (miVideoType == VEDIO_TYPE_ADB) {
			if(TextUtils.equals(mStrShowTime,"0")||TextUtils.equals(mStrShowTime,"2")) {
				mTxtviewTimer.setText(getString(R.string.skip_ad_with_no_second));
			}else{
				String skipAd  = getString(R.string.skip_ad);
				skipAd = String.format(skipAd,strTime);
				mTxtviewTimer.setText(skipAd);
			}
			if(miCloseTime == 0){
				mTxtviewTimer.setClickable(true);
				mTxtviewTimer.setTextColor(0xffffffff);
			}else if(miCloseTime > 0){
				updateCloseAdBtnState(miTotalContentLengthB, strTime);
			}
			
		}

		if (miVideoType == VEDIO_TYPE_ADE) {
			if(TextUtils.equals(mStrShowTime,"0")||TextUtils.equals(mStrShowTime,"1")) {
				mTxtviewTimer.setText(getString(R.string.skip_ad_with_no_second));
			}else{
				String skipAd  = getString(R.string.skip_ad);
				skipAd = String.format(skipAd, strTime);
				mTxtviewTimer.setText(skipAd);
			}
			if(miCloseTime == 0){
				mTxtviewTimer.setClickable(true);
				mTxtviewTimer.setTextColor(0xffffffff);
			}else if(miCloseTime > 0){
				updateCloseAdBtnState(miTotalContentLengthE, strTime);

			}
		}

		if ("0".equals(strTime) || miVideoType == VEDIO_TYPE_POSITIVE) {
			LogEx.e("UIPlayerFragment","onAdTimeChanged strTime:" + strTime);
			mTxtviewTimer.setVisibility(View.INVISIBLE);
			mTxtAd.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.equals("0", strTime)) {
			closeAd();
		}
	}

	/**
	 * Builds one ImageView per pause-ad URL and pages them in a ViewPager whose adapter uses each
	 * view as its own key. The pager is added to mRlayoutGifView here and removed in
	 * onAdImageHide; without that pairing, the next addView would fail because the pager would
	 * still have a parent. Looping starts only when there is more than one picture.
	 */
	@Override protected void onAdImageShow() {
		if (!CollectionUtils3.isNullOrEmpty(mAdPausePicUrls)) {
			final List<View> views = new ArrayList<>();
			for (String url : mAdPausePicUrls) {
                ImageView imageView = new ImageView(mActivity);
                ImageLoader.with(getActivity()).load(url).into(imageView);
				views.add(imageView);
			}
			if (mPausePicViewPager == null) {
				mPausePicViewPager = new ViewPager(mActivity);
			}

			mPausePicViewPager.setAdapter(new PagerAdapter() {
				@Override public int getCount() {
					return views.size();
				}

				@Override public boolean isViewFromObject(View view, Object object) {
					return view.equals(object);
				}

				@Override public Object instantiateItem(ViewGroup container, int position) {
					container.addView(views.get(position));
					return views.get(position);
				}

				@Override public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			mPausePicViewPager.setCurrentItem(0);
			if (views.size() > 1) {
				int intervalTime = getAdLoopInterval();
				uiHandler.postDelayed(mLoopPausePicRunnable,intervalTime * 1000);
			}
			mRlayoutGifView.setVisibility(View.VISIBLE);
			mRlayoutGifView.addView(mPausePicViewPager);
		}

	}

	// Loop interval in seconds, 3 when not configured or invalid
	private int getAdLoopInterval(){
		int intervalTime  = 3;
		try {
			// Integer.parseInt throws on a null or non-numeric property, which leaves the default
			// in place; any integer that parses, including 0 or a negative value, is used as it
			// is.
			intervalTime = Integer.parseInt(SDKLoginMgr.getInstance().getProperty("Pause_Pict_Ad_Loop_Interval"));
		}catch (Exception e){

		}
		return intervalTime;
	}

	@Override protected void onAdImageHide() {
		// Cancelling the loop first stops it from flipping pages on a pager that is no longer
		// shown.
		uiHandler.removeCallbacks(mLoopPausePicRunnable);
		if (mRlayoutGifView != null) {
			mRlayoutGifView.removeView(mPausePicViewPager);
			mRlayoutGifView.setVisibility(View.GONE);
			LogEx.debug("onAdImageHide","onAdImageHide");
		}

	}

	@Override protected void setGifView(String url) {
		// Loads the URL with ImageLoader into the still pause-ad view mJpgPuaseAd.
		ImageLoader.with(getActivity()).load(url).into(mJpgPuaseAd);

	}

	// 初始化PopWindow
	private void initializePopWindow() {

		// A new selector is built on every call, including calls from reInitUi. A selected
		// LelinkServiceInfo is shown by its name; any other object is cast to Device and shown by
		// its box name.
		mStbSelectDialog = new StbSelectDialogNew(getActivity(), false);
		mStbSelectDialog.setSelectedCallback(new StbSelectDialogNew.ICallBack() {
			@Override
			public void onDeviceSelected(Object device) {

				if (device.getClass() == LelinkServiceInfo.class) {
					// 投屏控制
					mTxtvewStbName.setText(((LelinkServiceInfo) device).getName());
				} else {
					// 多屏幕互动
					mTxtvewStbName.setText(((Device) device).getSTBName());
				}

				if (mIsPush) {
					sendPlay();
					mIsPush = false;
					mStbSelectDialog.dismiss();
				}
			}

		});

		// 初始化码率选择弹窗
		if (null != mlistDefinitionType && (mlistDefinitionType.size() > 1)) {
			// The definition popup exists only when more than one definition is offered. On a
			// choice, the previous definition is kept in mstrLastDefiniton. If it was "5", one of
			// the values distinguishLocalOrOnlinePlayWhenVodOrSitcom treats as local, and a mobile
			// network is active, the network hint is shown and the switch waits; otherwise the
			// switch happens at once.
			mVideoWindow = new VideoSelectPopwindow(mActivity.getApplicationContext());
			mVideoWindow.setVideoSelectInstance(new VideoSelectPopwindow.IVideoSelectedCallBack() {

				@Override
				public void onVideoSelected(String strdefinition) {
					mVideoWindow.dismiss();

					setBtnDefinitionType(strdefinition);
					mstrLastDefiniton = mstrDefinitonType;
					mstrDefinitonType = strdefinition;
					
				if ("5".equals(mstrLastDefiniton) && isMobileConnected()) {					
						showNetworkHint(true);
						mbIsVideoSwitch = true;
					} else {
						switchVideoPlay(mstrDefinitonType);
					}
				}
			});
		}

		// 初始化电台列表框
		mTvChannelAdapter = new AdapterTvChannel(mActivity.getApplicationContext(), mChildChannelList);
		// The playing channel is selected before the adapter is attached to the list.
		setCurrentPlayingChannel();
		mListViewChannel.setAdapter(mTvChannelAdapter);
	}


	/**
	 * Selects the first child channel whose code equals the code of playChannelList's first entry.
	 * Nothing is selected when that list is empty, its first entry is null, or no code matches.
	 */
	private void setCurrentPlayingChannel(){
		if (mChildChannelList != null){
			for (int i = 0;i < mChildChannelList.size();i++){
				if(playChannelList.size() > 0){
					if ( playChannelList.get(0) != null) {
						if (TextUtils.equals(playChannelList.get(0).getChannelCode(), mChildChannelList.get(i).getChannelcode())){
							mTvChannelAdapter.setSelectItem(i);
							break;
						}
					}
				}
			}
		}
	}

    /**
     * Binds the small-screen cast panel only when casting is enabled; otherwise mRlGoogleCast
     * stays null and showCastView and hidCastView skip it. mShowCastMore picks a 400 by 140 dp box
     * with the add-multi button, or a 300 by 140 dp box without it. At density 2.0, dip2px turns
     * 400 dp into 800 px.
     */
    private void bindGoogleCastSmallWidgets(View view) {

        if (GoogleCastManager.isCastEnabled()) {
            mRlGoogleCast = (RelativeLayout)view.findViewById(R.id.rl_sendto_googlecast);
            RelativeLayout castbg = (RelativeLayout)view.findViewById(R.id.rl_chrome_cast_bg);
            castbg.getBackground().setAlpha(180);//设置背景透明度
            LinearLayout llPargent = (LinearLayout)view.findViewById(R.id.ll_google_cast_layout);

            LinearLayout llPlayNow = (LinearLayout)view.findViewById(R.id.ll_play_now);
            llPlayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    castPlayNow();
                }
            });

            LinearLayout llAddOne = (LinearLayout)view.findViewById(R.id.ll_add_one);
            llAddOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOneToCastQueue();
                }
            });

            MediaRouteButton mr = (MediaRouteButton)view.findViewById (R.id.media_route_button);
            mLlAddMulti = (LinearLayout)view.findViewById (R.id.ll_add_multi);

            if(mShowCastMore){
                //显示更多
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(400), dip2px(140));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.setMargins(0, 0, 0, dip2px(40));
                castbg.setLayoutParams(rl);
                mLlAddMulti.setVisibility(View.VISIBLE);
            }else{
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(300), dip2px(140));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.setMargins(0, 0, 0, dip2px(40));
                castbg.setLayoutParams(rl);
                mLlAddMulti.setVisibility(View.GONE);
            }

            mLlAddMulti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mGoogleCastCtrlListener != null) {
                        mGoogleCastCtrlListener.onMediaChanged();
                    }
                }
            });

            ViewUtils3.adaptView(castbg);
            ViewUtils3.adaptView(llPargent);
            ViewUtils3.adaptView(llPlayNow);

            ViewUtils3.adaptView(view.findViewById (R.id.media_route_img));
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_play_now));

            ViewUtils3.adaptView(llAddOne);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_one));

            ViewUtils3.adaptView(mLlAddMulti);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_multi));
            MediaRouteButton mMediaRouteButton = (MediaRouteButton)view.findViewById (R.id.media_route_button);
            GoogleCastManager.getInstance().setUpMediaRouteButton(mMediaRouteButton);
        }
    }

    /**
     * Full-screen twin of bindGoogleCastSmallWidgets: a 600 or 500 by 180 dp box, centred and with
     * no bottom margin.
     */
    private void bindGoogleCastFullWidgets(View view) {

        if (GoogleCastManager.isCastEnabled()) {
            mRlGoogleCastFull = (RelativeLayout)view.findViewById(R.id.rl_sendto_googlecast_full);
            RelativeLayout castbg = (RelativeLayout)view.findViewById(R.id.rl_chrome_cast_bg_full);
            castbg.getBackground().setAlpha(180);//设置背景透明度
            LinearLayout llPargent = (LinearLayout)view.findViewById(R.id.ll_google_cast_layout_full);

            LinearLayout llPlayNow = (LinearLayout)view.findViewById(R.id.ll_play_now_full);
            llPlayNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    castPlayNow();
                }
            });

            LinearLayout llAddOne = (LinearLayout)view.findViewById(R.id.ll_add_one_full);
            llAddOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOneToCastQueue();
                }
            });

            mLlAddMultiFull = (LinearLayout)view.findViewById (R.id.ll_add_multi_full);

            if(mShowCastMore){
                //显示更多
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(600), dip2px(180));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                castbg.setLayoutParams(rl);
                mLlAddMultiFull.setVisibility(View.VISIBLE);
            }else{
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(500), dip2px(180));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                castbg.setLayoutParams(rl);
                mLlAddMultiFull.setVisibility(View.GONE);
            }

            mLlAddMultiFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mGoogleCastCtrlListener != null) {
                        mGoogleCastCtrlListener.onMediaChanged();
                    }
                }
            });

            ViewUtils3.adaptView(castbg);
            ViewUtils3.adaptView(llPargent);
            ViewUtils3.adaptView(llPlayNow);

            ViewUtils3.adaptView(view.findViewById (R.id.media_route_img_full));
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_play_now_full));

            ViewUtils3.adaptView(llAddOne);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_one_full));

            ViewUtils3.adaptView(mLlAddMultiFull);
            ViewUtils3.adaptView(view.findViewById (R.id.txt_iv_add_multi_full));
            MediaRouteButton mMediaRouteButton = (MediaRouteButton)view.findViewById (R.id.media_route_button_full);
            GoogleCastManager.getInstance().setUpMediaRouteButton(mMediaRouteButton);
        }
    }

    /**
     * Binds the box-name row that setViewInVisible, setBlackoutInVisible and setViewVisible hide.
     */
    private void bindSTBWidgets(View view){

        mRlSTB = (RelativeLayout)view.findViewById(R.id.rlayout_stb);

    }
    /**
     * Preview order overlay, made of hint text and an order button, shown by showOrderHint and by
     * the no-preview path.
     */
    private void bindShowOrderWidgets(View view){

        mllayoutShowOrder = (RelativeLayout)view.findViewById(R.id.llayout_preview_order_hint);
        mTxtvewShowOrder = (TextView)view.findViewById(R.id.txtvew_preview_order_hint);
        mBtnOrder = (Button)view.findViewById(R.id.btn_preview_order_hint);

        ViewUtils3.adaptView(mllayoutShowOrder);
        ViewUtils3.adaptView(mTxtvewShowOrder);
        ViewUtils3.adaptView(view.findViewById(R.id.rl_preview_order_hint_frist));
        ViewUtils3.adaptView(mBtnOrder);
    }

    /**
     * Login prompt, shown instead of the order overlay when the user is not logged in.
     */
    private void bindLoginHintWidgets(View view){
        mLlayoutLoginHint = (LinearLayout)view.findViewById(R.id.llayout_login_hint);
        mBtnLogin = (Button)view.findViewById(R.id.btn_login);
        mTxtUnLoginHint = (TextView)view.findViewById(R.id.txtvew_login_hint);

        ViewUtils3.adaptView(mLlayoutLoginHint);
        ViewUtils3.adaptView(mTxtUnLoginHint);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_hint_login));
        ViewUtils3.adaptView(mBtnLogin);

    }

    /**
     * The continue layout is clickable; onClick resumes playback on mobile data from it.
     */
    private void bindContinueToPlayWidgets(View view){
        mLlayoutContinueToPlay = (LinearLayout)view.findViewById(R.id.llayout_continue_play);

        ViewUtils3.adaptView(mLlayoutContinueToPlay);
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_continue_play));

    }
    /**
     * Mobile-network hint shown and hidden by showNetworkHint; its continue row is bound
     * separately in bindContinueToPlayWidgets.
     */
    private void bindNetConnectionWidgets(View view){
        mLlayoutNetConnectionHint = (LinearLayout)view.findViewById(R.id.llayout_net_hint);

        ViewUtils3.adaptView(mLlayoutNetConnectionHint);
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_net_hint));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_net_hint2));
    }
    /**
     * The gesture help overlay and its twelve labelled items, all scaled through adaptView.
     */
    private void bindGestureHelperWidgets(View view){

        mRlGestureHelperView = (RelativeLayout)view.findViewById(R.id.gesture_help);

        ViewUtils3.adaptView(mRlGestureHelperView);
        ViewUtils3.adaptView(view.findViewById(R.id.imv_vod_tips));
        ViewUtils3.adaptView(view.findViewById(R.id.help_1));
        ViewUtils3.adaptView(view.findViewById(R.id.help_2));
        ViewUtils3.adaptView(view.findViewById(R.id.help_3));
        ViewUtils3.adaptView(view.findViewById(R.id.help_4));
        ViewUtils3.adaptView(view.findViewById(R.id.help_5));
        ViewUtils3.adaptView(view.findViewById(R.id.help_6));
        ViewUtils3.adaptView(view.findViewById(R.id.help_7));
        ViewUtils3.adaptView(view.findViewById(R.id.help_8));
        ViewUtils3.adaptView(view.findViewById(R.id.help_9));
        ViewUtils3.adaptView(view.findViewById(R.id.help_10));
        ViewUtils3.adaptView(view.findViewById(R.id.help_11));
        ViewUtils3.adaptView(view.findViewById(R.id.help_12));


    }

    /**
     * The three gesture dialogs are created once per view. setDialogWindow later positions them,
     * and the show and hide methods reuse them.
     */
    private void bindDialogWidgets(View view){

        mVoiceControlDialog = new VoiceControlDialog(mActivity);
        mVoiceControlDialog.setCancelable(false);
        mVoiceControlDialog.setCanceledOnTouchOutside(true);

        mPlayControlDialog = new PlayControlDialog(mActivity);
        mPlayControlDialog.setCancelable(false);
        mPlayControlDialog.setCanceledOnTouchOutside(true);

        mBrightControlDialog =  new BrightControlDialog(mActivity);
        mBrightControlDialog.setCancelable(false);
        mBrightControlDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * Channel list widgets; the list's height is set later by setChannelListViewLayoutParams.
     */
    private void bindChannelListWidgets(View view){
        mLlayoutChannelList = (LinearLayout)view.findViewById(R.id.channel_list_layout);
        mImgChannelListSwitch = (ImageView)view.findViewById(R.id.img_full_screen_channel);
        mListViewChannel = (ListView)view.findViewById(R.id.channel_list);
        mChannelLayoutStubView = view.findViewById(R.id.channellist_nav_stubview);

        ViewUtils3.adaptView(mLlayoutChannelList);
        ViewUtils3.adaptView(mImgChannelListSwitch);

        ViewUtils3.adaptView(mListViewChannel);

    }

    /**
     * The sensor-lock checkbox is hidden when the host is a VOPlayerActivity.
     */
    private void bindSensorWidgets(View view){

        mSensorCheckBoxFullScreen1  =  (CheckBox)view.findViewById(R.id.sensor_lock_full_screen);
        if (mActivity instanceof VOPlayerActivity) {
            mSensorCheckBoxFullScreen1.setVisibility(View.GONE);
        }
    }
    /**
     * Subscribe hint for content without a preview; its button goes through onClick to
     * subscribeHintVideo.
     */
    private void bindSubscribeWidgets(View view){
        mLlayoutSubscribe = (LinearLayout)view.findViewById(R.id.llayout_sub_hint);
        mBtnSubscribe = (Button)view.findViewById(R.id.btn_sub_hint);
        mBtnSubscribe.setOnClickListener(this);
        mTxtSubscribeHint = (TextView)view.findViewById(R.id.txtvew_sub_hint);

        ViewUtils3.adaptView(mLlayoutSubscribe);
        ViewUtils3.adaptView(mTxtSubscribeHint);
        ViewUtils3.adaptView(view.findViewById(R.id.ll_sub_hint));
        ViewUtils3.adaptView(mBtnSubscribe);

    }
    /**
     * Error overlay shared by the network-error and load-failure hints; its retry button only asks
     * NetworkStateReceiver to check the network.
     */
    private void bindPlayerErrorWidgets(View view){
        mLlPlayerError = (LinearLayout)view.findViewById(R.id.llayout_error_hint);
        mBtnReplay = (Button)view.findViewById(R.id.btn_error);
        mBtnReplay.setOnClickListener(this);
        mTxtErrorHint = (TextView)view.findViewById(R.id.txtvew_error_hint);

        ViewUtils3.adaptView(mLlPlayerError);
        ViewUtils3.adaptView(view.findViewById(R.id.iv_error_services));
        ViewUtils3.adaptView(mTxtErrorHint);
        ViewUtils3.adaptView(mBtnReplay);

    }
    /**
     * End-of-play overlay. Tapping the replay row restarts playback, and tapping elsewhere on the
     * overlay closes the multi-play panel.
     */
    private void bindPlayerEndWidgets(View view){
        mLlPlayerEnd = (LinearLayout)view.findViewById(R.id.llayout_end_hint);
        mLlPlayEndReplay = (LinearLayout)view.findViewById(R.id.llayout_continue_play_end);

        mLlPlayEndReplay.setOnClickListener(this);
        mLlPlayerEnd.setOnClickListener(this);

        ViewUtils3.adaptView(mLlPlayerEnd);
        ViewUtils3.adaptView(view.findViewById(R.id.llayout_end_hint));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_end_hint));
        ViewUtils3.adaptView(mLlPlayEndReplay);
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_continue_play_end));

    }
    /**
     * Only corner containers 0, 1, 3 and 4 exist. They are sized for the current orientation: 180
     * by 120 dp in landscape and 100 by 70 dp otherwise, the same sizes onConfigurationChanged
     * applies later.
     */
    private void bindAdvertisementWidgets(View view){

        mAdCornerLayout0 = (RelativeLayout)view.findViewById(R.id.CornerAdPic0Layout);
        mAdCornerLayout1 = (RelativeLayout)view.findViewById(R.id.CornerAdPic1Layout);
        mAdCornerLayout3 = (RelativeLayout)view.findViewById(R.id.CornerAdPic3Layout);
        mAdCornerLayout4 = (RelativeLayout)view.findViewById(R.id.CornerAdPic4Layout);
        int nWidth,nHeight;
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            nWidth = DensityUtil2.dip2px(mActivity, 180);
            nHeight = DensityUtil2.dip2px(mActivity,120);
        }
        else{
            nWidth = DensityUtil2.dip2px(mActivity, 100);
            nHeight = DensityUtil2.dip2px(mActivity,70);
        }
        setCornerAdPicLayout(nWidth,nHeight);

        mGifCornerAd0 = (GifImageView)view.findViewById(R.id.CornerAdPic0);
        mGifCornerAd1 = (GifImageView)view.findViewById(R.id.CornerAdPic1);
        mGifCornerAd2 = (GifImageView)view.findViewById(R.id.CornerAdPic2);
        mGifCornerAd3 = (GifImageView)view.findViewById(R.id.CornerAdPic3);
        mGifCornerAd4 = (GifImageView)view.findViewById(R.id.CornerAdPic4);
        mJpgCornerAd0 = (ImageView)view.findViewById(R.id.jpgCornerAdPic0);
        mJpgCornerAd1 = (ImageView)view.findViewById(R.id.jpgCornerAdPic1);
        mJpgCornerAd2 = (ImageView)view.findViewById(R.id.jpgCornerAdPic2);
        mJpgCornerAd3 = (ImageView)view.findViewById(R.id.jpgCornerAdPic3);
        mJpgCornerAd4 = (ImageView)view.findViewById(R.id.jpgCornerAdPic4);

        mTxtAd = (TextView)view.findViewById(R.id.txt_ad);
        mTxtviewTimer = (TextView)view.findViewById(R.id.txtView_timer);
        mGifPuaseAd = (GifImageView)view.findViewById(R.id.gifPauseAd);
        mJpgPuaseAd = (ImageView)view.findViewById(R.id.jpgPauseAd);
        mRlayoutGifView = (RelativeLayout)view.findViewById(R.id.pauseAdLayout);

    }

    /**
     * Binds the full-screen title and control panel. The bottom panel's touch listener returns
     * true, so touches landing on the panel are consumed there and not passed on.
     */
    private void bindWidgtinFullScrren(View view) {
        mRlayoutTopFull = (RelativeLayout) view.findViewById(R.id.rlayout_full_screen_title);
        mRlayoutBottomFull = (RelativeLayout) view.findViewById(R.id.rlayout_full_screen_main_panel);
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
        // Episode buttons start hidden when there are no arguments or the bundle sets
        // isSitcomSwitchToFullScreen; otherwise updateSeriesBtn decides later.
        Bundle bundle = getArguments();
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

        // At bind time the 360 button appears only for VR content with Android_Player_Type "2";
        // setViewVisibility later shows it for any VR content.
        String strPlayerType = LoginInfoHelper.getLoginExtraStatic("Android_Player_Type");
        if (mIsVRVideo && "2".equals(strPlayerType)) {
            mImgview360Video.setVisibility(View.VISIBLE);
        } else {
            mImgview360Video.setVisibility(View.GONE);
        }

        mImgviewSrcIsOnlineOrLocalFlagFull = (ImageView) view.findViewById(R.id.btn_full_screen_hc100);
        ViewUtils3.applyStyle(mImgviewSrcIsOnlineOrLocalFlagFull);
        mImgviewFloatFull = (ImageView) view.findViewById(R.id.btn_full_screen_float);
        ViewUtils3.applyStyle(mImgviewFloatFull);
        // The floating-window button stays at its layout default unless ShowFloatingPlayBtn is
        // "1".
        if ("1".equals(ConfigMgr.getConfigValue("ShowFloatingPlayBtn"))) {
            mImgviewFloatFull.setVisibility(View.VISIBLE);
        }

        bindGoogleCastFullWidgets(view);
    }

    /**
     * Small-screen twin of bindWidgtinFullScrren. It also binds the loading view and shows it at
     * once through showLoading, so a loading poster covers the player until later code hides it.
     */
    private void bindWidgtinSmallScrren(View view) {
        mRlayoutBottomSmall = (RelativeLayout) view.findViewById(R.id.rlayout_small_screen_main_panel);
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
        // The animation is read from the layout's drawable before ImageLoader loads the poster
        // into the same view.
        mAnimationDrawable = (AnimationDrawable)mImgLoading.getDrawable();
        mImgLoadingUp = (ImageView)view.findViewById( R.id.iv_player_loading_up );
        mImgLoadingDown = (ImageView)view.findViewById( R.id.iv_player_loading_down );
        ViewUtils3.applyStyle(view.findViewById( R.id.iv_player_loading_up ));
        ViewUtils3.applyStyle(view.findViewById( R.id.iv_player_loading_down ));
        if( mActivity != null && ! mActivity.isFinishing() ){
            ImageLoader.with( mActivity )
                    .load(Integer.valueOf(R.drawable.bg_palybegin_poater))
                    .noAnimation()
                    .diskCacheStrategy( DiskCacheStrategy.SOURCE )
                    .into( mImgLoading );
        }

        showLoading();
    }

    private void bindPushToTvPlayWidgets(View view){
        mvewstubPushToTvPlay = (ViewStub)view.findViewById(R.id.vewstub_screen_interacton);
    }

    /**
     * Recomputes which optional buttons show, from the content type and config. setViewVisible
     * calls it again, so its rules must hold on every pass. For subtitle and audio: type "2" gets
     * audio only, and "1", "10" and "15" get both. Without Support_Multitrack "1", or for type
     * "4", neither shows; that rule runs last and wins.
     */
    private void setViewVisibility() {

        if (!mIsNeedSwitch) {
            hideNavigationBar();
            mImgviewFullOrSmallSwith.setVisibility(View.GONE);
        }

        showMediaController();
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
            // Reached when casting is enabled and either isSingaporeType is set or the content is
            // neither live nor type "4"; both share buttons hide. Otherwise the small one shows
            // and the full one follows ismGoneShare and projection. Types "1", "10" and "14" then
            // override both buttons below.
            mTvShareBtnFullScreen.setVisibility(View.GONE);
            mTvShareBtnSmallScreen.setVisibility(View.GONE);
        } else {
            if (ismGoneShare && !mPlayingBundle.getBoolean("isProjection", false)) {
                mTvShareBtnFullScreen.setVisibility(View.GONE);
            }
            mTvShareBtnSmallScreen.setVisibility(View.VISIBLE);
        }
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
        if (mIsLiveTv) {

            // Live content parks both progress bars at 100.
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
            // The gesture help shows once per install, tracked by first_in in the gesture_help
            // preferences. It shows only when playback is authorised or a preview exists.
            SharedPreferences sp = getActivity().getSharedPreferences("gesture_help", Context.MODE_PRIVATE);
            boolean isFirstIn = sp.getBoolean("first_in", false);

            if (!isFirstIn && (miAuthId == 0 || mPreviewTimeOrSitComNO > 0)) {
                mRlGestureHelperView.setVisibility(View.VISIBLE);
                sp.edit().putBoolean("first_in", true).commit();
            }

        }

        LogEx.debug("UIPlayerFragment", " mbIsVRVideo  is " + mIsVRVideo);

        // VR Video and Phone mode should display 360 button and Glass.
        if (mIsVRVideo) {
            // Any VR content shows both VR buttons, overriding the player-type check made at bind
            // time.
            mImgviewVRGlasses.setVisibility(View.VISIBLE);
            mImgview360Video.setVisibility(View.VISIBLE);
        }

        setMutliWindowWidgetVisibility();
    }

    /**
     * In multi-window play the float button hides. When more than one window plays, the lock, main
     * panels, back button, channel list and order button also go, leaving only the window switch
     * and close buttons. Outside multi-window, both float buttons follow ShowFloatingPlayBtn.
     */
    private void setMutliWindowWidgetVisibility(){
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
     * Called when other windows start playing beside this one. The window returns to its compact
     * controls and orientation sensing stops.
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
     * Called when this becomes the only playing window. Full controls and the order button return,
     * the window buttons go, and orientation sensing restarts.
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
     * Hides both control panels, the back button and the channel list for a window that shares the
     * screen.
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

        // INVISIBLE keeps layout positions for the play button, times and progress bars, while
        // GONE collapses the small panel's volume, box-select and definition buttons.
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

        // Blackout hides the same set as setViewInVisible plus the float, share and full-screen
        // buttons.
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

        // Restores the controls after an ad. The definition button shows only in the full panel,
        // the channel name and time show, and back shows only in full screen when the window is
        // not sharing the screen. setViewVisibility then recomputes the optional buttons, the ad
        // label and timer hide, and queued corner ads are scheduled.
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

        mTxtviewTimer.setVisibility(View.INVISIBLE);
        mTxtAd.setVisibility(View.INVISIBLE);

        showHideCornerAdImg(mAdImageViews1);
    }


    /**
     * Each queued view appears after its offset in seconds, replacing whatever its corner holds,
     * and turns invisible duration seconds later; offset 5 and duration 10 show it from 5 s to 15
     * s. Only positions 0, 1, 3 and 4 have a container, so a view with another position is loaded
     * but never attached. If the activity is gone when the timer fires, the view is skipped.
     */
    @Override
    protected void showHideCornerAdImg(List<AdImageView> adImageViews) {
        for (final AdImageView adImageView : adImageViews) {
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (adImageView != null && getActivity() != null) {
                        ImageLoader.with(getActivity()).load(adImageView.getUrl()).into(adImageView);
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
                                adImageView.setVisibility(View.INVISIBLE);
                            }
                        }, adImageView.getDuration() * 1000);
                    }
                }
            }, adImageView.getOffset() * 1000);

        }
    }


    /**
     * Labels both definition buttons for "1", "2", "4", STR_URL_TYPE_LOCAL and STR_URL_TYPE_HC;
     * any other value leaves the labels unchanged.
     */
    @Override
    protected void setBtnDefinitionType(String strDefinition) {
        if ("1".equals(strDefinition)) {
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

        // Expands this multi-window player. The home page is told to refresh its background with
        // action 2, and the multi-window handler gets message 2 with arg1 2 and this window's view
        // id. The window then counts as the only one playing, with sound on.
        mMultiWindowFullOrSmallSwitchListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 通知首页刷新背景图片
                MultiPlayWindowEvent fullOrSmallEvent = new MultiPlayWindowEvent(
                        MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                fullOrSmallEvent.setActionType(2);
                EventBus.getDefault().post(fullOrSmallEvent);
                // 通知播放器切换窗口大小
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = 2;
                Bundle bundle = new Bundle();
                bundle.putInt("ViewIdInMultiWidnow", mViewIdInMultiWindow);
                msg.setData(bundle);
                mMultiWindowPlayerHandler.sendMessage(msg);
                mIsOnlyOneMultiWindowPlaying = true;
                mMultiWindowFullOrSmallSwitchButton.setVisibility(View.GONE);
                // 切换到单窗口模式时默认开启声音
                setIsMute(false);
            }
        };
    }


    private void initMultiWindowCloseOnClickListener() {

        // Closing a window first releases it from the multi-window set, then releases the player,
        // which also posts PlayerReleaseEvent.
        mMultiWindowCloseListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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


    /**
     * Runs from onActivityCreated and again from reInitUi. Each run builds new listeners and a new
     * OrientationEventListener that replaces mOrEventListener. The multi-window listeners are
     * built first because setWidgetsOnClickListener, at the end, attaches them.
     */
    private void setWidgtListener() {
        initMultiWindowFullOrSmallSwitchOnClickListener();
        initMultiWindowCloseOnClickListener();
        initMultiWindowReplayOnClickListener();

        // Touches on the player container go to the inherited gesture handling.
        mRlayoutPlayerContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });

        mListViewChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Tapping the channel that is already selected does nothing. Another channel closes
            // the list and moves the selection. Inside MainActivity it then posts a
            // ChannelCodeBean for the host to switch; elsewhere the channel is queried through the
            // SDK here. A position past the end of the list only moves the selection.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mTvChannelAdapter.getSelectItem() != position) {
                    hideChannelList();
                    mTvChannelAdapter.setSelectItem(position);
                    mTvChannelAdapter.notifyDataSetChanged();
                    if (position < mChildChannelList.size()) {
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
                        currentPage = mLastVisibleItem / 20;
                        // Guards the pages index. Only a page still marked 0 is fetched; the timed
                        // MSG_HIDE_CHANNEL_LIST is queued after 10 seconds either way.
                        if (currentPage < pages.length) {
                            if (pages[currentPage] == 0) {
                                getPrevueOfChannels();
                            }
                            uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_LIST, 10000);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // A new touch scroll cancels the pending MSG_HIDE_CHANNEL_LIST queued when scrolling
                        // last stopped, so only the latest idle position triggers it.
                        uiHandler.removeMessages(MSG_HIDE_CHANNEL_LIST);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last visible index is first + count - 1: first 30 with 16 visible gives 45,
                // which the idle handler turns into page 45 / 20 = 2.
                mLastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")
                || mstrContentType.equals("2") || mstrContentType.equals("4")) {
            // Maps sensor angles to screen orientations and acts only when the bucket changes.
            // Either landscape enters full screen in that orientation and requests it from the
            // activity. Portrait returns to small screen only when the player may switch, and
            // reverse portrait is recorded but does nothing. For example, rotation 270 maps to
            // SCREEN_ORIENTATION_LANDSCAPE and 90 to reverse landscape.
            mOrEventListener = new OrientationEventListener(mActivity.getApplicationContext()) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // ORIENTATION_UNKNOWN is reported when the device lies flat or the angle is
                    // unclear.
                    if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN)
                        return; // Unknow orientation.
                    int orientation = convert2Orientation(rotation);
                    if (orientation == mOrientation)
                        return;
                    mOrientation = orientation;
                    // Either landscape enters full screen.
                    if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        skipToFullScreen(mOrientation);
                        mActivity.setRequestedOrientation(mOrientation); // set
                        // orientation
                        if (TextUtils.equals("1", LoginInfoHelper.getLoginExtraStatic("Is_Show_Free_Flow"))) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
                            if (lp != null) {
                                lp.setMargins(0, 55, 400, 0);
                                mImgNoFlowLogo.setLayoutParams(lp);
                            }
                        }
                    } else if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mIsNeedSwitch) {
                        skipToSmallScreen();
                        mActivity.setRequestedOrientation(mOrientation); // set
                        // orientation
                        if (TextUtils.equals("1", LoginInfoHelper.getLoginExtraStatic("Is_Show_Free_Flow"))) {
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
        // Checked means locked. The controls hide, tap-to-show and gestures stop, and orientation
        // sensing stops; for the only playing multi-window player, a gravity-off event is posted
        // to the multi-window host instead. Unchecking reverses each step, re-enabling sensing
        // only when no TV reminder is active. The second block repeats these settings whenever an
        // orientation listener exists.
        mSensorCheckBoxFullScreen1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogEx.debug("UIPlayerFragment", "mSensorCheckBox   --  1 " + isChecked);
                if (isChecked) {
                    mbLocked = true;
                } else {
                    mbLocked = false;
                }
                LogEx.debug("UIPlayerFragment", "mSensorCheckBox   --  1 " + isChecked);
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
                        if (mOrEventListener != null && !mbISTVRemind) {
                            mOrEventListener.enable();
                        }
                        showMediaController();
                    }
                }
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

    /**
     * Most views route to onClick; back, play/pause, seek, volume and time-shift exit use
     * inherited listeners instead. The ad skip text starts unclickable until the ad rules enable
     * it.
     */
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
        mTxtviewTimer.setClickable(false);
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

    /**
     * Single click dispatcher keyed by view id. Login-gated cases show the login dialog and stop.
     * Order buttons are ignored while MainActivity shows the small floating player.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_full_more_screen:
            	showMultiPlayerManagerView();
                break;
            case R.id.llayout_continue_play:
                // Accepting mobile data is stored app-wide, so showNetworkHint suppresses the hint
                // from then on, and playback continues.
                BaseApp.getInstance().setIsContinuePlayAt4G(true);
                isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
                isOpenFloatNetwork = true;
                mLlayoutNetConnectionHint.setVisibility(View.GONE);
                mNetHintShowing = true;
                // 4G状态提示关闭后，继续播放
                continuePlay();
                break;
            case R.id.llayout_continue_play_end:
                // After the last episode of a series (type "10", current episode >= total, not
                // opened from downloads), replay restarts at episode 1 through the series
                // callback; episode 12 of 12 becomes 1. Anything else replays the current content.
                showOrHidPlayEndHint(false);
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
                    // Choosing a box requires a login.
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
                // In multi-window play, the window is expanded as the window-switch button does,
                // but with arg1 1 and back-image state 2; otherwise the player goes full screen.
                // Either way, the free-flow logo then takes its full-screen margins.
                LogEx.debug("UIPlayerFragment", "btn_fullscreen");
                MultiPlayWindowEvent backImgEvent = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                backImgEvent.setState(0);
                EventBus.getDefault().post(backImgEvent);
                if (mIsMultiWindowToPlay) {
                    new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                    backImgEvent.setState(2);
                    EventBus.getDefault().post(backImgEvent);

                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = 1;

                    Bundle bundle = new Bundle();
                    bundle.putInt("ViewIdInMultiWidnow", mViewIdInMultiWindow);
                    message.setData(bundle);

                    mMultiWindowPlayerHandler.sendMessage(message);
                    mIsOnlyOneMultiWindowPlaying = true;
                    mMultiWindowFullOrSmallSwitchButton.setVisibility(View.GONE);
                    setIsMute(false);
                } else {
                    skipToFullScreen();
                }
                // 免流量标志在全屏时的位置
                if (TextUtils.equals("1", LoginInfoHelper.getLoginExtraStatic("Is_Show_Free_Flow"))) {
                    RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
                    if (logoParams != null) {
                        logoParams.setMargins(0, 55, 400, 0);
                        mImgNoFlowLogo.setLayoutParams(logoParams);
                    }
                }
            }
            break;

            case R.id.btn_zoom_out: // 小屏按钮
                // In multi-window play, zooming out needs a playing channel. A release event
                // carrying its code is posted, and message 5 with that code and sound on goes to
                // the multi-window handler before the shared small-screen switch.
                if(mIsMultiWindowToPlay){
                    if (playChannelList.size() == 0 || playChannelList.get(0) == null) {
                        break;
                    }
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
                // Retry only asks NetworkStateReceiver to re-check the network; the click itself
                // restarts nothing.
                NetworkStateReceiver.checkNetworkState(mActivity.getApplicationContext());
                break;
            case R.id.btn_full_screen_float:
            case R.id.btn_small_screen_float: // 悬浮窗按钮
                // Going floating: a parent fragment is popped if there is one. Otherwise the
                // host's ISkipToFloatClick decides, popping the page only for content that is not
                // live. The player then shrinks into the floating container.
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
                // The channel list opens only for live content, scrolled to the playing channel
                // just below the switch button. Opening resets the loaded-page marks, computes the
                // page of 20 containing the last visible row, and fetches its guide. A second tap
                // closes the list, and the controls hide either way.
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
                        // Clearing any pending MSG_HIDE_CHANNEL_LIST first keeps only one pending. Reopening
                        // the list restarts the 10 s delay instead of stacking a second message.
                        uiHandler.removeMessages(MSG_HIDE_CHANNEL_LIST);
                        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL_LIST, 10000L);
                        if (pages != null)
                        {
                            for (int i = 0; i < pages.length; i++)
                                pages[i] = 0;
                        }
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
                // Episode steps share the 5-second limit with the order actions, so a tap within 5
                // s of an accepted one is ignored.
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
                // Order taps made while MainActivity is floating and not in full screen return at
                // once.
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
                // Toggles VR glasses mode: the player switches full-screen mode and, for the VR
                // player type, playback mode, and the icon flips.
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
                // A tap on the running, non-floating player toggles the controls. In the floating
                // window the tap acts only when a player exists and MainActivity allows play/pause
                // clicks; it then calls resume2 or pause2 depending on the current playing state.
                // Multi-window players also forward the tap to their host.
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
     * Order entry point. Without a saved login, the user is sent to log in. A VIP product opens
     * the VIP page after pausing, or the login dialog when LoginState reports logged out.
     * Otherwise types "1", "10" and "14", type "2", and type "4" each go to their own order flow;
     * other types do nothing.
     */
    private void subscribeHintVideo() {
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
     * Shows the controls for the current mode when they are hidden, and hides them when shown. In
     * full screen, a tap also closes the multi-play panel.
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
     * Lines the full volume bar up with the box-select icon's x position in the window. A tap
     * while the bar is hidden shows it for 2 s and unmutes if muted; a tap while it shows toggles
     * mute. Each show posts another delayed hide, so the earliest pending one closes the bar.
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
     * Small-screen twin of controlVolInFullScreen, without the alignment step.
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
     * The subtitle popup is created on first use with the current player and anchored bottom-right
     * above the full bottom panel; a second tap closes it.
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
     * Applies the 5-second limit, then checks child locks. The lock code is the bundle's Id for
     * type "1" and contentcode for "10" and "14"; the rating comes from ratingid. A lock with
     * IsShowChildLock on asks for the password first. Otherwise playback pauses and leaves full
     * screen when it can. In full screen without screen switching AuthManager runs here; in other
     * cases monPromptOrderListener takes over.
     */
    private void orderVod(){
        Bundle mbundle = mPlayingBundle;
        LogEx.debug("UIPlayerFragment", mbundle.toString());
        if (operationTimeLimit()) {
            return;
        }
        String mstrLockcode = "";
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
                        // While the order dialog is up, orientation sensing stops. It returns
                        // afterwards unless a TV reminder is active.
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
                // Every order flow overwrites this static callback, so only the latest order's
                // result is handled.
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
     * Channel order. It runs the same limit and child-lock checks using contentcode and ratingid,
     * then pauses and starts AuthManager. The request uses the first playing channel's codes, or
     * the fragment's own channel fields when there is none. Cancelling the order dialog resumes
     * playback.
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
	
	
	/**
	 * Handles an order result for types "2" and "4" only; any other type returns with no effect.
	 * Code 0 resumes through resumeAfterOrdered. For a failed channel order with a preview and the
	 * order overlay showing, the controls hide. The overlay stays for code 8, while any other code
	 * hides it and restores the controls; either way playback stops. Without the overlay or
	 * without a preview, playback simply continues. A failed type "4" order plays.
	 */
	private void dealPayResult(int returnCode) {
		if (mstrContentType.equals("2")) {
			LogEx.debug("UIPlayerFragment", "payCallback");
			if (returnCode == 0) {
				resumeAfterOrdered();
			} else {
				LogEx.debug("UIPlayerFragment", "subscribe fail");
				if (mPreviewTimeOrSitComNO > 0) {
					if (mllayoutShowOrder.getVisibility() == View.VISIBLE) {
						showOrHideControlView(View.GONE);
						isOpenFloat = false;
						if (8 == returnCode) {
							// 不退出
						} else {
							mllayoutShowOrder.setVisibility(View.GONE);
							isShowOrderHint = false;
							showOrHideControlView(View.VISIBLE);
							if (!mIsFullScreen) {
								setFloatVisibility(true);
							}
						}
						LogEx.debug("UIPlayerFragment", "stopVideo()");
						stopVideo();
					} else {
						LogEx.debug("UIPlayerFragment", "play()");
						play();
					}
				} else {
					play();
				}
			}
		} else if (mstrContentType.equals("4")) {
			if (returnCode == 0) {
				resumeAfterOrdered();
			} else {
				play();
			}
		}
	}

	/**
	 * TVOD 点击购买。。
	 */
	private void orderTvod() {
		// Type "4" order. After the 5-second limit it checks child locks on contentcode and
		// ratingid. It then pauses and starts AuthManager with the title text and the telecom,
		// column and prevue codes.
		Bundle bundle = mPlayingBundle;
		boolean hasChannelLock = false;
		boolean hasRatingLock = false;

		String contentCode = bundle.getString("contentcode");
		String ratingId = bundle.getString("ratingid");
		LogEx.debug("UIPlayerFragment", "contentcode:" + contentCode + ", ratingid:"
				+ ratingId);
		if (operationTimeLimit())
			return;

		if (contentCode != null && !TextUtils.isEmpty(contentCode)) {
			hasChannelLock = BlockChecker.isChannelLocked(contentCode);
		}
		if (ratingId != null && !TextUtils.isEmpty(ratingId)) {
			hasRatingLock = BlockChecker.isRatingLocked(ratingId, mActivity);
		}

		if (mIsShowChildLock && (hasChannelLock || hasRatingLock)) {
			tvodPasswordCheck(mActivity);
		} else {
			pause();
			AuthRequestBean bean = new AuthRequestBean();
			bean.setProgramName(String.valueOf(mTxtvewPlayTitle.getText()));
			bean.setTelecomCode(mstrTelecomCode);
			bean.setContentType("4");// 购买的是点播
			bean.setColumnCode(mstrColumnCode);
			bean.setProgramCode(mstrPrevueCode);
			bean.setRecommendType(mstrRecommendType);
			mAuthManager = new AuthManager(mActivity, bean,
					new PayManager.IPayCallback() {
						@Override
						public void onResult(PayResult bean) {
							PayResultEvent event = new PayResultEvent();
							event.setPayResult(bean);
							EventBus.getDefault().post(event);
						}

						@Override
						public void onFailure(int returnCode, String returnMsg) {
							dealPayResult(returnCode);
						}
					}, new AuthManager.LockScreenListener() {
						@Override
						public void lockScreen(boolean islock) {
							if (islock) {
								// 关闭横竖屏感应
								if (null != mOrEventListener) {
									mOrEventListener.disable();
								}
							} else {
								if (null != mOrEventListener) {
									mOrEventListener.enable();
								}
							}

						}
					});

			OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
				@Override
				public void onOrderResult(int returnCode, String returnMsg) {
					dealPayResult(returnCode);
				}
			};

			mAuthManager.setParentView(mRlayoutPlayerContainer);
			mAuthManager.startAuth();
		}
	}

	/**
	 * Child-lock prompt for VOD orders. A matching password closes the keyboard and the dialog,
	 * pauses VOD types and leaves full screen when possible, then hands over to
	 * monPromptOrderListener. A wrong one clears the field and shows a tip; with
	 * Innovative_Service_Flag "2" the dialog just closes instead. Back presses and outside taps
	 * cannot dismiss it.
	 */
	protected void vodPasswordCheck(final Context context) {
		final CommonInputDialog mInputDialog = new CommonInputDialog(context);
		mInputDialog.setTitle(R.string.enter_passsword_check);
		final EditText editText = mInputDialog.getEnterContent();
		mInputDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
							closeSoftInput(editText, context);
							mInputDialog.dismiss();
							if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
								pause();
								if(mIsNeedSwitch && mIsFullScreen){
									skipToSmallScreen();
								}								
							}
							monPromptOrderListener.onpPromptOrder();
						} else {
							if("2".equals(LoginInfoHelper.getLoginExtraStatic("Innovative_Service_Flag"))){
								closeSoftInput(editText, context);
								mInputDialog.dismiss();
							}else{
								editText.setText("");
								mInputDialog.showTips(context.getResources()
										.getString(R.string.limitpwd_is_wrong));
							}

						}
					}
				});

		mInputDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mInputDialog.dismiss();
						closeSoftInput(editText, context);
					}
				});
		mInputDialog.setCancelable(false);
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}

	/**
	 * The auth request is built from the first entry of playChannelList, or from the fragment's own
	 * channel fields when that list is empty, with content type "2". The
	 * lock-screen listener does nothing here, so orientation sensing stays on during auth.
	 */
	protected void channelPasswordCheck(final Context context) {
		final CommonInputDialog mInputDialog = new CommonInputDialog(context);
		mInputDialog.setTitle(R.string.enter_passsword_check);
		final EditText editText = mInputDialog.getEnterContent();
		mInputDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only an exact match with the stored child-lock password passes; wrong
						// input is handled as in vodPasswordCheck.
						if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
							closeSoftInput(editText, context);
							mInputDialog.dismiss();
							pause();
							AuthRequestBean bean = new AuthRequestBean();
							if (playChannelList != null && playChannelList.size() > 0) {
								bean.setColumnCode(playChannelList.get(0).getColumnCode());
								bean.setProgramCode(playChannelList.get(0).getChannelCode());
								bean.setTelecomCode(playChannelList.get(0).getTelecomCode());
								bean.setProgramName(playChannelList.get(0).getChannelName());
							} else {
								bean.setColumnCode(mstrColumnCode);
								bean.setProgramCode(mstrChannelCode);
								bean.setTelecomCode(mstrTelecomCode);
								bean.setProgramName(mstrChannelName);
							}
							bean.setContentType("2");
							bean.setRecommendType(mstrRecommendType);

							mAuthManager = new AuthManager(mActivity, bean,
									new PayManager.IPayCallback() {
										@Override
										public void onResult(PayResult bean) {
											PayResultEvent event = new PayResultEvent();
											event.setPayResult(bean);
											EventBus.getDefault().post(event);
										}

										@Override
										public void onFailure(int returnCode,
												String returnMsg) {
											LogEx.debug("UIPlayerFragment", "payCallback");
											dealPayResult(returnCode);
										}
									}, new AuthManager.LockScreenListener() {
										@Override
										public void lockScreen(boolean islock) {
											
										}
									});

							OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
								@Override
								public void onOrderResult(int returnCode,
										String returnMsg) {
									dealPayResult(returnCode);
								}
							};

							mAuthManager.setParentView(mRlayoutPlayerContainer);
							mAuthManager.startAuth();
						} else {
							if("2".equals(LoginInfoHelper.getLoginExtraStatic("Innovative_Service_Flag"))){
								closeSoftInput(editText, context);
								mInputDialog.dismiss();
							}else{
								editText.setText("");
								mInputDialog.showTips(context.getResources()
										.getString(R.string.limitpwd_is_wrong));
							}

						}
					}
				});

		mInputDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mInputDialog.dismiss();
						closeSoftInput(editText, context);
					}
				});
		mInputDialog.setCancelable(false);
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}

	/**
	 * TVOD twin of channelPasswordCheck. On a correct password it pauses and starts the type "4"
	 * order built from the title view and prevue code, with the lock listener switching
	 * orientation sensing off and on.
	 */
	protected void tvodPasswordCheck(final Context context) {
		final CommonInputDialog mInputDialog = new CommonInputDialog(context);
		mInputDialog.setTitle(R.string.enter_passsword_check);
		final EditText editText = mInputDialog.getEnterContent();
		mInputDialog.setPositiveButton(R.string.common_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (editText.getText().toString().equals(mPreference.getChildLockPassword())) {
							closeSoftInput(editText, context);
							mInputDialog.dismiss();
							pause();
							AuthRequestBean bean = new AuthRequestBean();
							bean.setProgramName(String.valueOf(mTxtvewPlayTitle
									.getText()));
							bean.setTelecomCode(mstrTelecomCode);
							bean.setContentType("4");
							bean.setColumnCode(mstrColumnCode);
							bean.setProgramCode(mstrPrevueCode);
							mAuthManager = new AuthManager(mActivity, bean,
									new PayManager.IPayCallback() {
										@Override
										public void onResult(PayResult bean) {
											PayResultEvent event = new PayResultEvent();
											event.setPayResult(bean);
											EventBus.getDefault().post(event);
										}

										@Override
										public void onFailure(int returnCode,
												String returnMsg) {
											dealPayResult(returnCode);
										}
									}, new AuthManager.LockScreenListener() {
										@Override
										public void lockScreen(boolean islock) {
											if (islock) {
												// 关闭横竖屏感应
												if (null != mOrEventListener) {
													mOrEventListener.disable();
												}
											} else {
												if (null != mOrEventListener) {
													mOrEventListener.enable();
												}
											}

										}
									});

							OrderDialogActivity.orderReturncallback = new PhoneOrderCallback() {
								@Override
								public void onOrderResult(int returnCode,
										String returnMsg) {
									dealPayResult(returnCode);
								}
							};

							mAuthManager.setParentView(mRlayoutPlayerContainer);
							mAuthManager.startAuth();

						} else {
							if("2".equals(LoginInfoHelper.getLoginExtraStatic("Innovative_Service_Flag"))){
								closeSoftInput(editText, context);
								mInputDialog.dismiss();
							}else{							
								editText.setText("");
								mInputDialog.showTips(context.getResources()
										.getString(R.string.limitpwd_is_wrong));
							}

						}
					}
				});

		mInputDialog.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mInputDialog.dismiss();
						closeSoftInput(editText, context);
					}
				});
		mInputDialog.setCancelable(false);
		mInputDialog.setCanceledOnTouchOutside(false);
		mInputDialog.show();
	}

	/**
	 * Hides the keyboard for the given field when an input method is active.
	 */
	private void closeSoftInput(final EditText mEditText,
			final Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	/**
	 * Returns true, blocking the action, when it comes within 5000 ms of the last accepted one;
	 * only accepted actions move the timestamp. If an action is accepted at t=0, a try at 3000 is
	 * blocked and the clock stays at 0, so a try at 5001 passes. Episode steps and all the order
	 * flows share this window.
	 */
	private boolean operationTimeLimit() {
		boolean result = false;
		long lCurOperateTime = System.currentTimeMillis();
		if (lCurOperateTime - lLastClickTime <= 5000) {
			LogEx.info("UseeTv", "Operate limit,less than 5000(ms)!");
			result = true;
		} else {
			lLastClickTime = lCurOperateTime;
		}
		return result;
	}

	/**
	 * 鉴权成功之后 恢复 可以播放的标志 开始播放
	 */
	public void resumeAfterOrdered() {
		// Runs after a successful order. It clears the auth failure, re-enables the controls and
		// refreshes the order views. With a preview, non-series content plays. A series starts
		// fresh on first play, waits behind the network hint when leaving definition "5" on mobile
		// data, and otherwise continues. Without a preview, first play starts from scratch
		// (refreshing episode buttons for series), and a later call restarts only channel content.
		miAuthId = 0;
		mbIsCouldPlay = true;
		showPushBtn();
		mImgviewPauseFull.setEnabled(true);
		mImgviewPauseSmall.setEnabled(true);
		mSeekbarProgressFull.setEnabled(true);
		mSeekbarProgressSmall.setEnabled(true);
		if (mPreviewTimeOrSitComNO > 0) {
			if (!mstrContentType.equals("10") && !mstrContentType.equals("14")) {// 不是连续剧
				play();
			} else {
				if (mFirstPlay) {
					showWaitDialog();
					initVideoView();
					startPlay();
				} else if ("5".equals(mstrLastDefiniton)
						&& !"5".equals(mstrDefinitonType)
						&& isMobileConnected()) {
					showNetworkHint(true);
					mbIsEpisodeSwitch = true;
				} else {
					playerStart();
				}
			}
		} else {
			if (mFirstPlay) {
				if (mstrContentType.equals("10") || mstrContentType.equals("14")) {
					updateSeriesBtn();
				}
				showWaitDialog();
				initVideoView();
				startPlay();
			} else {
				if ("2".equals(mstrContentType)) {
					startChannelPlay();
				}
			}
		}
	}

	/**
	 * 全屏播放状态下 投屏按钮操作相关的事件
	 */
	private void setSTBInFullScreen() {
		// Toggles the box selector; opening it also starts a device scan.
		if(mStbSelectDialog != null){
		    if(mStbSelectDialog.isShowing()){
		        mStbSelectDialog.dismiss();
		    }else{
		        mStbSelectDialog.show();
		        mStbSelectDialog.startScan();
		    }
		}
	}

	/**
	 * 小屏播放状态下 投屏按钮操作相关的事件
	 */
	private void setSTBInSmallScreen() {
		if(mStbSelectDialog != null){
            if(mStbSelectDialog.isShowing()){
                mStbSelectDialog.dismiss();
            }else{
                mStbSelectDialog.show();
                mStbSelectDialog.startScan();
            }
        }
	}

	/**
	 * 全屏播放状态下 播放画质切换相关的操作
	 */
	private void selectVideoInFullScreen() {
		// Opens the definition popup at the button's x position in the window, just above the full
		// bottom panel; a second tap closes it.
		if (mVideoWindow != null) {
			if (mVideoWindow.isShowing()) {
				mVideoWindow.dismiss();
			} else {
				int iX = 0;
				int[] location = new int[2];
				mBtnMultiRateVideoFull.getLocationInWindow(location);
				iX = location[0];
				mVideoWindow.show(mlistDefinitionType, mstrDefinitonType,
						mRlayoutFullScreenControl, Gravity.LEFT
								| Gravity.BOTTOM, iX,
						mRlayoutBottomFull.getHeight());
			}
		}
	}

	/**
	 * 在小屏播放状态下 画质切换相关的操作
	 */
	private void selectVideoInSmallScreen() {
		// Computes a bottom offset so the popup sits just above the small panel: screen height
		// minus the player's bottom edge, plus the panel height. For example, 1920 - (200 + 600) +
		// 120 = 1240. Nothing opens without mPlayerUICallBack.
		if (mVideoWindow != null) {
			if (mVideoWindow.isShowing()) {
				mVideoWindow.dismiss();
			} else {
				int iX = 0;
				int iY = 0;
				int[] location = new int[2];
				mBtnMultiRateVideoSmall.getLocationInWindow(location);
				iX = location[0];
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager windowManager = (WindowManager) getActivity()
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(dm);
				if (mPlayerUICallBack != null) {
					iY = dm.heightPixels
							- (mPlayerUICallBack.getContainerY() + mPlayerUICallBack
									.getSmallScreenHeight())
							+ mRlayoutBottomSmall.getHeight();
					mVideoWindow.show(mlistDefinitionType, mstrDefinitonType,
							mRlayoutSmallScreenControl, Gravity.LEFT
									| Gravity.BOTTOM, iX, iY);
				}
			}
		}

	}

	/*
	 * 展示音量控制栏
	 */
	@Override
	protected void showVoiceLayout() {
		mRlayoutVolumeFull.setVisibility(View.VISIBLE);
		mRlayoutVolumeSmall.setVisibility(View.VISIBLE);
	}

	/*
	 * 隐藏音量控制栏
	 */
	@Override
	protected void hideVoiceLayout() {
		mRlayoutVolumeFull.setVisibility(View.GONE);
		mRlayoutVolumeSmall.setVisibility(View.GONE);
	}

	/**
	 * 投屏
	 */
	@Override
	protected void sendPlay() {
	    // Pushes the current stream to a TV, raising mIsInSTB first in every case. An empty
	    // m_strURI4DLNA only shows a toast. The last connected Lelink device is preferred over the
	    // DLNA manager's device. With no device, a logged-out user leaves full screen and gets the
	    // login dialog unless prompts are disabled; a logged-in user gets the box selector with
	    // mIsPush set, so the selection repeats this call. With a device and a login, the URL goes
	    // to Lelink or DLNA. When IsSupportCastScreen is "1", the selector then closes and the
	    // push page opens.
	    mIsInSTB = true;
	    final String strUrlDLNATemp = m_strURI4DLNA;
	    if (TextUtils.isEmpty(strUrlDLNATemp)) {
	    	ToastManager.getInstance().showToast(R.string.dlna_is_null);
	    } else {
	    	LelinkServiceInfo lelinkServiceInfo = null;
	    	List<LelinkServiceInfo> lists = leLinkPlayer
	    			.getConnectLelinkServiceInfos();
	    	if(lists != null && lists.size() != 0){
	    		lelinkServiceInfo = lists.get(lists.size()-1);
	    	}
	    	// 没有已连接的设备时：未登录则提示登录，已登录则弹出设备选择框
	    	if (lelinkServiceInfo == null && IPTVDLNAMgr.getInstance().getCurrentDevice() == null) {
	    		if(!LoginState.isLoggedIn()){
	    			if(LoginPromptHelper.isPromptDisabled()){
	    				return;
	    			}else{
	    				// 全屏时先切回小屏
                        if(mIsFullScreen){
                            skipToSmallScreen();
                        }
	    				ShowDialog.showLoginDialogWithListener(mActivity, new ShowDialog.IDialogListener() {
	    					
	    					@Override
	    					public void onLoginCancel() {
	    					}
	    					
	    					@Override
	    					public void onLoginClick() {
	    						// Tapping login pauses the player through a PlayerCommandEvent.
	    						EventBus.getDefault().post(new PlayerCommandEvent("pause"));
	    					}

							@Override
							public void onDismiss() {
								
							}
	    				});
	    			}
	    		}else{
	    			mIsPush = true;
	    			if (mIsFullScreen) {
                        setSTBInFullScreen();
	    			} else {
                        setSTBInSmallScreen();
	    			}
	    		}
	    	} else {
	    		if(!LoginState.isLoggedIn()){
	    			showLoginDialog();
	    		}else{
	    			LogEx.debug("UIPlayerFragment", "投VOD_PLAY_URI_4_DLNA = " + strUrlDLNATemp);
	    			if (lelinkServiceInfo != null) {
	    				LogEx.debug("UIPlayerFragment","乐播投屏");
	    				LelinkPlayerInfo lelinkPlayerInfo = null;
	    				lelinkPlayerInfo = new LelinkPlayerInfo();
	    				lelinkPlayerInfo.setLelinkServiceInfo(lelinkServiceInfo);
	    				// 这里的type指的是传入的视频类型：视频、音频、图片
	    				lelinkPlayerInfo.setType(102);
	    				lelinkPlayerInfo.setUrl(strUrlDLNATemp);
	    				leLinkPlayer.setDataSource(lelinkPlayerInfo);
	    				leLinkPlayer.start();
	    			} else {
	    				IPTVDLNAMgr.getInstance().pushUrl(strUrlDLNATemp);
	    				LogEx.debug("UIPlayerFragment","DNla投屏");
	    			}
	    			if ("1".equals(ConfigMgr.getConfig("IsSupportCastScreen", "0"))) {
	    				if(mStbSelectDialog != null && mStbSelectDialog.isShowing()){
	    		            mStbSelectDialog.dismiss();
	    		        }
	    				showPushToTvPlayPage();
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * 显示投屏播放页面
	 */
	private void showPushToTvPlayPage() {
	    // Pauses local playback and shows the push control page. The helper is built once and told
	    // to return to small screen when playing full screen without switching; later pushes
	    // re-show its stub, cancel its timeout and reset progress. While the page is up,
	    // isShowStbPushToTvPlay is false, which keeps the channel list hidden, and gestures are
	    // off.
	    if (mPlayer.isPlaying()) {
	        pause();
	    }
	    if (mMultiScreenInteractionHelper == null) {
	        boolean toSmallScreenFlag = (mIsFullScreen && !mIsNeedSwitch);
	        mMultiScreenInteractionHelper = new MultiScreenInteractionHelper(mActivity, mvewstubPushToTvPlay, 
	                mstrContentType, toSmallScreenFlag, UIPlayerFragment.this, mstrProgramCode);
	        mMultiScreenInteractionHelper.resetProgress();
	    } else {
	        mvewstubPushToTvPlay.setVisibility(View.VISIBLE);
	        mMultiScreenInteractionHelper.cancelTimeout();
	        mMultiScreenInteractionHelper.setContentType(mstrContentType);
	        mMultiScreenInteractionHelper.resetProgress();
	    }
	    mMultiScreenInteractionHelper.setOffScreenListener(new MultiScreenInteractionHelper.onSettingOffScreen() {
            @Override
            public void onBeforeRemoteOpen() {
                isOffScreen = true;
            }
        });
	    isShowStbPushToTvPlay = false;
	    showChannelListView(false);
	    mIsEnableGestureDetector = false;
	}
	/**
	 * 主动退出电视屏幕
	 */
	public void exitFromStb() {
		// Asks the push page to end the TV session, but only while a push is active.
		if(mMultiScreenInteractionHelper!=null && mIsInSTB){
			mMultiScreenInteractionHelper.exitPlayback();
		}
	}




	/**
	 * Called when TV playback ends: stops Lelink, then resumes locally. Channels restart live. For
	 * other content, a pc code that is set and differs from BSTV_CP_Code resumes from breakPoint
	 * when it is positive, and otherwise plays. With the BSTV code, breakPoint is used only when
	 * telecomcode matches this content's code. Outside channels each branch acts only when the
	 * player is not playing, and it resumes first if the page went off screen.
	 */
	@Override
	public void exitPlayFromStb(long breakPoint, String telecomcode) {
		leLinkPlayer.stop();
		mIsInSTB = false;
		LogEx.debug("UIPlayerFragment", "exitPlayFromStb" + " breakPoint = "
				+ breakPoint + " telecomcode = " + telecomcode + " mstrTelecomcode = " + mstrTelecomcode);
		dismissWaitDialog();
		if (mstrContentType.equals("2")) {
			if (isOffScreen) {
				resume();
				isOffScreen = false;
			}
			if(RemoteControlFragment.mbisPlayToRemtoe)
			{
				RemoteControlFragment.mbisPlayToRemtoe = false;
			}
			startChannelPlay();
		} else {
			String pccode = mPreference.getPcCode();
			if (!TextUtils.isEmpty(pccode)
					&& !pccode.equals(LoginInfoHelper.getLoginExtraStatic("BSTV_CP_Code"))) {
				if (breakPoint <= 0) {
					if (!mPlayer.isPlaying()) {
						if (isOffScreen) {
							resume();
							isOffScreen = false;
						}
						if(RemoteControlFragment.mbisPlayToRemtoe)
						{
							RemoteControlFragment.mbisPlayToRemtoe = false;
						}
						play();
					}
				} else if (!mPlayer.isPlaying()) {
					if (isOffScreen) {
						resume();
						isOffScreen = false;
					}
					if(RemoteControlFragment.mbisPlayToRemtoe)
					{
						RemoteControlFragment.mbisPlayToRemtoe = false;
					}
					mPlayer.seekTo(breakPoint);
					setPlayProgress((int) breakPoint, (int) miDuration);
					play();
				}
			} else {
				if (breakPoint > 0 && !TextUtils.isEmpty(telecomcode)
						&& telecomcode.equals(mstrTelecomcode)) {
					if (!mPlayer.isPlaying()) {
						if (isOffScreen) {
							resume();
							isOffScreen = false;
						}
						if(RemoteControlFragment.mbisPlayToRemtoe)
						{
							RemoteControlFragment.mbisPlayToRemtoe = false;
						}
						mPlayer.seekTo(breakPoint);
						setPlayProgress((int) breakPoint, (int) miDuration);
						play();
					}
				} else {
					if (!mPlayer.isPlaying()) {
						if (isOffScreen) {
							resume();
							isOffScreen = false;
						}
						if(RemoteControlFragment.mbisPlayToRemtoe)
						{
							RemoteControlFragment.mbisPlayToRemtoe = false;
						}
						play();
					}
				}
			}
		}
		isShowStbPushToTvPlay = true;
	}

	/**
	 * Hides the push page and shows the spinner while local playback resumes; gestures come back
	 * on.
	 */
	@Override
	public void closeCastPage() {
		mvewstubPushToTvPlay.setVisibility(View.GONE);
		showWaitDialog();
		mIsEnableGestureDetector = true;
	}

	/**
	 * Opening the remote control stops orientation sensing and leaves full screen, through keyBack
	 * when full screen may switch and directly otherwise.
	 */
	@Override
	public void openRemoteControllerCallback() {
		if (mOrEventListener != null) {
			mOrEventListener.disable();
		}
		if (mIsFullScreen && mIsNeedSwitch) {
			isOpenFloat = false;
			keyBack();
		} else {
			skipToSmallScreen();
		}
	}

	@Override
	public void onPushPlayAndPause(boolean isPause) {
		if(isPause){
			leLinkPlayer.pause();
		}else{
			leLinkPlayer.resume();
		}
	}
	/**
	 * Seeks the TV to progress percent of the total: 25 with time 3600000 gives 900000. A zero
	 * total is ignored.
	 */
	@Override
	public void onChangeSeekBar(int progress, long time) {
		if(time != 0){
			leLinkPlayer.seekTo(Integer.parseInt(df.format(progress*time/100)));
		}
	}
	@Override
	public void onAddAndMinVol(boolean isAdd) {
		if(isAdd){
			leLinkPlayer.addVolume();
		}else{
			leLinkPlayer.subVolume();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MultiPlayManagerCloseEvent event) {
		flMultiPlayManager.setVisibility(View.GONE);
	}

	/**
	 * "disableGravity" and "enableGravity" switch orientation sensing off and on; other play types
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PlayTypeBean event) {
		if ("disableGravity".equals(event.getPlayType())) {
			setOrientationListenerOpen(false);
		}else if("enableGravity".equals(event.getPlayType())){
			setOrientationListenerOpen(true);
		}
	}

	/**
	 * Shows the existing search page in the multi-play container, or adds one flagged for
	 * multi-screen editing with a dark theme. It hides the live-TV list and commits allowing state
	 * loss, so a commit after the activity saved its state does not throw.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MultiScreenSearchEvent event) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(SearchFragmentNew.class.getSimpleName());
		if(fragment != null){
			ft.show(mSearchFragmentNew);
		}else{
			mSearchFragmentNew = new SearchFragmentNew();
			Bundle bundle = new Bundle();
			bundle.putBoolean("MulitScreenEdit", true);
			bundle.putBoolean("DarkTheme", true);
			mSearchFragmentNew.setArguments(bundle);
			ft.add(R.id.fl_multi_play_manager, mSearchFragmentNew, SearchFragmentNew.class.getSimpleName());
			ft.addToBackStack(null);
		}
		if(mLiveTVFragment != null){
			ft.hide(mLiveTVFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * A successful result with a logged-in user refreshes the order and push views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResultBean event) {
		if (event.getReturnCode().equals("0")) {
			if(LoginState.isLoggedIn()){
				showPushBtn();
			}
		}
	}

	/**
	 * The push page closed: gestures come back on and continued playback is allowed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PushToTvCloseEvent msg) {
		mvewstubPushToTvPlay.setVisibility(View.GONE);
		mIsEnableGestureDetector = true;
		mbIsContinuePlay = true;
	}

	/**
	 * Continued playback is allowed exactly when gestures are enabled, which is not the case while
	 * the push page is up.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ContinuePlayCheckEvent msg) {
		if (!mIsEnableGestureDetector) {
			mbIsContinuePlay = false;
		} else {
			mbIsContinuePlay = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PopBackEvent event) {
		continuePlay();
	}

	/**
	 * Back from the remote control: clears the static remote flag, resumes if the page had gone
	 * off screen, and resumes again when the event says "true".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RemoteBackBean event) {
		if(RemoteControlFragment.mbisPlayToRemtoe) {
			RemoteControlFragment.mbisPlayToRemtoe = false;
		}
		if(isOffScreen){
			resume();
			isOffScreen = false;
		}
		String ret = event.getRemoteBack();
		if ("true".equals(ret)) {
			resume();
		}
	}

	/**
	 * Applies a seek sent from another screen only while playback is not stopped, only for types
	 * "1", "10" and "15", and only when the program codes match.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SeekSyncEvent event) {
		if (event != null && !mIsPlayerStop && (mstrContentType.equals("1") ||
				mstrContentType.equals("10") || mstrContentType.equals("15"))) {
			if (TextUtils.equals(event.getProgramCode(), mstrProgramCode)) {
				mPlayer.seekTo(event.getPosition());
			}
		}
	}

	/**
	 * 播放控制（暂停继续）
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PlayControlBean msg) {
		// Command 2 continues playback when isShowStbPushToTvPlay is true (it is false while the
		// push page is up) and pauses otherwise. Command 1 pauses, and other values are ignored.
		if (msg != null) {
			if (msg.getPlayControl() == 2) {
				if (isShowStbPushToTvPlay) {
					continuePlay();
				} else {
					pause();
				}
			} else if (msg.getPlayControl() == 1) {
				pause();
			}
		}
	}

	/**
	 * Event type 2 brings the sensor-lock checkbox back.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MultiPlayWindowEvent event) {
		if (2 == event.getEventType()) {
			mSensorCheckBoxFullScreen1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scales both volume bars to the music stream: the maximum is the stream's maximum, for
	 * example 15, and the progress is its current level.
	 */
	@Override
	protected void setVolumeSeekBar() {
		if (mActivity != null) {

			mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
			miMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mSeekbarVolumeFull.setMax(miMaxVolume);
			mSeekbarVolumeSmall.setMax(miMaxVolume);
			miCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
			mSeekbarVolumeFull.setProgress(miCurrentVolume);
			mSeekbarVolumeSmall.setProgress(miCurrentVolume);
		}
	}

	/**
	 * The title is also kept for the share text.
	 */
	@Override
	public void setPlayTitle(String strValue) {
		mTxtvewPlayTitle.setText(strValue);
		mCurrentPlayTitle = strValue;
	}

	/**
	 * Shows the name and keeps its first space-separated word as share text, so "News 24" gives
	 * "News". A name made only of spaces splits into nothing, so the whole name is used. A name
	 * starting with a space gives an empty first word.
	 */
	@Override
	protected void setChannelName(String strChannelName) {
		mTxtvewChannelName.setText(strChannelName);
		LogEx.debug("UIPlayerFragment", "strChannelName:" + strChannelName);
		String[] channelName = strChannelName.split(" ");
		if(channelName.length > 0){
			mShareMessage = channelName[0];
		}else{
			mShareMessage = strChannelName;
		}
	}

	/**
	 * An empty time leaves the previous text in place.
	 */
	@Override
	protected void setProgramTime(String strProgramTime) {
		if (!StringUtils2.isEmpty(strProgramTime)) {
			mTxtvewProgramTime.setText("(" + strProgramTime + ")");
		}
	}

	public void hideTVProgramTime() {
		if (mTxtvewChannelName != null) {
			mTxtvewChannelName.setText("");
		}
		if (mTxtvewProgramTime != null) {
			mTxtvewProgramTime.setText("");
		}
	}

	/**
	 * The small panel shows "time / " with the total in the next view; the full panel shows the
	 * two apart.
	 */
	@Override
	protected void onPlayTimeChanged(String strPlayingTime) {
		mTxtvewPlayTimeFull.setText(strPlayingTime);
		mTxtvewPlayTimeSmall.setText(strPlayingTime + " / ");
	}

	@Override
	protected void onLeftTimeChanged(String strTotalTime) {
		mTxtvewTotalTimeFull.setText(strTotalTime);
		mTxtvewTotalTimeSmall.setText(strTotalTime);
	}

	@Override
	protected void setMainPanel() {
		if(!mIsLiveTv){
			setMainPanelNoLive();
		}else{
			setMainPanelLive();
		}
	}

	/**
	 * On-demand panels: progress, times and play/pause are all shown and enabled.
	 */
	private void setMainPanelNoLive(){
		mSeekbarProgressFull.setVisibility(View.VISIBLE);
		mSeekbarProgressFull.setEnabled(true);
		mTxtvewPlayTimeFull.setVisibility(View.VISIBLE);
		mTxtvewTotalTimeFull.setVisibility(View.VISIBLE);
		mImgviewPauseFull.setVisibility(View.VISIBLE);
		mImgviewPauseFull.setEnabled(true);
		mSeekbarProgressSmall.setVisibility(View.VISIBLE);
		mSeekbarProgressSmall.setEnabled(true);
		mTxtvewPlayTimeSmall.setVisibility(View.VISIBLE);
		mTxtvewTotalTimeSmall.setVisibility(View.VISIBLE);
		mImgviewPauseSmall.setVisibility(View.VISIBLE);
		mImgviewPauseSmall.setEnabled(true);
	}

	/**
	 * 区分点播或剧集可播内容的来源是本地还是在线
	 */

	private void distinguishLocalOrOnlinePlayWhenVodOrSitcom(){
		// Shows a local-or-network source badge for types "10", "14" and "1" when
		// SupportRemoteDownload is "1"; definition "5" or "6" counts as local. Otherwise the
		// badges keep their current state.
		String isNeedDownLoad = ConfigMgr.getConfig("SupportRemoteDownload", "0");
		if ("1".equals(isNeedDownLoad) && ("10".equals(mstrContentType) || "14".equals(mstrContentType) || "1".equals(mstrContentType))) {  //打开电视节目无此功能
			mImgviewSrcIsOnlineOrLocalFlagFull.setVisibility(View.VISIBLE);
			mImgviewSrcIsOnlineOrLocalFlagSmall.setVisibility(View.VISIBLE);
			if ("5".equals(mstrDefinitonType)||"6".equals(mstrDefinitonType)) {
				mImgviewSrcIsOnlineOrLocalFlagFull.setImageResource(R.drawable.play_local);
				mImgviewSrcIsOnlineOrLocalFlagSmall.setImageResource(R.drawable.play_local);
			} else {
				mImgviewSrcIsOnlineOrLocalFlagFull.setImageResource(R.drawable.play_network);
				mImgviewSrcIsOnlineOrLocalFlagSmall.setImageResource(R.drawable.play_network);
			}
		}
	}

	/**
	 * 下载界面跳转过来的相关控制
	 */
	private void setParametersWhenFromDownloadedPage(){
		// Content opened from downloads cannot change definition, push to a box or be shared.
		mBtnMultiRateVideoFull.setEnabled(false);
		mBtnMultiRateVideoSmall.setEnabled(false);
		mImgviewPushToSTBFull.setVisibility(View.GONE);
		mImgviewPushToSTBSmall.setVisibility(View.GONE);
		mRlayoutStbSelect.setVisibility(View.GONE);
		mTxtvewStbName.setVisibility(View.GONE);
		mTvShareBtnFullScreen.setVisibility(View.GONE);
	}

	/**
	 * 支持点播试看的一些相关参数设置
	 */
	private void doSomeWorkWhenSupprotPreviewWatch(){
		// Preview allowed: the blocking overlay hides and the controls stay. Order buttons read
		// login, VIP order or order, at 75 dp wide in the small panel and 90 dp in the full one. A
		// banner invites ordering for type "1", and for types "2" and "4"; other types get no
		// banner here.
		mllayoutShowOrder.setVisibility(View.GONE);
		isShowOrderHint = false;
		showOrHideControlView(View.VISIBLE);
		if(!mIsFullScreen) {
			setFloatVisibility(true);
		}
		ViewGroup.LayoutParams lpSmall = mBtnOrderSmall.getLayoutParams();
		ViewGroup.LayoutParams lpFull = mBtnOrderFull.getLayoutParams();
		if(null != lpSmall){
			if(!mPreference.isLogin()) {
				mBtnOrderSmall.setText(R.string.play_activity_login);
				lpSmall.width = ViewUtils3.dip2px(75);
			}else if(TextUtils.equals("1", mstrProductVIP)){
				mBtnOrderSmall.setText(R.string.order_pay_vip);
				lpSmall.width = ViewUtils3.dip2px(75);
			}else {
				mBtnOrderSmall.setText(R.string.order_pay);
				lpSmall.width = ViewUtils3.dip2px(75);
			}
		}
		if(null != lpFull){
			if(!mPreference.isLogin()){
				mBtnOrderFull.setText(R.string.play_activity_login);
				lpFull.width = ViewUtils3.dip2px(90);
			}else if(TextUtils.equals("1", mstrProductVIP)){
				mBtnOrderFull.setText(R.string.order_pay_vip);
				lpFull.width = ViewUtils3.dip2px(90);
			}else{
				mBtnOrderFull.setText(R.string.order_pay);
				lpFull.width = ViewUtils3.dip2px(90);
			}
		}
		if(mstrContentType.equals("1")){
			reminderUserToOrder("1");
		}else if(mstrContentType.equals("2") || mstrContentType.equals("4")){
			reminderUserToOrder("2");
		}
	}
	/**
	 * 不支持点播试看的一些相关参数设置
	 */
	private void doSomeWorkWhenNotSupprotPreviewWatch(){
		// No preview. It hides loading, labels the subscribe hint, and adapts the hint by swapping
		// the order wording for login or VIP wording. A logged-out user sees the login prompt. For
		// a logged-in user, VOD types stop orientation sensing and shrink, the controls hide, and
		// the order overlay shows. showOrderHint(0) then disables the controls, blocks playback,
		// and logs that preview is unsupported, since 0 <= 0.
		dismissWaitDialog();
		if (mIPlayerStatusListener != null) {
			mIPlayerStatusListener.hideLoading();
		}
		mRlPlayerLoading.setVisibility(View.GONE);
		String strHint = mActivity.getResources().getString(R.string.vod_order_hint_above_bars);
		ViewGroup.LayoutParams lp = mLlayoutSubscribe.getLayoutParams();
		if (null != lp) {
			if (!mPreference.isLogin()) {
				mTxtSubscribeHint.setText(R.string.play_activity_login);
				lp.width = ViewUtils3.dip2px(75);
			} else if (TextUtils.equals("1", mstrProductVIP)) {
				mTxtSubscribeHint.setText(R.string.order_pay_vip);
				lp.width = ViewUtils3.dip2px(75);
			} else {
				mTxtSubscribeHint.setText(R.string.order_pay);
				lp.width = ViewUtils3.dip2px(75);
			}
		}
		if (!mPreference.isLogin()) {
			strHint = strHint.replace(mActivity.getString(R.string.order_pay), mActivity.getString(R.string.order_pay_login));
			strHint = strHint.replace(mActivity.getString(R.string.order), mActivity.getString(R.string.login_sign_in));
		} else if (TextUtils.equals("1", mstrProductVIP)) {
			strHint = strHint.replace(mActivity.getString(R.string.order_pay), mActivity.getString(R.string.order_pay_vip));
		}
		if(!mPreference.isLogin()){
			LogEx.debug("UIPlayerFragment", "need login");
			mLlayoutLoginHint.setVisibility(View.VISIBLE);
			mBtnOrder.setText(R.string.order_pay_login);
			mTxtUnLoginHint.setText(strHint);
		}else{
			mLlayoutLoginHint.setVisibility(View.GONE);
			if (mIPlayerStatusListener != null) {
				mIPlayerStatusListener.hideLoading();
			}
			mRlPlayerLoading.setVisibility(View.GONE);
			setFloatVisibility(false);
			if (mstrContentType.equals("1") || mstrContentType.equals("10") || mstrContentType.equals("14")) {
				lockScreen(true);
				if (mIsNeedSwitch && mIsFullScreen) {
					skipToSmallScreen();
				}
			}
			showOrHideControlView(View.GONE);
			if (TextUtils.equals("1", mstrProductVIP)) {
				mBtnOrder.setText(R.string.order_pay_vip);
			} else {
				mBtnOrder.setText(R.string.order_pay);
			}
			mTxtvewShowOrder.setText(strHint);
			mllayoutShowOrder.setVisibility(View.VISIBLE);
			isShowOrderHint = true;
		}
		showOrderHint(0);
	}

	/**
	 * 提示用户订购
	 * @param type 1 点播；2 电视
	 */
	private void reminderUserToOrder(String type){
		mRlayoutOrderHintFull.setVisibility(View.VISIBLE);
		mRlayoutOrderHintSmall.setVisibility(View.VISIBLE);
		String strHint;
		if("1".equals(type)){
			strHint = mActivity.getResources().getString(R.string.vod_order_hint_above_bar);
		}else{
			strHint = mActivity.getResources().getString(R.string.tv_order_hint_above_bar);
		}

		// Replacing the order wording lets one template serve logged-out and VIP users.
		if (!mPreference.isLogin()) {
			strHint = strHint.replace(mActivity.getString(R.string.order_pay), mActivity.getString(R.string.order_pay_login));
		}else if(TextUtils.equals("1", mstrProductVIP)){
			strHint = strHint.replace(mActivity.getString(R.string.order_pay), mActivity.getString(R.string.order_pay_vip));
		}
		mTxtvewOrderHintFull.setText(strHint);
		mTxtvewOrderHintSmall.setText(strHint);

	}

	/**
	 * Authorisation failed. A local definition, "5" or "6", needs no order UI and keeps the
	 * controls; otherwise the preview or no-preview path runs.
	 */
	private void setOrderAndMultiRatesParametersWhenAuthThroughFailed(){
		if ("5".equals(mstrDefinitonType)||"6".equals(mstrDefinitonType)) {
			mllayoutShowOrder.setVisibility(View.GONE);
			isShowOrderHint = false;
			showOrHideControlView(View.VISIBLE);
			if (!mIsFullScreen) {
				setFloatVisibility(true);
			}

			mRlayoutOrderHintFull.setVisibility(View.GONE);
			mRlayoutOrderHintSmall.setVisibility(View.GONE);
			mLlayoutSubscribe.setVisibility(View.GONE);

		} else {
			if(mPreviewTimeOrSitComNO > 0){
				doSomeWorkWhenSupprotPreviewWatch();
			} else {
				doSomeWorkWhenNotSupprotPreviewWatch();
			}
		}
		if("1".equals(LoginInfoHelper.getLoginExtraStatic("Interactive_With_STB"))){
		}
	}

	/**
	 * Authorisation passed: every order and login hint hides, orientation sensing may resume, and
	 * the definition buttons are re-enabled in white.
	 */
	private void setOrderAndMultiRatesParametersWhenAuthThroughSuccessed(){
		mLlayoutLoginHint.setVisibility(View.GONE);
		mLlayoutSubscribe.setVisibility(View.GONE);
		mllayoutShowOrder.setVisibility(View.GONE);
		isShowOrderHint = false;
		if(!mIsFullScreen) {
			setFloatVisibility(true);
		}
		lockScreen(false);
		showOrHideControlView(View.VISIBLE);
		mRlayoutOrderHintFull.setVisibility(View.GONE);
		mRlayoutOrderHintSmall.setVisibility(View.GONE);
		mBtnMultiRateVideoFull.setEnabled(true);
		mBtnMultiRateVideoFull.setTextColor(mActivity.getResources().getColor(R.color.white));
		mBtnMultiRateVideoSmall.setEnabled(true);
		mBtnMultiRateVideoSmall.setTextColor(mActivity.getResources().getColor(R.color.white));
	}

    /**
     * Refreshes the source badge, then exactly one order state, checked in this order: downloaded
     * content, then failed authorisation, then passed authorisation.
     */
    @Override
    protected void showPushBtn() {

        distinguishLocalOrOnlinePlayWhenVodOrSitcom();

        if (mIsFromDownloadedPage) {
            LogEx.e("UIPlayerFragment", "if from downloaded: yes.");
            setParametersWhenFromDownloadedPage();
        } else if (miAuthId != 0) {
            setOrderAndMultiRatesParametersWhenAuthThroughFailed();
        } else {
            setOrderAndMultiRatesParametersWhenAuthThroughSuccessed();
        }
    }

    /**
     * Live panel. Without time shift, progress, times and play/pause all hide. With it, the bars
     * show but allow seeking only when authorised and rendering has begun. The pause and resume
     * icons appear only while time-shifting or while the shift is changing.
     */
    private void setMainPanelLive() {
        mTxtvewChannelName.setVisibility(View.VISIBLE);
        mTxtvewProgramTime.setVisibility(View.VISIBLE);

        if (mTsAvailble) {
            mSeekbarProgressFull.setVisibility(View.VISIBLE);
            mTxtvewPlayTimeFull.setVisibility(View.VISIBLE);
            mTxtvewTotalTimeFull.setVisibility(View.VISIBLE);
            mSeekbarProgressSmall.setVisibility(View.VISIBLE);
            mTxtvewPlayTimeSmall.setVisibility(View.VISIBLE);
            mTxtvewTotalTimeSmall.setVisibility(View.VISIBLE);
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

    /**
     * While tap-to-show is off, because the lock is on, a tap only toggles the lock checkbox so
     * the user can unlock. Otherwise it shows the navigation bar and cast panel, then the controls
     * for the mode. Full screen adds the channel strip for live or mIsVod content, the
     * next-episode button for a series with more episodes, and back unless the screen is shared.
     * Small screen hides back and shows the panel unless floating.
     */
    @Override
    public void showMediaController() {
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
                if (mIsLiveTv || mIsVod) {
                    showChannelListView(true);
                } else {
                    showChannelListView(false);
                }
                if ("10".equals(mstrContentType) && miCurEpisode < miAllEpisodes) {
                    mImgvewNexEpisode.setVisibility(View.VISIBLE);
                } else {
                    mImgvewNexEpisode.setVisibility(View.GONE);
                }
                if (mRlayoutFullScreenControl.getVisibility() != View.VISIBLE) {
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
                    if (!mbIsFloating) {
                        mRlayoutSmallScreenControl.setVisibility(View.VISIBLE);
                    }
                    mRlayoutSmallScreenControl.requestLayout();
                }
            }
        }
    }

    /**
     * Hides every control for the current mode, including back, the cast panel, and the channel
     * strip unless it was opened; full screen also hides the navigation bar and the lock.
     */
    @Override
    public void hideMediaController() {
        showChannelListView(false);
        mImgviewBack.setVisibility(View.GONE);
        hidCastView();
        if (mIsFullScreen) {
            hideNavigationBar();
            if (mRlayoutFullScreenControl != null) {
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

    /**
     * State 1 shows the play icon and state 2 the pause icon; other values change nothing.
     */
    @Override
    protected void setPlayState(int iPlayState) {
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

    /**
     * Max is set before progress because a SeekBar clamps progress to its current max. After
     * resetProgress left the max at 0, setting progress 1200 first would be clamped to 0.
     */
    @Override
    protected void setPlayProgress(int iPlayingTime, int iContentDuration) {
        mSeekbarProgressFull.setMax(iContentDuration);
        mSeekbarProgressSmall.setMax(iContentDuration);
        mSeekbarProgressFull.setProgress(iPlayingTime);
        mSeekbarProgressSmall.setProgress(iPlayingTime);
    }

    @Override
    protected void showWaitDialog() {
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

    /**
     * Returns true when the touch's raw y lies between the bottom of the title bar and the top of
     * the bottom panel in full screen, or above the bottom panel in small screen. With the title
     * at y 0 and height 100 and the panel at 900, y 500 gives true and y 950 gives false.
     */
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
        // The controller is hidden while mIsFullScreen is still false, so the small panel goes;
        // then the flag flips and the full panel shows. Reversing these steps would leave the
        // wrong panel up. Gestures stay off for 500 ms after the switch and are re-enabled by a
        // one-off Handler post.
        LogEx.b("UIPlayerFragment", "skipToFullScreen");
        mbIsFloating = false;
        mIsShowFloatWindow = false;
        mIsEnableGestureDetector = false;
        // 需要隐藏悬浮窗口
        mContainerFloatWind.setVisibility(View.INVISIBLE);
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
        // The pause-ad box grows to 320 by 240 dp, centred.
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
        // The channel-list switch shows only for type "2" content that a projection did not start.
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
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsEnableGestureDetector = true;
            }
        }, 500);

    }

    /**
     * Full screen with orientation argument 0.
     */
    @Override
    public void skipToFullScreen() {
        skipToFullScreen(0);
    }

    /**
     * For types "2" and "4" inside MainActivity, pops each listed account, order and settings page
     * that is currently present; absent ones are skipped.
     */
    public void avoidPopBug() {

        if (mActivity instanceof MainActivity) {
            // 规避pop弹出bug：关闭以下页面
            if ("2".equals(mstrContentType) || "4".equals(mstrContentType)) {
                MainActivity activity = ((MainActivity) mActivity);
                List<SupportFragment> needlist = new ArrayList<>();
                needlist.add(activity
                        .findFragment(BookMarkNewFragment.class));
                needlist.add(activity
                        .findFragment(SubscriptionFragment.class));
                needlist.add(activity
                        .findFragment(AccountFragment.class));
                needlist.add(activity.findFragment(DownloadNewFragment.class));
                needlist.add(activity.findFragment(FavoriteFragment.class));
                needlist.add(activity.findFragment(FavoriteNewFragment.class));
                needlist.add(activity.findFragment(MyOrderFragment.class));
                needlist.add(activity.findFragment(BookingFragment.class));
                needlist.add(activity.findFragment(HelpFeedBackNewFragment.class));
                needlist.add(activity.findFragment(SettingsFragment.class));
                needlist.add(activity.findFragment(MessageCenterFragment.class));
                needlist.add(activity.findFragment(MineAccountPackageFlowFragment.class));
                needlist.add(activity.findFragment(PrepaidRefillFragment.class));
                needlist.add(activity.findFragment(SignDetailFragmnet.class));
                needlist.add(activity.findFragment(SignListFragmnet.class));
                needlist.add(activity.findFragment(VideoFilterFragment.class));
                needlist.add(activity.findFragment(ColumnSortFragment.class));

                for (SupportFragment xxxFragment : needlist) {
                    if (xxxFragment == null) {
                        continue;
                    }
                    xxxFragment.pop();
                }
            }

        }
    }

    /**
     * Multi-window path of skipToSmallScreen. It posts a release event for the first playing
     * channel and sends message 5 with its content code and sound on; with no playing channel,
     * both go out without a code.
     */
    private void sysMultiWindowInformationWhenSkipToSmallScreen() {
        MultiPlayWindowEvent event = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_PLAYER);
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

    /**
     * With a TV reminder in MainActivity whose main fragment id is not 2, the player is stopped
     * and hidden in portrait and the tabs are hidden, instead of shrinking. The reminder flag
     * clears once that case is checked. Otherwise a multi-window player syncs with its host, and a
     * normal player needs mPlayerUICallBack. Dialogs then close, the controller swaps panels
     * around the flag change, the free-flow logo moves, and MainActivity shrinks the player.
     */
    @Override
    public void skipToSmallScreen() {
        if (mbISTVRemind && mActivity instanceof MainActivity) {
            mbISTVRemind = false;
            if (((MainActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.base_container) instanceof MainFragment) {
                MainFragment mainFragment = (MainFragment) ((MainActivity) mActivity).getSupportFragmentManager().findFragmentById(R.id.base_container);
                if (mainFragment != null && 2 != mainFragment.getCurrentFragmentID()) {
                    ((MainActivity) mActivity).movePlayer(((MainActivity) mActivity).mStatusBarHeight);
                    ((MainActivity) mActivity).getPlayerLayout().setVisibility(View.GONE);
                    mPlayer.stop2();
                    ((MainActivity) mActivity).scalePlayer(false);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    EventBus.getDefault().post(new TabVisibility(false));
                    return;
                }
            }
        }

        LogEx.b("UIPlayerFragment", "skipToSmallScreen");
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
                hideMediaController();
                mIsFullScreen = false;
                showMediaController();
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
                        // Coming back from floating with live content, MainActivity becomes the UI
                        // callback again.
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

    /**
     * Shows the connected box's name: its friendly name, else its MAC address, else an empty
     * string. A name stored under the device's UDN in the stbcachefile preferences takes priority.
     */
    private void getSTBName() {
        if (null == IPTVDLNAMgr.getInstance().getDevice()) {
            mTxtvewStbName.setText(R.string.toast_nostb);
        } else {
            FragmentActivity fa = getActivity();
            if (fa != null) {
                SharedPreferences sp = fa.getSharedPreferences("stbcachefile", fa.MODE_PRIVATE);
                Device dmr = IPTVDLNAMgr.getInstance().getDevice();
                String friendlyName = dmr.getFriendlyName();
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

    /**
     * During main content (VEDIO_TYPE_POSITIVE), back releases the player and consumes the key.
     * Any other key or phase returns false, leaving it to the host.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogEx.b("UIPlayerFragment", "onKeyDown() is called");
        LogEx.e("UIPlayerFragment", "Key click is " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && VEDIO_TYPE_POSITIVE == miVideoType) {
            LogEx.e("UIPlayerFragment", "Key click is Back key");
            releasePlayer();
            return true;
        }
        return false;
    }

    /**
     * Muting saves the current stream volume and sets both bars and the stream to 0. Unmuting
     * writes the saved volume back; both directions swap the icons.
     */
    private void changVolumeBtn() {
        LogEx.b("Player", "mSoundEnabled:" + mSoundEnabled);
        if (mSoundEnabled) {
            // 打开声音
            mImgviewVolumeSmall.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_normal));
            mImgviewVolumeFull.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_normal));
            mSeekbarVolumeFull.setProgress(mVolume);
            mSeekbarVolumeSmall.setProgress(mVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);

        } else {
            // 关闭声音
            mImgviewVolumeSmall.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_mute));
            mImgviewVolumeFull.setImageDrawable(getResources().getDrawable(R.drawable.player_sound_mute));
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            LogEx.b("Player", "mVolume:" + mVolume);

            mSeekbarVolumeFull.setProgress(0);
            mSeekbarVolumeSmall.setProgress(0);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * A new receiver each time, paired with the unregister in onPause.
     */
    private void registerVolumeReceiver() {
        mVolumeReceiver = new UIPlayerFragment.VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mActivity.registerReceiver(mVolumeReceiver, filter);
    }

    /**
     * Closes the channel list, then returns whatever exitPlay returns.
     */
    public boolean keyBack() {
        LogEx.e("UIPlayerFragment", "keyBack");
        hideChannelList();
        return exitPlay();
    }

    /**
     * Puts playback into the order-required state; a floating player first returns to small
     * screen. Orientation sensing, play/pause, seek and the definition controls all stop, and
     * mbIsCouldPlay clears. With a positive preview length, the type-specific hint is filled with
     * that number. A logged-out user then sees the login prompt. A logged-in user sees the order
     * overlay, with VIP wording for VIP products, and VOD types also shrink.
     */
    @Override
    protected void showOrderHint(int previewDuration) {
        // 悬浮窗显示时，先切换回小屏
        if (mIsShowFloatWindow) {
            setICallBackInstance((MainActivity) mActivity);
            skipToSmallScreen();
        }

        if (mOrEventListener != null) {
            mOrEventListener.disable();
        }

        // 当PlayNet接口指示client显示订购提示信息时，应让client默认
        // 处于暂停状态，等用户进行后续操作后进行播放
        mbIsCouldPlay = false;
        mImgviewPauseFull.setEnabled(false);
        mImgviewPauseSmall.setEnabled(false);
        mSeekbarProgressFull.setEnabled(false);
        mSeekbarProgressSmall.setEnabled(false);
        mBtnMultiRateVideoFull.setEnabled(false);
        mBtnMultiRateVideoSmall.setEnabled(false);

        if (previewDuration <= 0) {
            LogEx.warn("UIPlayerFragment", "can not support preview");
        } else {
            mRlayoutOrderHintFull.setVisibility(View.GONE);
            mRlayoutOrderHintSmall.setVisibility(View.GONE);
            String showOrder = "";
            // Series hints also hide the loading views.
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
            showOrder = String.format(showOrder, previewDuration);
            if (!mPreference.isLoggedIn()) {
                LogEx.info("UIPlayerFragment", "need login");
                mLlayoutLoginHint.setVisibility(View.VISIBLE);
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
                isShowOrderHint = true;
            }
            if (mIPlayerStatusListener != null) {
                mIPlayerStatusListener.onHideLoading();
            }
            mRlPlayerLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Once the user has accepted mobile data, the hint is forced off. A multi-window player tells
     * its host through an event and still shows its own layout when showing.
     */
    @Override
    protected void showNetworkHint(boolean isShow) {
        if (BaseApp.getInstance().getIsContinuePlayAt4G()) {
            isShow = false;
            mNetHintShowing = false;
        }
        // 如果是多窗口播放列表则由小窗口代替
        if (mIsMultiWindowToPlay) {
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

    /**
     * With no authorisation and no preview, both episode buttons hide. Otherwise next shows while
     * the current episode is below the total: episode 3 of 10 shows it and 10 of 10 hides it.
     */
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
            if (miCurEpisode < miAllEpisodes) {
                mImgvewNexEpisode.setVisibility(View.VISIBLE);
            } else {
                mImgvewNexEpisode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes and places the three gesture dialogs, none of which take focus. Full screen centres
     * them at a quarter of the display height, 1.5 times as wide: 1080 gives 270 by 405. Small
     * screen pins them top-left at a third of the small player's height and 7/4 as wide. x is half
     * the width minus half the height, and y is a third of the height minus the status bar: 1080
     * by 608 with a 72 px bar gives 202 by 353 at (439, 130). Without a UI callback, 1000 by 600
     * is assumed.
     */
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
        // Cancels the delayed MSG_HIDE_VOICE_DIALOG queued by hideVoiceControlDialog, so a hide requested
        // within the last 500 ms is not delivered after this show. Only one of the three control
        // dialogs is shown at a time.
        uiHandler.removeMessages(MSG_HIDE_VOICE_DIALOG);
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
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_VOICE_DIALOG, 500);
    }

    @Override
    protected void setVoiceProgress(int progress) {
        if (mVoiceControlDialog != null) {
            mVoiceControlDialog.setProgress(progress);
        }
    }

    @Override
    protected void showBrightControlDialog() {
        // Same pairing as the voice dialog, using MSG_HIDE_BRIGHT_DIALOG.
        uiHandler.removeMessages(MSG_HIDE_BRIGHT_DIALOG);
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
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHT_DIALOG, 500);
    }

    @Override
    protected void setBrightProgress(int progress) {
        if (mBrightControlDialog != null) {
            mBrightControlDialog.setProgress(progress);
        }
    }

    /**
     * BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting after gesture changes.
     */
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
        // Same pairing as the voice dialog, using MSG_HIDE_PROGRESS_DIALOG.
        uiHandler.removeMessages(MSG_HIDE_PROGRESS_DIALOG);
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
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS_DIALOG, 500);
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

    /**
     * When showing, live single players and the only playing multi-window player show the channel
     * strip, but only while isShowStbPushToTvPlay is true. mIsVod channel content outside
     * VOPlayerActivity shows just the switch, and a projection hides both share buttons. Hiding
     * happens only when the list was not explicitly opened.
     */
    @Override
    protected void showChannelListView(boolean isShow) {
        if (isShow) {
            // 如果是直播节目
            if (mLlayoutChannelList != null && !mIsMultiWindowToPlay && mIsLiveTv
                    || (mIsOnlyOneMultiWindowPlaying && mIsMultiWindowToPlay)) {

                if (mLlayoutChannelList != null && isShowStbPushToTvPlay) {
                    mLlayoutChannelList.setVisibility(View.VISIBLE);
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
        // Live content only: closes the list and clears the open flag. The strip and switch stay
        // when the full controls are showing outside multi-window, or for the only multi-window
        // player in full screen; otherwise they hide.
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
     * Buckets a sensor angle. 0–30 and above 330 are portrait, 61–120 reverse landscape, 151–210
     * reverse portrait, and 241–300 landscape. Angles in the gaps, such as 45, return the previous
     * orientation, so small wobbles near a boundary cause no switch.
     */
    private int convert2Orientation(int screenOrientation) {
        int selectedOrientation = mOrientation;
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

    /**
     * Closes the gesture dialogs and the box selector.
     */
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
     * Locking stops orientation sensing. Unlocking restarts it only when no TV reminder is active
     * and isIntoPlayPage is set.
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

    /**
     * Channel share. It needs share text and uses a 100 by 100 thumbnail of mShareBitmap or the
     * bundled image. The channel's code is appended to APP_Share_URL, so code C01 gives
     * "?pcode=C01,1,,30&ptype=0". An empty URL setting or no playing channel shares without a
     * link.
     */
    private void showShareTVLayout(View view) {
        if (mShareMessage != null) {
            final String shareMsg = String.format(getString(R.string.share_message_tv), mShareMessage);
            Bitmap bit = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_img);
            if (bit != null) {
                Bitmap shareLogo = null;
                if (mShareBitmap == null) {
                    shareLogo = Bitmap.createBitmap(bit);
                } else {
                    shareLogo = ThumbnailUtils.extractThumbnail(mShareBitmap, 100, 100);
                }

                if (shareLogo != null) {
                    String shareURL = LoginInfoHelper.getLoginExtraStatic("APP_Share_URL");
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

    /**
     * TVOD share. A Share_Video_Title containing $CONTENTNAME$ becomes a format string filled with
     * the program name, so "Watch $CONTENTNAME$" gives "Watch X"; otherwise the default share
     * message is used.
     */
    private void showShareTVODLayout(View v) {
        if (mShareMessage != null) {
            // 配置中含有$CONTENTNAME$时用节目名替换，否则使用默认文案
            String shareMessage = LoginInfoHelper.getLoginExtraStatic("Share_Video_Title");
            if (!TextUtils.isEmpty(shareMessage) && shareMessage.contains("$CONTENTNAME$")) {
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

    /**
     * VOD share: prefers mImageBitmap. The title template applies only when both the template and
     * mCurrentPlayTitle are present; otherwise the title view's text goes into the default
     * message.
     */
    private void showShareVODLayout(View view) {
        Bitmap shareBitmap = null;
        if (mImageBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_img);
        } else {
            shareBitmap = mImageBitmap;
        }

        // 有了$CONTENTNAME$取$CONTENTNAME$的值，否则取当前播放标题
        String shareMessage = LoginInfoHelper.getLoginExtraStatic("Share_Video_Title");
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

    /**
     * When IsCommingSoon is "1", only a toast shows. Otherwise types "2", "4" and the VOD types
     * pick their share layout, and other types do nothing.
     */
    private void showShareLayout(View view) {
        LogEx.info("UIPlayerFragment", "showShare mstrContentType=" + mstrContentType);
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

    /**
     * Re-applies glasses mode after entering full screen, but only if the user had it on.
     */
    public void enableCardBoardVideo() {
        // 是否能带上眼镜观看VR视频，不能带上眼镜情况下，一直是普通视频播放模式
        if (mIsTakeOnGlasses) {

            mPlayer.setFullScreen(true);
            if (mPlayer instanceof ZTEVrPlayer) {
                ((ZTEVrPlayer)mPlayer).setPlaybackEnabled(true);
            }
            mImgviewVRGlasses.setImageResource(R.drawable.btn_takeon_vrglasses);
        }
    }

    /**
     * Leaves glasses playback when shrinking but keeps mIsTakeOnGlasses, so the mode returns on
     * the next full screen.
     */
    public void disableCardBoardVideo() {
        // 是否能带上眼镜观看VR视频，不能带上眼镜情况下，一直是普通视频播放模式
        if (mIsTakeOnGlasses) {

            mPlayer.setFullScreen(false);
            if (mPlayer instanceof ZTEVrPlayer) {
                ((ZTEVrPlayer)mPlayer).setPlaybackEnabled(false);
            }
            mImgviewVRGlasses.setImageResource(R.drawable.btn_takeon_vrglasses);
        }
    }

    /**
     * 弹出登录对话框
     */
    private void showLoginDialog() {

        // Confirm goes to login and cancel resumes playback; outside taps do not close the dialog.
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
                        play();
                    }
                });
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Marks that a visitor must log in, then hands off. A switchable player reports request 20 to
     * its target fragment with getData. A player from MultiPlayActivity posts MultiCodeBean("1").
     * The MainActivity player is then hidden and playback paused.
     */
    private void skipToLoginFragment() {
        mIsVisitorNeedLogin = true;
        if (mIsNeedSwitch){
            if (getTargetFragment() != null){
                getTargetFragment().onActivityResult(20,0,getData());
            }
        }else{
            if (TextUtils.equals("MultiPlayActivity",fromActivityName)){
                MultiCodeBean eventClose = new MultiCodeBean("1");
                EventBus.getDefault().post(eventClose);
            }
        }
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).getPlayerLayout().setVisibility(View.GONE);
        }
        pause();
    }

    /**
     * The breakpoint is in whole seconds, so miCurrentPosition 95400 gives "95". Types "10" and
     * "15" add the episode. A non-switchable player also asks for login and, on tablets, targets
     * MainActivity.
     */
    private Intent getData(){
        Intent intent = new Intent();
        if (mstrContentType.equals("1")){
            intent.putExtra("breakpoint", String.valueOf((int)miCurrentPosition/1000));
        }else if (mstrContentType.equals("10")||mstrContentType.equals("15")){
            intent.putExtra("curepisode",miCurEpisode);
            intent.putExtra("breakpoint", String.valueOf((int)miCurrentPosition/1000));
        }
        if (!mIsNeedSwitch){
            intent.putExtra("needLogin",true);
            if (DensityUtil2.isTablet(mActivity)){
                intent.setClass(mActivity, MainActivity.class);
            }
        }
        return intent;
    }

    /**
     * A switchable player removes itself with a commit that tolerates saved state. Otherwise it
     * opens login first when needed, then goes back through the activity.
     */
    @Override
    protected void finish() {
        if(mIsNeedSwitch){
            FragmentManager fm = getFragmentManager();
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
        // Immersive flags keep the navigation and status bars hidden until the user swipes them
        // in.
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

        // Full screen keeps the bars hidden; small screen restores them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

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
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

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
        // Without a UI callback, only the base class reacts. Otherwise the panels swap around the
        // mIsFullScreen change as in skipToFullScreen. The ad and loading views take landscape
        // sizes (pause ad 320 by 240, loading 390 by 70, corners 180 by 120 dp) or portrait ones
        // (270 by 200, 360 by 60, 100 by 70 dp).
        LogEx.info("UIPlayerFragment", "onConfigurationChanged");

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
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Corner 0 sits bottom-left, 1 bottom-right, 3 top-left and 4 top-right, each L1 by L2 pixels.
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

        // The list is as tall as the display, or as tall as the display is wide in multi-window
        // play.
        ViewGroup.LayoutParams params = mListViewChannel.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        if (params != null) {
            if (mIsMultiWindowToPlay) {
                params.height = dm.widthPixels;
            } else {
                params.height = dm.heightPixels;
            }
            mListViewChannel.setLayoutParams(params);
        }

    }

    /**
     * Hides order banners and the login prompt before new content.
     */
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

    /**
     * Prepares the UI for new content in place. Gestures and params come first, then new listeners
     * and a fresh orientation listener, then popups built from the new definitions. The bundle is
     * stored both here and in the base class's mPBundle, and the old live-TV panel reference is
     * dropped. Orientation sensing follows the TV reminder, progress and time-shift icons reset,
     * and network watching restarts.
     */
    public void reInitUi(Bundle bundle) {
        initGesture();
        pickParams(bundle);
        setWidgtListener();
        // The definitions, box list and channel list of the new content.
        initializePopWindow();
        mPlayingBundle = bundle;
        mPBundle = mPlayingBundle;
        isGoneShare = ismGoneShare;
        mLiveTVFragment = null;

        resetOrderHint();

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

    /**
     * Switches content without recreating the fragment. The steps are reInitUi, the one-time
     * gesture help, and the back header, shown only for types other than "2" and "4". Then come
     * the order views and closing the push page. Finally playback: stopped when unauthorised
     * without a preview, live for channels, and otherwise a fresh start with the time-shift flags
     * cleared.
     */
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
                if (!(miAuthId != 0 && mPreviewTimeOrSitComNO <= 0)) {
                    mRlGestureHelperView.setVisibility(View.VISIBLE);
                    sp.edit().putBoolean("first_in",true).commit();
                }
            }
        }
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
     * Zeroes position and duration, so both bars and both time labels read formatTime(0).
     */
    public void resetProgress(){
        miCurrentPosition=0;
        miDuration=0;
        setPlayProgress((int) miCurrentPosition,(int)miDuration);
        onPlayTimeChanged(formatTime(miCurrentPosition / 1000));
        onLeftTimeChanged(formatTime(miDuration / 1000));
    }
    /**
     * Leaves floating mode without stopping playback.
     */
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

    /**
     * Floating is cleared before the check so that sensing can restart for switchable players. The
     * bundle is then re-read, the order views refreshed, full screen restored if needed, and
     * playback resumed.
     */
    public void resumePlayFromFloatWindow(Bundle bundle) {

        mbIsFloating = false;
        if (mOrEventListener != null && mIsNeedSwitch && !mbIsFloating) {
            mOrEventListener.enable();

        }

        pickParams(bundle);

        //底部添加播放按钮是否显示
        showPushBtn();

        // 切换到全屏
        if (mbIsNeedToSwitchFullScreen) {
            skipToFullScreen();

        }

        resumePlay();

    }

    /**
     * Resumes where playback was. A time-shift string is used unscaled as the start position, and
     * live channels restart. Other content seeks to mstrBreakPoint seconds times 1000, so "95"
     * gives 95000; an unparsable breakpoint starts at 0.
     */
    private void resumePlay() {
        mRlayoutUIPlayerFragment.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mstrTimeShiftingTime)) {
            // 时移播放需要告知播放器起始位置
            mSeekWhenPrepared = Integer.parseInt(mstrTimeShiftingTime);
            startTsChannelPlay();
        }else if(mIsLiveTv) {
            startChannelPlay();
        } else {
            try{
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

        // Shrinks into the floating container with sensing off and the small controls and back
        // hidden. Its dismiss button stops playback and hides the MainActivity player. Observers
        // are told through FloatPlayerShownEvent.
        if (mOrEventListener != null) {
            mOrEventListener.disable();
        }
        mContainerFloatWind.setVisibility(View.VISIBLE);
        mbIsFloating = true;
        mRlayoutSmallScreenControl.setVisibility(View.INVISIBLE);
        mContainerBack.setVisibility(View.INVISIBLE);

        ImageView btnDismiss = (ImageView) mContainerFloatWind
                .findViewById(R.id.btn_dismiss);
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
        EventBus.getDefault().post(new FloatPlayerShownEvent());

    }

    /**
     * Same teardown as the floating dismiss button, run only while the float window is shown.
     */
    public void closeFloatWindow() {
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

    public void startPlayer() {

        if (mPlayer != null) {
                if (!mPlayer.isPlaying()) {
                    mPlayer.pause2();
            }
        }

    }

    /**
     * Clears queued and shown corner ads. If a player exists, it is stopped, its position is
     * posted and a bookmark is recorded.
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

        // Binds the two play panels and the three multi-window buttons; runs after bindWidgt in
        // onCreateView.
        mRLayoutPlayFullScreen = (RelativeLayout) view.findViewById(R.id.llayout_play_full_screen);

        mNavBarStubView = mRLayoutPlayFullScreen.findViewById(R.id.nav_bar_view);
        mRLayoutPlaySmallScreen = (RelativeLayout) view.findViewById(R.id.rlayout_play_small_screen);
        mMultiWindowFullOrSmallSwitchButton = (ImageView) view.findViewById(R.id.btn_play_multi_window_full_or_small_switch);
        mMultiWindowCloseButton = (ImageView) view.findViewById(R.id.btn_play_multi_window_close);
        mMultiWindowReplayButton = (ImageView) view.findViewById(R.id.btn_play_multi_window_replay);

        ViewUtils3.setupView(mMultiWindowFullOrSmallSwitchButton);
        ViewUtils3.setupView(mMultiWindowCloseButton);
        ViewUtils3.setupView(mMultiWindowReplayButton);
    }

    /**
     * The entity takes the current duration before it is appended to the cast queue.
     */
    private void addOneToCastQueue() {
        if (mediaEntity != null && GoogleCastManager.getInstance()!=null) {
            LogEx.info("UIPlayerFragment", "addOneToCastQueue url="+mediaEntity.getUrl());
            mediaEntity.setDuration(miDuration);
            GoogleCastManager.getInstance().appendToQueue(mediaEntity);
        }
    }

    /**
     * Starts the entity on the cast device from position 0 with the current duration; the status
     * listener ignores every callback.
     */
    private void castPlayNow() {
        if(mediaEntity!=null)
        {
            LogEx.info("UIPlayerFragment", "castPlayNow url="+mediaEntity.getUrl());
            mediaEntity.setDuration(miDuration);
            LogEx.info("UIPlayerFragment", "addOneToCastQueue miDuration="+miDuration);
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

    /**
     * Hides only the cast panel of the current mode.
     */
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

    /**
     * The cast panel shows only when it exists, isShowCastView is set, miVideoType is 0 and
     * rendering has started.
     */
    private void showCastView() {
        if (mIsFullScreen) {
            if (mRlGoogleCastFull != null && isShowCastView && miVideoType==0 && mRenderStart) {
                mRlGoogleCastFull.setVisibility(View.VISIBLE);
            }
        } else {

            if (mRlGoogleCast != null && isShowCastView&& miVideoType==0 && mRenderStart) {
                mRlGoogleCast.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCastView(Boolean isShow) {
        if (isShow) {
            showCastView();
        } else {
            hidCastView();
        }
    }

    /**
     * Converts dp to pixels with the display density: 300 dp at density 3.0 is 900 px.
     */
    private int dip2px(float dpValue) {
        return (int)TypedValue.applyDimension(TypedValue.
                COMPLEX_UNIT_DIP, dpValue, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Shows or hides both bottom panels. The small share button always hides, and the full one
     * hides when ismGoneShare is set unless playback is a projection.
     */
    private void showOrHideControlView(int goneOrVisible){
        mRlayoutBottomFull.setVisibility(goneOrVisible);
        mRlayoutBottomSmall.setVisibility(goneOrVisible);
        if (mActivity instanceof VOPlayerActivity)
        {
            mSensorCheckBoxFullScreen1.setVisibility(View.GONE);
        }

        mTvShareBtnSmallScreen.setVisibility(View.GONE);
        if ( ismGoneShare )
        {
            if (!mPlayingBundle.getBoolean("isProjection", false)) {
                mTvShareBtnFullScreen.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Confirming stops further float-permission hints app-wide.
     */
    @Override
    protected void showFloatPermissionDialog() {
        ShowDialog.showConfirmDialog(mActivity, mActivity.getResources().getString(R.string.open_float_permission_hint),
                new ShowDialog.IShowDialogConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        BaseApp.getInstance().setIsShowFloatPlayPermissionHint(false);
                        isShowFloatPermissionHint = BaseApp.getInstance().getIsShowFloatPlayPermissionHint();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 直播强制跳转到跳转到小屏
     */
    @Override
    public void liveForceSkipToSmall() {
        // Posts SkipToTypeBean(1) for the host to shrink the live player.
        EventBus.getDefault().post(new SkipToTypeBean(1));
    }
    /**
     * Selects the child channel whose code matches; a null code or a missing list or adapter
     * changes nothing.
     */
    @Override
    protected void setChannelSelectItem(final String channelCode) {
        if (mChildChannelList == null || mTvChannelAdapter == null) {
            return;
        }
        for(int i = 0; i < mChildChannelList.size(); i++){
            if (channelCode != null && TextUtils.equals(channelCode, mChildChannelList.get(i).getChannelcode()))
            {
                mTvChannelAdapter.setSelectItem(i);
                break;
            }
        }
    }

    /**
     * Keeps the bars and icons in step with volume changes made outside the player. A zero volume
     * leaves the icons and the mute flag alone.
     */
    class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // 如果监听到了音量变化消息，则获取当前音量值，并更新到音量进度条上
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                int iVolume = mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                LogEx.log("Player", "iVolume:" + iVolume);
                mSeekbarVolumeFull.setProgress(iVolume);
                mSeekbarVolumeSmall.setProgress(iVolume);

                if (0 != iVolume) {
                    mImgviewVolumeSmall
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.player_sound_normal));
                    mImgviewVolumeFull
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.player_sound_normal));
                    mSoundEnabled = true;
                }
            }
        }
    }
    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }
    /**
     * Releases playback for the floating window. It prepares the player if running and calls
     * muteAudioFocus(false). It stops the volume thread and both timers (tasks cancelled before
     * their timers, then purged). It uninitialises the player, clears the global current player,
     * and unregisters the network observer. Finally it resets screen brightness to -1, the system
     * default.
     */
    @Override
    public void floatWinReleasePlayer() {
        mIsResume = true;

        if (mIsPlayerRun) {
            mPlayer.prepare();
            mIsResume = true;
        }

        muteAudioFocus(false);

        if (null != m_threadVolume) {
            m_threadVolume.interrupt();
            m_threadVolume = null;
        }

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

        if (null != mPlayer) {
            uninitPlayer();
            PlayerManager.setCurrentPlayer((IBasePlayer) null);

        }
        if (null != mnetChangeObserver) {
            NetworkStateReceiver.unregisterObserver(mnetChangeObserver);
            mnetChangeObserver = null;
        }

        Window window = mActivity.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lpa = window.getAttributes();
            lpa.screenBrightness = -1;

            window.setAttributes(lpa);
       }
    }

    /**
     * Full screen only. A panel three fifths of the screen wide on the right (1152 px on a 1920 px
     * screen) holds the live-TV list. A new list puts the current item at the front of
     * MulitScreenManager's play list when it is absent, and removes index 4 when the list then
     * holds five. An item without a type or code returns before anything is committed and before
     * the controls hide.
     */
    private void showMultiPlayerManagerView(){
        getScreenSize();
        if (mIsFullScreen){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth * 3 / 5, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The panel is pinned to the parent's right edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            flMultiPlayManager.setLayoutParams(params);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment tvFragment = fm.findFragmentByTag(LiveTVFragment.class.getSimpleName());
            if (tvFragment != null && mLiveTVFragment != null) {
                ft.show(mLiveTVFragment);
            }
            else {
                PlayerBundleBean playerBundleBean = new PlayerBundleBean();
                if (TextUtils.equals(mstrContentType, "2")){
                    playerBundleBean.setType("0"); //频道
                    playerBundleBean.setCode(mstrChannelCode);
                    playerBundleBean.setName(mstrChannelName);

                }else if (TextUtils.equals(mstrContentType, "4")){
                    playerBundleBean.setType("1"); // 节目单
                    playerBundleBean.setCode(mstrPrevueCode);
                    playerBundleBean.setName(mstrProgramName);
                }else if (TextUtils.equals(mstrContentType, "1")){
                    playerBundleBean.setType("2"); //点播节目
                    playerBundleBean.setCode(mstrProgramCode);
                    playerBundleBean.setName(mstrProgramName);
                }else {
                    //点播剧集
                    playerBundleBean.setType("2"); //点播节目
                    playerBundleBean.setCode(mstrProgramCode);
                    String programName = String.valueOf(miCurEpisode);
                    // Episode numbers below 10 are padded to two digits, so episode 7 is listed as
                    // "07 Name".
                    if (programName.length() < 2){
                        programName = "0" + programName;
                    }
                    programName += " ";
                    programName += mstrProgramName;
                    playerBundleBean.setName(programName);
                    playerBundleBean.setSeriesCode(mstrSeriesProgramCode);
                }
                if (TextUtils.isEmpty(playerBundleBean.getType()) || TextUtils.isEmpty(playerBundleBean.getCode())) return;
                if (!MulitScreenManager.getInstance().contains(playerBundleBean)){
                    MulitScreenManager.getInstance().getPlayList().add(0, playerBundleBean);
                }
                if (MulitScreenManager.getInstance().getPlayList().size() > 4){
                    MulitScreenManager.getInstance().getPlayList().remove(4);
                }

                mLiveTVFragment = new LiveTVFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMultiScreenMode",true);
                bundle.putInt("themetype", 1); //UI 1
                mLiveTVFragment.setArguments(bundle);
                ft.add(R.id.fl_multi_play_manager, mLiveTVFragment, LiveTVFragment.class.getSimpleName());
                ft.addToBackStack(null);
            }
            Fragment searchFragment = fm.findFragmentByTag(SearchFragmentNew.class.getSimpleName());
            if (searchFragment != null && searchFragment instanceof SearchFragmentNew){
                ft.hide(searchFragment);
            }

            ft.commitAllowingStateLoss();
            flMultiPlayManager.setVisibility(View.VISIBLE);
        }
        hideMediaController();
    }

    private void getScreenSize(){
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        LogEx.log("UIPlayerFragment", "mScreenWidth : " + mScreenWidth + " , mScreenHeight : " + mScreenHeight);
    }

    public boolean isScreenOriatationPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setMultiPlayManagerGone(){

        flMultiPlayManager.setVisibility(View.GONE);

    }

    /**
     * Does nothing until the orientation listener exists.
     */
    public void setOrientationListenerOpen(boolean isOpen)
    {
        if (null != mOrEventListener)
        {
            if (isOpen)
            {
                mOrEventListener.enable();
            }
            else
            {
                mOrEventListener.disable();
            }
        }
    }

    /**
     * Only the small float button is affected.
     */
    public void setFloatVisibility(boolean isVisibi)
    {
        if (mImgviewFloatSmall != null)
        {
            if (isVisibi)
            {
                mImgviewFloatSmall.setVisibility(View.VISIBLE);
            }
            else
            {
                mImgviewFloatSmall.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void closeFloatPlayer() {
        EventBus.getDefault().post(new CloseFloatPlayerEvent());
    }

    /**
     * 获取当前播放位置。
     */
    public long getCurrentPosition() {
        return miCurrentPosition;
    }

    /**
     * 获取当前播放节目code 點播
     * @return 返回当前点播节目code
     */
    public String getCurrentPlayingProgramCode(){
        return mstrProgramCode;
    }

    /**
     * 获取当前播放的节目所属剧集的code 点播剧集
     * @return 返回当前视频的所属剧集CODE
     */
    public String getCurrentPlayingSeriesProgramCode(){
        return mstrSeriesProgramCode;
    }

    public String getCurrentPlayingType(){
        return mstrContentType;
    }

    /**
     * 获取当前播放频道的code 直播
     * @return 返回直播的频道code
     */
    public String getCurrentPlayingChannelCode(){
        return mstrChannelCode;
    }

    /**
     * 获取当前播放节目单code
     * @return 返回直播节目单code
     */
    public String getCurrentPlayingPrevueCode(){
        return mstrPrevueCode;
    }

    /**
     * 获取当前播放节目单开始时间
     * @return 返回直播节目单播放开始时间
     */
    public String getCurrentPlayingPrevueBeginTime(){
        return mstrPrevueBeginTime;
    }

    /**
     * 获取当前播放界面传进来的bundle
     */
    public Bundle getCurrentPlayingBundle(){
        return mPlayingBundle;
    }


    /**
     * 获取当前播放的剧集序数
     * @return 返回当前剧集序数
     */
    public int getCurrentPlayingSeriesNum(){
        return miCurEpisode;
    }


    /**
     * After the base release, a PlayerReleaseEvent carries the program code and the last position.
     */
    @Override
    public void releasePlayer()
    {
        super.releasePlayer();

        EventBus.getDefault().post(new PlayerReleaseEvent(mstrProgramCode, miCurrentPosition));
    }

    /**
     * Network loss shows the error overlay and pauses. Recovery hides the overlay and continues
     * only when it was showing and the mobile-data hint is not, so a hint still waiting for
     * consent keeps playback paused.
     */
    @Override
    protected void showOrHidNetworkErrorHint(boolean isShow) {
        if(isShow){
            mProgressBar.setVisibility(View.GONE);
            mTxtErrorHint.setText(R.string.multi_net_off_hint01);
            mLlPlayerError.setVisibility(View.VISIBLE);
            pause();
        }
        else{
            if(mLlPlayerError.getVisibility() == View.VISIBLE)
            {
                mLlPlayerError.setVisibility(View.GONE);
                if(mLlayoutNetConnectionHint.getVisibility() != View.VISIBLE)
                {
                    continuePlay();
                }
            }
        }
    }

    /**
     * The series-end text shows only for a series not opened from downloads whose current episode
     * is at or past the last.
     */
    @Override
    protected void showOrHidPlayEndHint(boolean isShow) {
        if(isShow){
            TextView tvEnd = (TextView) mLlPlayerEnd.findViewById(R.id.txtvew_end_hint);
            mProgressBar.setVisibility(View.GONE);
            if (mIsFromDownloadedPage || !mstrContentType.equals("10") || miCurEpisode < miAllEpisodes){
                tvEnd.setText(getString(R.string.play_vod_end_tip_txt));
            }else{
                tvEnd.setText(getString(R.string.play_series_end_tip_txt));
            }

            mLlPlayerEnd.setVisibility(View.VISIBLE);
        }
        else{
            mLlPlayerEnd.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showOrHidPlayerErrorHint(boolean isShow) {
        if (isShow){
            mProgressBar.setVisibility(View.GONE);
            mTxtErrorHint.setText(R.string.load_faild);
            mLlPlayerError.setVisibility(View.VISIBLE);
        }else{
            mLlPlayerError.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean getLoginState() {
        return LoginState.isLogin();
    }

    public void showBackBtn(boolean bShow)
    {
        if (bShow)
        {
            if (mContainerBack != null)
            {
                mContainerBack.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            if (mContainerBack != null)
            {
                mContainerBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTVRemind(boolean b){
        mbISTVRemind = b;
    }

    public boolean isScreenPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * When IsZheJiangMine is "1" and the user is not logged in, content not opened from downloads
     * shows the no-preview order state instead of starting.
     */
    @Override
    protected void startPlay()
    {
        //浙江定制，未登录时不直接播放（已下载内容除外）
        if(!LoginState.isLogin() && "1".equals(ConfigMgr.getValue("IsZheJiangMine"))
                && !mIsFromDownloadedPage)
        {
            doSomeWorkWhenNotSupprotPreviewWatch();
            return;
        }

        super.startPlay();
    }
    /**
     * Channels get the same login gate, with no exception for downloads.
     */
    @Override
    protected void startChannelPlay()
    {
        //浙江定制，未登录时不直接播放
        if(!LoginState.isLogin() && "1".equals(ConfigMgr.getValue("IsZheJiangMine")))
        {
            doSomeWorkWhenNotSupprotPreviewWatch();
            return;
        }

        super.startChannelPlay();
    }

}
