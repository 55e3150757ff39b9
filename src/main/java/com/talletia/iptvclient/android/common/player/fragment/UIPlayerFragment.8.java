package com.talletia.iptvclient.android.common.player.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.customview.view.VerticalSeekBarNew;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.mobile.remote.fragment.RemoteControlFragment;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchFragmentNew;
import com.talletia.iptvclient.android.mobile.tv.fragment.LiveTVFragment;
import java.text.DecimalFormat;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;

import unnamed.ContinuePlayCheckEvent;
import unnamed.LoginInfoHelper;
import unnamed.LoginState;
import unnamed.MultiPlayManagerCloseEvent;
import unnamed.MultiScreenSearchEvent;
import unnamed.PlayControlBean;
import unnamed.PlayTypeBean;
import unnamed.PopBackEvent;
import unnamed.PushToTvCloseEvent;
import unnamed.RemoteBackBean;
import unnamed.ResultBean;
import unnamed.SeekSyncEvent;
import unnamed.StringUtils2;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer,MultiScreenInteractionHelper.InteractionCallback{

	public boolean isOffScreen;
	private LiveTVFragment mLiveTVFragment;
	private SearchFragmentNew mSearchFragmentNew;
	protected ImageView mImgviewPushToSTBSmall;
    public OrientationEventListener mOrEventListener;
	//推送到电视
    private DecimalFormat df;
    private ImageView mImgviewPushToSTBFull;
    private LinearLayout mRlayoutStbSelect;
	private TextView mTxtvewStbName;

	private ImageView mTvShareBtnFullScreen;
	private String mCurrentPlayTitle;

	private LinearLayout mLlayoutLoginHint;
	private TextView mTxtUnLoginHint;
	private Button mBtnOrder;

	private ImageView mImgviewPauseFull;
	private SeekBar mSeekbarProgressFull;
	private TextView mTxtvewPlayTimeFull;
	private TextView mTxtvewTotalTimeFull;

	private VerticalSeekBarNew mSeekbarVolumeFull;

	private Button mBtnOrderFull, mBtnMultiRateVideoFull;

	private TextView mTxtvewPlayTitle, mTxtvewChannelName, mTxtvewProgramTime, mTxtSubscribeHint;
	private RelativeLayout mRlayoutOrderHintFull;
	private TextView mTxtvewOrderHintFull;
	private ImageView mImgviewSrcIsOnlineOrLocalFlagFull;

	private ImageView mImgviewPauseSmall;
	private SeekBar mSeekbarProgressSmall;
	private TextView mTxtvewPlayTimeSmall;
	private TextView mTxtvewTotalTimeSmall;

	private VerticalSeekBarNew mSeekbarVolumeSmall;

	private Button mBtnOrderSmall, mBtnMultiRateVideoSmall;

	private RelativeLayout mRlayoutOrderHintSmall;
	private TextView mTxtvewOrderHintSmall;
	private ImageView mImgviewSrcIsOnlineOrLocalFlagSmall;

	private LelinkPlayer leLinkPlayer;
	private ViewStub mvewstubPushToTvPlay;


	private LinearLayout mLlayoutSubscribe;

	private RelativeLayout mllayoutShowOrder;
	private TextView mTxtvewShowOrder;

	private UserPreference mPreference;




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
			// When a PC code is stored and differs from the BSTV_CP_Code login extra, a positive
			// breakPoint is used without checking telecomcode.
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
				// Otherwise the breakpoint is only trusted when it came from the same telecom code
				// as the local content, so a position from another program is never applied here.
				if (breakPoint > 0 && !TextUtils.isEmpty(telecomcode)
						&& telecomcode.equals(mstrTelecomcode)) {
					// Each branch acts only when the local player is not already playing, so a
					// repeated callback does not seek or restart it again.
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
		// Set on every exit path; PlayControlBean with control 2 then continues playback instead
		// of pausing.
		isShowStbPushToTvPlay = true;
	}

	@Override
	public void closeCastPage() {
		mvewstubPushToTvPlay.setVisibility(View.GONE);
		showWaitDialog();
		mIsEnableGestureDetector = true;
	}

	@Override
	public void openRemoteControllerCallback() {
		// Rotation is disabled first so the orientation listener cannot switch back to full screen
		// while the remote control opens.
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
	@Override
	public void onChangeSeekBar(int progress, long time) {
		if(time != 0){
			// progress is a percentage of time, and the product is a long that is divided before
			// formatting, so fractions are dropped: 25 on a time of 7200 gives 25*7200/100 = 1800.
			// A time of 0 sends no seek.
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

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PlayTypeBean event) {
		if ("disableGravity".equals(event.getPlayType())) {
			setOrientationListenerOpen(false);
		}else if("enableGravity".equals(event.getPlayType())){
			setOrientationListenerOpen(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MultiScreenSearchEvent event) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// An existing search fragment is reused by tag. A new one is added to the back stack so
		// Back removes it.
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
		// Allows committing after state has been saved, at the cost of losing this change if the
		// activity is restored.
		ft.commitAllowingStateLoss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResultBean event) {
		if (event.getReturnCode().equals("0")) {
			if(LoginState.isLoggedIn()){
				showPushBtn();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PushToTvCloseEvent msg) {
		mvewstubPushToTvPlay.setVisibility(View.GONE);
		mIsEnableGestureDetector = true;
		mbIsContinuePlay = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ContinuePlayCheckEvent msg) {
		// mbIsContinuePlay follows the gesture flag, which stays false while the push-to-TV page
		// is shown (see closeCastPage and PushToTvCloseEvent).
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

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SeekSyncEvent event) {
		// Seek sync applies only to content types "1", "10" and "15", while the player is not
		// stopped, and only for the program now playing. TextUtils.equals treats two nulls as
		// equal.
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
		if (msg != null) {
			// 2 continues after a set-top box session, otherwise pauses. 1 always pauses. Other
			// values are ignored.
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

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MultiPlayWindowEvent event) {
		if (2 == event.getEventType()) {
			mSensorCheckBoxFullScreen1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setVolumeSeekBar() {
		if (mActivity != null) {

			// Both volume bars share the STREAM_MUSIC range and current level. Nothing is set
			// while the fragment has no activity.
			mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
			miMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mSeekbarVolumeFull.setMax(miMaxVolume);
			mSeekbarVolumeSmall.setMax(miMaxVolume);
			miCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
			mSeekbarVolumeFull.setProgress(miCurrentVolume);
			mSeekbarVolumeSmall.setProgress(miCurrentVolume);
		}
	}

	@Override
	public void setPlayTitle(String strValue) {
		mTxtvewPlayTitle.setText(strValue);
		mCurrentPlayTitle = strValue;
	}

	@Override
	protected void setChannelName(String strChannelName) {
		mTxtvewChannelName.setText(strChannelName);
		LogEx.debug("UIPlayerFragment", "strChannelName:" + strChannelName);
		// The share text is the first space-separated word: "News 24 HD" gives "News". A name made
		// only of spaces splits into an empty array, so the whole string is used.
		String[] channelName = strChannelName.split(" ");
		if(channelName.length > 0){
			mShareMessage = channelName[0];
		}else{
			mShareMessage = strChannelName;
		}
	}

	@Override
	protected void setProgramTime(String strProgramTime) {
		// An empty time leaves the previous text in place.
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

	@Override
	protected void onPlayTimeChanged(String strPlayingTime) {
		mTxtvewPlayTimeFull.setText(strPlayingTime);
		// The small layout shows "played / total" on one line, so the separator is added here.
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
		// The source flag is shown only when SupportRemoteDownload is "1" (default "0") and the
		// content type is "1", "10" or "14". Definition types "5" and "6" get the local icon.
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
		// With preview allowed, controls stay usable and only a banner asks the user to act. The
		// button text picks login, VIP or plain order, checked in that order. Widths are 75dp
		// small and 90dp full.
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
		// Only types "1" (on demand) and "2"/"4" (TV) get a reminder banner; other types show
		// none.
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
		// Without preview, playback is blocked. Loading is hidden and an overlay replaces the
		// controls.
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
		// Logged-out users see login wording in place of ordering wording; VIP products swap in
		// the VIP wording.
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
			// For types "1", "10" and "14" the screen is locked and full screen drops back to
			// small before the controls are hidden.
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
		// Runs for both the logged-in and logged-out paths.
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

		if (!mPreference.isLogin()) {
			strHint = strHint.replace(mActivity.getString(R.string.order_pay), mActivity.getString(R.string.order_pay_login));
		}else if(TextUtils.equals("1", mstrProductVIP)){
			strHint = strHint.replace(mActivity.getString(R.string.order_pay), mActivity.getString(R.string.order_pay_vip));
		}
		mTxtvewOrderHintFull.setText(strHint);
		mTxtvewOrderHintSmall.setText(strHint);

	}

	private void setOrderAndMultiRatesParametersWhenAuthThroughFailed(){
		// Definition types "5" and "6" play despite the failed check, so all ordering UI is hidden
		// and controls stay available.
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
			// A positive preview time or episode count selects the preview path.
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
	 * Undoes every ordering and login overlay set by the failure paths, unlocks the screen and
	 * re-enables the bitrate buttons.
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
}
