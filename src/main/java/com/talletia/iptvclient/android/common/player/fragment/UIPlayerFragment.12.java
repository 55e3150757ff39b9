package com.talletia.iptvclient.android.common.player.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.common.BaseApp;
import com.talletia.iptvclient.android.common.customview.view.VerticalSeekBarNew;
import com.talletia.iptvclient.android.common.netstate.NetworkStateReceiver;
import com.talletia.iptvclient.android.common.player.IFloatWinReleasePlayer;
import com.talletia.iptvclient.android.common.player.activity.VOPlayerActivity;
import com.talletia.iptvclient.android.common.player.multiplay.MultiScreenInteractionHelper;
import com.talletia.iptvclient.android.common.utils.ShowDialog;
import com.talletia.iptvclient.android.iptvclient.player.IBasePlayer;
import com.talletia.iptvclient.android.mobile.search.fragment.SearchFragmentNew;
import com.talletia.iptvclient.android.mobile.tv.adapter.channel.AdapterTvChannel;
import com.talletia.iptvclient.android.mobile.tv.fragment.LiveTVFragment;

import org.greenrobot.eventbus.EventBus;

import uni.jdxt.app.R;
import unnamed.ExitOptions;
import unnamed.CloseFloatPlayerEvent;
import unnamed.PlayerReleaseEvent;
import unnamed.SkipToTypeBean;
import unnamed.PlayerBundleBean;
import unnamed.MulitScreenManager;
import unnamed.PlayerManager;
import unnamed.LoginState;

/**
 * 播放页面
 */
public class UIPlayerFragment extends ControlPlayerFragment implements View.OnClickListener, IFloatWinReleasePlayer, MultiScreenInteractionHelper.InteractionCallback{

    private ImageView mImgviewFloatSmall;
    private ImageView mTvShareBtnFullScreen;
    private ImageView mTvShareBtnSmallScreen;

    private VerticalSeekBarNew mSeekbarVolumeFull;
    private VerticalSeekBarNew mSeekbarVolumeSmall;

    private RelativeLayout mRlayoutBottomFull;
    private RelativeLayout mRlayoutBottomSmall;

    private ImageView mImgviewVolumeSmall;
    private ImageView mImgviewVolumeFull;
    private ProgressBar mProgressBar;

    private LinearLayout mLlPlayerError;
    private LinearLayout mLlPlayerEnd;
    private LinearLayout mLlayoutNetConnectionHint;
    private TextView mTxtErrorHint;

    private RelativeLayout mContainerBack;
    private boolean mbISTVRemind = false;
    private boolean mSoundEnabled = true;
    private boolean ismGoneShare;

    public OrientationEventListener mOrEventListener;

    private Bundle mPlayingBundle;
    //多屏互动相关
    private int mScreenWidth;
    private int mScreenHeight;
    private LiveTVFragment mLiveTVFragment;

