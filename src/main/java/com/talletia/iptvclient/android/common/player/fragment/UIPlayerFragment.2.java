package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.alert.dialogs.others.StbSelectDialogNew;
import com.talletia.iptvclient.android.common.customview.view.imageview.AdImageView;
import com.talletia.iptvclient.android.common.customview.viewgroup.layout.relativelayout.SlideRelativeLayout;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.VideoSelectPopwindow;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.tv.adapter.channel.AdapterTvChannel;
import com.talletia.iptvclient.common.uiframe.gifview.GifImageView;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.ExitOptions;
import unnamed.GoogleCastManager;
import unnamed.UserPreference;
import unnamed.CollectionUtils3;
import unnamed.LoginInfoHelper;
import unnamed.ViewUtils3;
import unnamed.ImageLoader;

public class UIPlayerFragment extends ControlPlayerFragment implements
		View.OnClickListener, IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback {

	public StbSelectDialogNew mStbSelectDialog;
	public OrientationEventListener mOrEventListener;

	// UI components
	public boolean mbLocked = false;
	private SlideRelativeLayout mRlayoutUIPlayerFragment;

	private View          view;

	private ImageView mImgMultiPlayer;
	private ImageView mTvShareBtnSmallScreen;
	private ImageView mTvShareBtnFullScreen;
	private ImageView mImgviewPushToSTBFull;

	private ProgressBar mProgressBar;
	private TextView		   mTxtAd;
	private TextView		   mTxtvewStbName;

	// 机顶盒云TV相关
	private ListView	   mListViewChannel;
	private ImageView mImgChannelListSwitch;

	private AdapterTvChannel mTvChannelAdapter;
	private boolean			 mbISTVRemind	= false;				  // Tv电台需要的标识

	/**
	 * 每次投屏Tv播放传递的参数，都从此开始
	 */
	private Bundle mPlayingBundle;

	private boolean mIsPush = false;

	private VolumeReceiver mVolumeReceiver;
	
	private LelinkPlayer leLinkPlayer;

	ILelinkPlayerListener playerListener ;
	//右上角广告位播放相关
	private RelativeLayout mRlayoutGifView;
	private RelativeLayout playView;
	private ViewPager mPausePicViewPager;
	private RelativeLayout mContainerBack;
	private RelativeLayout mContainerFloatWind ;
	private GifImageView mGifCornerAd0;
	private GifImageView mGifCornerAd1;
	private GifImageView mGifCornerAd2;
	private GifImageView mGifCornerAd3;
	private GifImageView mGifCornerAd4;

	
	private ImageView mJpgCornerAd0;
	private ImageView mJpgCornerAd1;
	private ImageView mJpgCornerAd2;
	private ImageView mJpgCornerAd3;
	private ImageView mJpgCornerAd4;

	private ImageView mJpgPuaseAd;
	private ImageView mImgNoFlowLogo;		//免流量logo
	private TextView		mTxtviewTimer;

	private CastSession mCastSession;

	private UserPreference mPreference;
	private SessionManagerListener<CastSession> mSessionManagerListener;

	private Handler uiHandler;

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
		
		// The free-flow logo is shown only for the value "1"; a missing value hides it.
		if(TextUtils.equals("1", LoginInfoHelper.getLoginExtraStatic("Is_Show_Free_Flow"))){
			mImgNoFlowLogo.setVisibility(View.VISIBLE);
		}else{
			mImgNoFlowLogo.setVisibility(View.GONE);
		}
	}

	private IBackClick mIBackClick;
	
	private DecimalFormat           df;
	public ISkipToFloatClick        mISkiptoFloatClick;

	private Runnable mLoopPausePicRunnable;
	
	public interface IBackClick {
		void onBackClick();
	}
	
	public interface ISkipToFloatClick {
		Fragment onSkipToFloat(ExitOptions eOptions);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogEx.e("UIPlayerFragment", "onCreate");

		// Registered here and unregistered in onDestroy so events stop when the fragment goes
		// away.
		EventBus.getDefault().register(this);


		// Tells any floating player window to close, since this fragment now takes over playback.
		Intent intent = new Intent();
		intent.setAction("FloatWindowClose");
		mActivity.getApplicationContext().sendBroadcast(intent);
		
		mPreference = new UserPreference(mActivity.getApplicationContext());

		isContinuePlaying = BaseApp.getInstance().getIsContinuePlayAt4G();
		
		mPlayingBundle = getArguments();
		
		 leLinkPlayer = new LelinkPlayer(mActivity);

		// Formats with no decimal places; with the default half-even rounding, 12.6 becomes "13"
		// and 12.5 becomes "12".
		df = new  DecimalFormat("0");
	}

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

	private boolean    ismGoneShare;
	
	
	/**
	 * A null listener is ignored, so the previous one stays.
	 */
	public void setBackClickListener(IBackClick backClickListener)
	{
		if(backClickListener != null)
		{
			mIBackClick = backClickListener;
		}
	}
	public void hideBackBtn(boolean bHidden){
		if (bHidden){
			if(mContainerBack != null){
				// INVISIBLE keeps the header's layout space while hiding it.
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
			if (miAuthId != 0 && miCurEpisode > mPreviewTimeOrSitComNO) {
				// Episode beyond the preview range is not played
			} else {
				if (mbIsFromFloatWindow == false) {                         //此处为普通播放流程
					showWaitDialog();
					initVideoView();
					setScreenClickListener();
					// Without arguments the video view is still set up, but playback does not
					// start.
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
			 mImgMultiPlayer.setVisibility(View.GONE);
			 mTvShareBtnFullScreen.setVisibility(View.GONE);
			 mImgChannelListSwitch.setVisibility(View.GONE);
			 mImgviewPushToSTBFull.setVisibility(View.GONE);
			 mTvShareBtnSmallScreen.setVisibility(View.GONE);
		 ismGoneShare = true;

		 }


		ismGoneShare = true;

	}

	@Override
	public void onResume() {
		LogEx.e("UIPlayerFragment", "onResume");

		super.onResume();

		mCastSession = GoogleCastManager.getInstance().getCurrentSession();
		// Added here and removed in onPause so cast session callbacks arrive only while the
		// fragment is visible.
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
		

		// The dialog is created in initializePopWindow during onActivityCreated, which this relies
		// on.
		if(mStbSelectDialog.isShowing()){
			mStbSelectDialog.dismiss();
		}

	}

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
	 * Positions 0 to 4 each map to one GIF/image slot pair; any other position shows nothing.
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
	 * This overload only queues a configured AdImageView in mAdImageViews1; nothing is shown here.
	 */
	@Override protected void showCornerAd(int postion, String url ,int duration ,int showoffset) {
		AdImageView adImageView = new AdImageView(mActivity);
		adImageView.setUrl(url);
		adImageView.setPosition(postion);
		adImageView.setDuration(duration);
		adImageView.setOffset(showoffset);
		mAdImageViews1.add(adImageView);
	}

	private void noFlowLogofullScreen(){
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mImgNoFlowLogo.getLayoutParams();
		if(lp != null) {
			// Margins are in pixels: 85 at the top and 110 on the right.
			lp.setMargins(0, 85, 110, 0);
			mImgNoFlowLogo.setLayoutParams(lp);
		}
	}

	/**
	 * A url containing ".gif" anywhere, in any case, is drawn from the stream in the GIF view;
	 * anything else is loaded by url into the image view. Only one view of the pair ends up
	 * visible. If setImageStream throws, neither visibility changes. url must not be null.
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

	@Override protected void resetCloseAdBtnState() {
		mTxtviewTimer.setClickable(false);
		mTxtviewTimer.setTextColor(ContextCompat.getColor(mActivity,R.color.close_ad_bg));
	}

	/**
	 * Enables the close button once the remaining gap exceeds miCloseTime. For example, a total of
	 * 30 and "12" gives 18, so a miCloseTime of 15 enables it, while exactly 15 does not. A
	 * non-numeric time resets the button instead. Nothing here disables it again.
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
	 * mStrShowTime "0" hides the seconds for both ad types, "2" only for the pre-roll (ADB) and
	 * "1" only for the ADE ad. A miCloseTime of 0 makes skipping possible at once, and a negative
	 * one leaves the button as it was.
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

		// A time of "0", or main content playing, hides the label and timer. Only "0" also closes
		// the ad.
		if ("0".equals(strTime) || miVideoType == VEDIO_TYPE_POSITIVE) {
			LogEx.e("UIPlayerFragment","onAdTimeChanged strTime:" + strTime);
			mTxtviewTimer.setVisibility(View.INVISIBLE);
			mTxtAd.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.equals("0", strTime)) {
			closeAd();
		}
	}

	@Override protected void onAdImageShow() {
		if (!CollectionUtils3.isNullOrEmpty(mAdPausePicUrls)) {
			final List<View> views = new ArrayList<>();
			for (String url : mAdPausePicUrls) {
                ImageView imageView = new ImageView(mActivity);
                ImageLoader.with(getActivity()).load(url).into(imageView);
				views.add(imageView);
			}
			// The pager is created once and reused; each call gives it a new adapter over freshly
			// loaded images.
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

				// The page object is the view itself, so isViewFromObject can compare with equals
				// and destroyItem can remove it directly.
				@Override public Object instantiateItem(ViewGroup container, int position) {
					container.addView(views.get(position));
					return views.get(position);
				}

				@Override public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			mPausePicViewPager.setCurrentItem(0);
			// The loop runs only with two or more images. The interval is in seconds, so 3 becomes
			// a delay of 3000 ms.
			if (views.size() > 1) {
				int intervalTime = getAdLoopInterval();
				uiHandler.postDelayed(mLoopPausePicRunnable,intervalTime * 1000);
			}
			mRlayoutGifView.setVisibility(View.VISIBLE);
			// A view can have only one parent, so onAdImageHide must remove the pager before it is
			// shown again.
			mRlayoutGifView.addView(mPausePicViewPager);
		}

	}

	// Loop interval in seconds, 3 when not configured or invalid
	private int getAdLoopInterval(){
		// Any parse failure, including a missing property, keeps 3; a parsed zero or negative
		// value is returned as is.
		int intervalTime  = 3;
		try {
			intervalTime = Integer.parseInt(SDKLoginMgr.getInstance().getProperty("Pause_Pict_Ad_Loop_Interval"));
		}catch (Exception e){

		}
		return intervalTime;
	}

	@Override protected void onAdImageHide() {
		// The loop callback is removed first so it cannot run after the pager is detached.
		uiHandler.removeCallbacks(mLoopPausePicRunnable);
		if (mRlayoutGifView != null) {
			mRlayoutGifView.removeView(mPausePicViewPager);
			mRlayoutGifView.setVisibility(View.GONE);
			LogEx.debug("onAdImageHide","onAdImageHide");
		}

	}

	@Override protected void setGifView(String url) {
		ImageLoader.with(getActivity()).load(url).into(mJpgPuaseAd);

	}

	// 初始化PopWindow
	private void initializePopWindow() {

		mStbSelectDialog = new StbSelectDialogNew(getActivity(), false);
		mStbSelectDialog.setSelectedCallback(new StbSelectDialogNew.ICallBack() {
			@Override
			public void onDeviceSelected(Object device) {

				// This is an exact class check. Anything that is not exactly LelinkServiceInfo is
				// cast to Device, so the callback must only get those two types.
				if (device.getClass() == LelinkServiceInfo.class) {
					// 投屏控制
					mTxtvewStbName.setText(((LelinkServiceInfo) device).getName());
				} else {
					// 多屏幕互动
					mTxtvewStbName.setText(((Device) device).getSTBName());
				}

				// A pending push sends play once, then clears the flag and closes the dialog; a
				// plain selection only updates the shown name.
				if (mIsPush) {
					sendPlay();
					mIsPush = false;
					mStbSelectDialog.dismiss();
				}
			}

		});

		// 初始化码率选择弹窗
		if (null != mlistDefinitionType && (mlistDefinitionType.size() > 1)) {
			mVideoWindow = new VideoSelectPopwindow(mActivity.getApplicationContext());
			mVideoWindow.setVideoSelectInstance(new VideoSelectPopwindow.IVideoSelectedCallBack() {

				@Override
				public void onVideoSelected(String strdefinition) {
					mVideoWindow.dismiss();

					setBtnDefinitionType(strdefinition);
					// The previous definition is saved before it is overwritten, because the hint
					// check below tests the one being left.
					mstrLastDefiniton = mstrDefinitonType;
					mstrDefinitonType = strdefinition;
					
				// Leaving definition "5" on a mobile connection shows the network hint instead of
				// switching, and mbIsVideoSwitch marks the switch as pending.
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
		// This must run after the adapter is created, since it selects a row on it.
		setCurrentPlayingChannel();
		mListViewChannel.setAdapter(mTvChannelAdapter);
	}


	/**
	 * Selects the first child channel whose code matches the first playing channel. Nothing is
	 * selected when either list is empty or the first playing entry is null.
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

}