    /**
     * The result is truncated, not rounded. At density 3.0, 10 dp gives 30 px and 0.5 dp gives 1
     * px.
     */
    private int dip2px(float dpValue) {
        return (int)TypedValue.applyDimension(TypedValue.
                COMPLEX_UNIT_DIP, dpValue, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * The small-screen share button is always hidden here. The full-screen one is hidden only when
     * ismGoneShare is set and the bundle is not a projection. Neither is ever made visible in this
     * method. mPlayingBundle must be non-null whenever ismGoneShare is true.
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


    @Override
    protected void showFloatPermissionDialog() {
        ShowDialog.showConfirmDialog(mActivity, mActivity.getResources().getString(R.string.open_float_permission_hint),
                new ShowDialog.IShowDialogConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        BaseApp.getInstance().setIsShowFloatPlayPermissionHint(false);
                        // The flag is read back after it is stored, so the field matches the
                        // persisted value and the hint is not shown again.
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
        EventBus.getDefault().post(new SkipToTypeBean(1));
    }

    private AdapterTvChannel mTvChannelAdapter;
    @Override
    protected void setChannelSelectItem(final String channelCode) {
        if (mChildChannelList == null || mTvChannelAdapter == null) {
            return;
        }
        for(int i = 0; i < mChildChannelList.size(); i++){
            // A null channelCode selects nothing. The first matching channel wins.
            if (channelCode != null && TextUtils.equals(channelCode, mChildChannelList.get(i).getChannelcode()))
            {
                mTvChannelAdapter.setSelectItem(i);
                break;
            }
        }
    }

    class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // 如果监听到了音量变化消息，则获取当前音量值，并更新到音量进度条上
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // The progress value is the raw STREAM_MUSIC index, the same value for both seek
                // bars.
                int iVolume = mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                LogEx.log("Player", "iVolume:" + iVolume);
                mSeekbarVolumeFull.setProgress(iVolume);
                mSeekbarVolumeSmall.setProgress(iVolume);

                // A volume of zero leaves the icon and mSoundEnabled unchanged. Only a nonzero
                // volume restores the normal icon and marks sound as enabled.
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
    public enum PlaybackState {
        PLAYING, PAUSED, BUFFERING, IDLE
    }
    @Override
    public void floatWinReleasePlayer() {
        // Each timer and thread is nulled after it is stopped, so calling this method again skips
        // work that is already done.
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
            // The task is cancelled before its timer, and purge drops the cancelled tasks. This
            // assumes mttMain is non-null whenever mtimerMain is.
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
            // The shared current-player reference is cleared after uninit, so it is never left
            // pointing at a released player.
            PlayerManager.setCurrentPlayer((IBasePlayer) null);

        }
        if (null != mnetChangeObserver) {
            NetworkStateReceiver.unregisterObserver(mnetChangeObserver);
            mnetChangeObserver = null;
        }

        Window window = mActivity.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lpa = window.getAttributes();
            // A negative brightness removes the window override and returns to the system
            // brightness.
            lpa.screenBrightness = -1;

            window.setAttributes(lpa);
       }
    }

    private void showMultiPlayerManagerView(){
        getScreenSize();
        if (mIsFullScreen){
            // The panel takes the right three fifths of the screen width, for example 1920 px wide
            // gives 1152 px. It is laid out only in full screen, but the media controller is
            // hidden in either mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mScreenWidth * 3 / 5, RelativeLayout.LayoutParams.MATCH_PARENT);
            // -1 is RelativeLayout.TRUE, so the panel is pinned to the parent's right edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            flMultiPlayManager.setLayoutParams(params);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment tvFragment = fm.findFragmentByTag(LiveTVFragment.class.getSimpleName());
            // The existing fragment is reused only when the manager still holds it under its tag
            // and this fragment kept a reference. Otherwise a new one is added, even if a tagged
            // instance already exists.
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
                    // Episode numbers below 10 get a leading zero, so episode 3 of "Name" becomes
                    // "03 Name" and episode 12 becomes "12 Name".
                    String programName = String.valueOf(miCurEpisode);
                    if (programName.length() < 2){
                        programName = "0" + programName;
                    }
                    programName += " ";
                    programName += mstrProgramName;
                    playerBundleBean.setName(programName);
                    playerBundleBean.setSeriesCode(mstrSeriesProgramCode);
                }
                // Returning here abandons the open transaction. The panel stays hidden and the
                // media controller is not hidden either.
                if (TextUtils.isEmpty(playerBundleBean.getType()) || TextUtils.isEmpty(playerBundleBean.getCode())) return;
                // The play list is newest first. An entry already in the list is neither added
                // again nor moved to the front.
                if (!MulitScreenManager.getInstance().contains(playerBundleBean)){
                    MulitScreenManager.getInstance().getPlayList().add(0, playerBundleBean);
                }
                // This keeps the list at four entries by dropping the fifth. Only one entry is
                // removed per call, so the cap holds only if the list never held more than four
                // beforehand.
                if (MulitScreenManager.getInstance().getPlayList().size() > 4){
                    MulitScreenManager.getInstance().getPlayList().remove(4);
                }

                mLiveTVFragment = new LiveTVFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMultiScreenMode",true);
                bundle.putInt("themetype", 1); //UI 1
                mLiveTVFragment.setArguments(bundle);
                ft.add(R.id.fl_multi_play_manager, mLiveTVFragment, LiveTVFragment.class.getSimpleName());
                // Back pops the added channel panel before it leaves the player.
                ft.addToBackStack(null);
            }
            Fragment searchFragment = fm.findFragmentByTag(SearchFragmentNew.class.getSimpleName());
            if (searchFragment != null && searchFragment instanceof SearchFragmentNew){
                // The search fragment shares the same container, so it is hidden to keep the two
                // panels from overlapping.
                ft.hide(searchFragment);
            }

            // This commit does not throw if the activity state is already saved, but the change
            // can then be lost.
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
        // True only for ORIENTATION_PORTRAIT. Square and undefined orientations return false.
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setMultiPlayManagerGone(){

        flMultiPlayManager.setVisibility(View.GONE);

    }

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


    @Override
    public void releasePlayer()
    {
        super.releasePlayer();

        // The event is posted after the base release and carries the last known play position.
        EventBus.getDefault().post(new PlayerReleaseEvent(mstrProgramCode, miCurrentPosition));
    }

    @Override
    protected void showOrHidNetworkErrorHint(boolean isShow) {
        if(isShow){
            mProgressBar.setVisibility(View.GONE);
            mTxtErrorHint.setText(R.string.multi_net_off_hint01);
            mLlPlayerError.setVisibility(View.VISIBLE);
            pause();
        }
        else{
            // Playback resumes only when the error panel was actually showing and the network
            // connection hint is not. This avoids a second resume, or a resume under another hint.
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

    @Override
    protected void showOrHidPlayEndHint(boolean isShow) {
        if(isShow){
            TextView tvEnd = (TextView) mLlPlayerEnd.findViewById(R.id.txtvew_end_hint);
            mProgressBar.setVisibility(View.GONE);
            // The series-end text is shown only for content type "10" that was not opened from the
            // downloaded page and is on its last episode or beyond. mstrContentType must be
            // non-null unless the content comes from the downloaded page.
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


    public interface IBackClick
    {
        void onBackClick();
    }

    public static interface ISkipToFloatClick
    {
        Fragment onSkipToFloat(ExitOptions options);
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
                // INVISIBLE keeps the back container's space in the layout, so the surrounding
                // views do not shift.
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
