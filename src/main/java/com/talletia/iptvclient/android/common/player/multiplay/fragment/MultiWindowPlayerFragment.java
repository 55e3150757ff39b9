/*
 * Hosts up to four UIPlayerFragment children in four fixed RelativeLayout containers and lays them
 * out as one full window, two side by side, three (two on top, one centred below) or a two-by-two
 * grid. mMultiWindowPlayerBeanList is the shared state: each entry ties a container view to its
 * player fragment, content code and mute flag, and list order decides screen position. Control
 * enters through addPlayerFragment, the handler messages, the EventBus subscriptions, the
 * orientation sensor and keyBack. Nearly every change ends in updateMultiWindowView, which resizes
 * the containers, posts the content codes for the tabs and redraws the frame around the unmuted
 * window. onAttach(Activity) must set myActivity before onCreateView, and setFristUIPlayerFragment
 * must run before onActivityCreated for the first player to load.
 */
package com.talletia.iptvclient.android.common.player.multiplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.eventbus.multi.EventBusPlayerMessage;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;
import com.talletia.iptvclient.android.common.utils.ShowDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uni.jdxt.app.R;

import unnamed.ResultBean;
import unnamed.PlayTypeBean;
import unnamed.ToastManager;
import unnamed.ViewUtils3;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

public class MultiWindowPlayerFragment extends SupportFragment {

    /**
     * Set through setICallBackInstance. The switch-channel message, the release-other path and the
     * landscape turn call it directly, so it has to be set before any of those run; only the
     * portrait branch of the orientation listener checks it for null.
     */
    protected ICallBack mCallBack;

    /**
     * Values of msg.what handled by mMultiWindowPlayerHandler; each message names its target
     * container by view id under the bundle key "ViewIdInMultiWidnow".
     */
    public static final int MULTI_WINDOW_MES_RELEASE_PLAY = 0;
    public static final int MULTI_WINDOW_MES_SELECT_PLAY_VIEW = 1;
    public static final int MULTI_WINDOW_MES_RELEASE_OTHER_PLAYER = 2;
    public static final int MULTI_WINDOW_MES_UPDATE_UI = 3;
    public static final int MULTI_WINDOW_MES_SCREEN_ORIENTATION_CHANGE = 4;
    public static final int MULTI_WINDOW_MES_SWITCH_CHANNEL = 5;
    /**
     * Static flag read by the switch-channel message: when it is 1, a login dialog is shown once
     * and the flag goes back to 0 straight after the dialog is opened, not when it closes.
     */
    public static int mintTvFullShowLoginDialog = 0;
    private static final String TAG_LOG = "MultiWindowPlayerFragment";
    /**
     * Values of msg.arg1 for MULTI_WINDOW_MES_RELEASE_OTHER_PLAYER, passed on as the type of
     * releaseOtherMultiWindowPlayer; any arg1 other than 1 takes the second value.
     */
    public static final int INT_ONE_MUTIWINDOW_PLAYING_TO_FULLSCREEN = 1;
    public static final int INT_MUTIWINDOW_PLAYING_TO_FULLSCREEN = 2;
    private Context mContext;
    private View mTheView;
    private LinearLayout mLlayoutNetworkHint;
    private LinearLayout mLlContinueNetworkHint;
    private Activity myActivity;
    /**
     * Size of the fragment's root view as measured by the first global layout pass; the portrait
     * paths restore mWidth and mHeight from these two.
     */
    private int mPreWidth;
    private int mPreHeight;
    /**
     * Area that updateMultiWindowView divides among the windows: either the measured root size,
     * the current display size, or the screen size with width and height swapped for landscape.
     */
    private int mWidth;
    private int mHeight;
    private RelativeLayout mRlayoutPlayerOne;
    private RelativeLayout mRlayoutPlayerTwo;
    private RelativeLayout mRlayoutPlayerThree;
    private RelativeLayout mRlayoutPlayerFour;
    /**
     * At most four entries, each holding a different container and a different content code; index
     * 0 to 3 is the position in the layouts built by updateMultiWindowView.
     */
    private List<MultiWindowPlayerBean> mMultiWindowPlayerBeanList = new ArrayList<>();
    /**
     * The four containers in fixed order (first to fourth); addPlayerFragment scans it to find a
     * container that no entry holds.
     */
    private List<View> mListPlayerContainer = new ArrayList<>();
    private UIPlayerFragment mFirstUIPlayerFragment;
    /**
     * Display size read once in bindWidgt; the landscape paths swap the two values, so they are
     * assumed to be read while in portrait.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Last orientation decided from the sensor, as an ActivityInfo SCREEN_ORIENTATION constant;
     * the listener acts only when a new reading maps to a different value.
     */
    private int mOrientation = SCREEN_ORIENTATION_PORTRAIT;
    private long mLastClickTime = 0;
    private OrientationEventListener mOrEventListener;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the fragment and each message runs there; a missing view id reads as -1 and the
     * view-based cases then do nothing.
     */
    public final Handler mMultiWindowPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int viewIdInMutliWindow = bundle.getInt("ViewIdInMultiWidnow", -1);
            String contentCode;
            boolean isFullScreen;
            switch (msg.what) {
                case MULTI_WINDOW_MES_RELEASE_PLAY:
                    // The release event is posted before the entry is removed so that the content
                    // code can still be looked up; removePlayerFragmentByViewId does not call
                    // releasePlayer and leaves the child fragment in its container. This fragment
                    // only listens for RELEASE_PLAYER_MES_FROM_UI, so the post does not come back
                    // here.
                    if (-1 != viewIdInMutliWindow) {
                        contentCode = getContentCodeByViewId(viewIdInMutliWindow);
                        if (contentCode != null) {
                            isFullScreen = bundle.getBoolean("fullorsmallstats", false);
                            LogEx.debug(TAG_LOG, "contentCode="+contentCode);
                            MultiPlayWindowEvent multiPlayWindowEvent =
                                    new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_PLAYER);
                            multiPlayWindowEvent.setContentCode(contentCode);
                            EventBus.getDefault().post(multiPlayWindowEvent);
                            removePlayerFragmentByViewId(viewIdInMutliWindow, isFullScreen);
                        }
                    }
                    break;
                // Makes the given window the only unmuted one and moves the frame to it.
                case MULTI_WINDOW_MES_SELECT_PLAY_VIEW:
                    if (-1 != viewIdInMutliWindow) {
                        LogEx.debug(TAG_LOG, "MULTI_WINDOW_MES_SELECT_PLAY_VIEW viewIdInMutliWindow=" + viewIdInMutliWindow);
                        selectPlayerView(viewIdInMutliWindow);
                    }
                    break;
                case MULTI_WINDOW_MES_RELEASE_OTHER_PLAYER:
                    if (-1 != viewIdInMutliWindow) {
                        LogEx.debug(TAG_LOG, "MULTI_WINDOW_MES_RELEASE_OTHER_PLAYER viewIdInMutliWindow=" + viewIdInMutliWindow);
                        // arg1 of 1 keeps the one-window type; every other arg1 value is treated
                        // as the multi-window type.
                        if (INT_ONE_MUTIWINDOW_PLAYING_TO_FULLSCREEN == msg.arg1) {
                            releaseOtherMultiWindowPlayer(viewIdInMutliWindow, INT_ONE_MUTIWINDOW_PLAYING_TO_FULLSCREEN);
                        } else {
                            releaseOtherMultiWindowPlayer(viewIdInMutliWindow, INT_MUTIWINDOW_PLAYING_TO_FULLSCREEN);
                        }
                    }
                    break;
                case MULTI_WINDOW_MES_UPDATE_UI:
                    LogEx.debug(TAG_LOG, "MULTI_WINDOW_MES_UPDATE_UI");
                    updateMultiWindowView();
                    break;
                // Takes the current display size as the layout area before relaying out, so the
                // windows follow the new rotation.
                case MULTI_WINDOW_MES_SCREEN_ORIENTATION_CHANGE:
                    LogEx.debug(TAG_LOG, "MULTI_WINDOW_MES_SCREEN_ORIENTATION_CHANGE");
                    mWidth = myActivity.getWindowManager().getDefaultDisplay().getWidth();
                    mHeight = myActivity.getWindowManager().getDefaultDisplay().getHeight();
                    LogEx.debug(TAG_LOG, "MULTI_WINDOW_MES_SCREEN_ORIENTATION_CHANGE mWidth=" + mWidth);
                    LogEx.debug(TAG_LOG, "MULTI_WINDOW_MES_SCREEN_ORIENTATION_CHANGE mHeight=" + mHeight);
                    updateMultiWindowView();
                    break;
                // Channel switch: with exactly one window, its entry takes the new content code
                // and mute flag, then the layout and tabs are refreshed, the host is sent to
                // portrait and the single player hides its channel list and multi-play manager
                // before the activity is locked to portrait.
                case MULTI_WINDOW_MES_SWITCH_CHANNEL:
                    contentCode = bundle.getString("contentCode", "");
                    boolean isMute = bundle.getBoolean("IsMute", false);
                    if (mMultiWindowPlayerBeanList.size() == 1) {
                        MultiWindowPlayerBean multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(0);
                        multiWindowPlayerBean.setContentCode(contentCode);
                        multiWindowPlayerBean.setMuted(isMute);
                        mMultiWindowPlayerBeanList.clear();
                        mMultiWindowPlayerBeanList.add(multiWindowPlayerBean);
                    }
                    updateMultiWindowView();
                    mCallBack.skipToPortraitScreen();
                    if (mMultiWindowPlayerBeanList != null && mMultiWindowPlayerBeanList.size() == 1) {
                        if (getUIPlayFragmentByViewId(mMultiWindowPlayerBeanList.get(0).getPlayerContainerView().getId()) != null) {
                            View mMultiView = mMultiWindowPlayerBeanList.get(0).getPlayerContainerView();
                            if (mMultiView != null) {
                                UIPlayerFragment mUiPlayerFragment = getUIPlayFragmentByViewId(mMultiView.getId());
                                if (mUiPlayerFragment != null) {
                                    mUiPlayerFragment.hideChannelList();
                                    mUiPlayerFragment.setMultiPlayManagerGone();
                                }
                            }
                        }
                    }
                    myActivity.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                    // The sensor is disabled while the login dialog is up so a rotation cannot
                    // relayout under it; a login click pauses every player and a cancel turns the
                    // sensor back on, while a plain dismiss leaves the sensor off.
                    if (1 == mintTvFullShowLoginDialog) {
                        mOrEventListener.disable();
                        ShowDialog.showLoginDialogWithListener(_mActivity, new ShowDialog.IDialogListener() {
                            @Override
                            public void onDismiss() {


                            }

                            @Override
                            public void onLoginClick() {
                                for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                                    UIPlayerFragment playerFragment = mMultiWindowPlayerBeanList.get(i).getPlayerFragment();
                                    playerFragment.pause();
                                    LogEx.debug(TAG_LOG, "pause()" + i);

                                }
                            }

                            @Override
                            public void onLoginCancel() {
                                mOrEventListener.enable();
                            }
                        });
                        mintTvFullShowLoginDialog = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe
    public void onEventMainThread(MultiPlayWindowEvent event) {
        LogEx.debug(TAG_LOG, "onEventMainThread");
        // A release that starts in the UI is matched by content code, and that path also releases
        // the player.
        if (event.eventType == MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_UI) {
            LogEx.debug(TAG_LOG, "onEventMainThread RELEASE_PLAYER_MES_FROM_UI");
            removePlayerFragmentByContentCode(event.getContentCode());
        } else if (event.eventType == MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_ALL_MULTI_WINDOW_PLAYER) {
            LogEx.debug(TAG_LOG, "onEventMainThread RELEASE_ALL_MULTI_WINDOW_PLAYER");
            removeAllMultiWindowPlayerFragment();
        } else if (event.eventType == MultiPlayWindowEvent.MultiPlayWindowEventType.CONTROL_GRAVITY_INDUCTION_IS_OPEN) {
            if (event.isGravityInductionOpen()) {
                mOrEventListener.enable();
            } else {
                mOrEventListener.disable();
            }
        } else if (event.eventType == MultiPlayWindowEvent.MultiPlayWindowEventType.HIDE_NETWORK_HINT) {
            mLlayoutNetworkHint.setVisibility(View.GONE);
        } else if (event.eventType == MultiPlayWindowEvent.MultiPlayWindowEventType.SHOW_NETWORK_HINT) {
            mLlayoutNetworkHint.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventMainThread(PlayTypeBean bean) {
        if ("play".equals(bean.getPlayType())) {
            for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                UIPlayerFragment playerFragment = mMultiWindowPlayerBeanList.get(i).getPlayerFragment();
                playerFragment.continuePlay();
                LogEx.debug(TAG_LOG, "continuePlay()" + i);
            }
        } else if ("pause".equals(bean.getPlayType())) {
            for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                UIPlayerFragment playerFragment = mMultiWindowPlayerBeanList.get(i).getPlayerFragment();
                playerFragment.pause();
                LogEx.debug(TAG_LOG, "pause()" + i);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ResultBean bean) {
        if ("0".equals(bean.getReturnCode())) {
            for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                UIPlayerFragment playerFragment = mMultiWindowPlayerBeanList.get(i).getPlayerFragment();
                playerFragment.continuePlay();
                LogEx.debug(TAG_LOG, "continuePlay()" + i);
            }
        }
    }

    /**
     * Public teardown: the sensor is stopped first so that no rotation can trigger a relayout
     * while the players are being released; the null check covers a call made before onCreateView
     * built the listener.
     */
    public void removeAllPlayer() {
        if (mOrEventListener != null) {
            mOrEventListener.disable();
        }
        removeAllMultiWindowPlayerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindWidgt must come before initListener, which attaches a click listener to a view that
        // bindWidgt looks up; getFragmentSize only schedules the size measurement for the first
        // layout pass.
        View view = inflater.inflate(R.layout.multi_window_player_layout, container, false);
        bindWidgt(view);
        getFragmentSize(view);
        initListener();
        mTheView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; the first player, if one was handed in,
        // goes into the first container unmuted.
        EventBus.getDefault().register(this);
        if (mFirstUIPlayerFragment != null) {
            LogEx.debug(TAG_LOG, "mFirstUIPlayerFragment");
            loadingPlayerFragment(mFirstUIPlayerFragment, mRlayoutPlayerOne, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The sensor is only turned back on by loading a player, adding a player, the gravity
        // event or a login cancel, not by onStart or onResume.
        mOrEventListener.disable();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 页面载入播放窗口
     *
     * @param uiPlayerFragment
     * @param playerView
     */
    private void loadingPlayerFragment(UIPlayerFragment uiPlayerFragment, View playerView, boolean isMute) {

        // The player's own arguments bundle is edited in place, so it must already exist; the
        // player reads the mute flag and its container id from it.
        Bundle bundle = uiPlayerFragment.getArguments();
        //静音标志
        bundle.putBoolean("IsMute", isMute);
        LogEx.debug(TAG_LOG, "isMute=" + isMute);
        //如果当前播放多窗的窗口不是静音状态，则把所有的设为静音
        if (!isMute) {
            muteAllCurrentMultiWindowPlayer(true);
        }

        bundle.putInt("ViewIdInMultiWidnow", playerView.getId());
        uiPlayerFragment.setArguments(bundle);

        // The entry is added before updateMultiWindowView so the new count picks the layout; for
        // example, with A unmuted and B muted, adding C mutes A and B, leaves C unmuted, gives
        // three windows and puts the frame on C.
        MultiWindowPlayerBean multiWindowPlayerBean = new MultiWindowPlayerBean();
        multiWindowPlayerBean.setPlayerFragment(uiPlayerFragment);
        multiWindowPlayerBean.setContentCode(bundle.getString("contentcode"));
        LogEx.debug(TAG_LOG, "multiWindow " + "contentcode=" + bundle.getString("contentcode"));
        multiWindowPlayerBean.setMuted(isMute);
        multiWindowPlayerBean.setPlayerContainerView(playerView);

        mMultiWindowPlayerBeanList.add(multiWindowPlayerBean);

        MultiPlayWindowEvent event = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);

        // The back image type is 2 for the first window and 1 once there are two or more.
        if (mMultiWindowPlayerBeanList.size() == 1) {
            event.setBackImgType(2);
        } else {
            event.setBackImgType(1);
        }

        EventBus.getDefault().post(event);

        //启动陀螺仪监听
        mOrEventListener.enable();

        updateMultiWindowView();

        // The child manager places the player inside this fragment's container;
        // commitAllowingStateLoss avoids an exception when the state is already saved, and the
        // transaction runs later, after the layout above.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //把frameLayout中的为一个Fragment实例(即具体播放的Fragment)
        ft.replace(playerView.getId(), uiPlayerFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 将多窗当前播放器设为静音
     */
    private void muteAllCurrentMultiWindowPlayer(boolean isMute) {
        // The player and its entry are both updated so the entry's muted flag keeps matching what
        // was last sent to the player.
        LogEx.debug(TAG_LOG, "mMultiWindowPlayerBeanList.size()=" + mMultiWindowPlayerBeanList.size());
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
            MultiWindowPlayerBean multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
            LogEx.debug(TAG_LOG, "setMute");
            multiWindowPlayerBean.getPlayerFragment().setIsMute(isMute);
            multiWindowPlayerBean.setMuted(isMute);
        }
    }

    private void bindWidgt(View view) {
        // The network hint and continue-play views are looked up here and handed to
        // ViewUtils3.adaptView before any click listener is attached.
        mLlayoutNetworkHint = (LinearLayout) view.findViewById(R.id.llayout_multi_window_net_hint);
        mLlContinueNetworkHint = (LinearLayout) view.findViewById(R.id.llayout_multi_window_continue_play);
        ViewUtils3.adaptView(mLlayoutNetworkHint);
        ViewUtils3.adaptView(view.findViewById(R.id.rlayout_multi_window_network_hint));
        ViewUtils3.adaptView(view.findViewById(R.id.llayout_multi_window_continue_play));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_multi_window_net_hint));
        ViewUtils3.adaptView(view.findViewById(R.id.txtvew_multi_window_continue_play));
        mRlayoutPlayerOne = (RelativeLayout) view.findViewById(R.id.rlayout_first_player);
        mRlayoutPlayerTwo = (RelativeLayout) view.findViewById(R.id.rlayout_second_player);
        mRlayoutPlayerThree = (RelativeLayout) view.findViewById(R.id.rlayout_third_player);
        mRlayoutPlayerFour = (RelativeLayout) view.findViewById(R.id.rlayout_forth_player);
        //获取屏幕高宽
        WindowManager wm = (WindowManager) myActivity.getBaseContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Read through myActivity, so onAttach(Activity) must already have run.
        mScreenWidth = wm.getDefaultDisplay().getWidth();// 屏幕宽
        mScreenHeight = wm.getDefaultDisplay().getHeight();// 屏幕高

        // Initial size of the first container is the current mWidth at a 4:3 ratio; with mWidth
        // 1080, 1080/4 is 270 and times 3 gives 810, and the divide before the multiply drops
        // remainders (1082 also gives 810).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlayoutPlayerOne.getLayoutParams();
        if (lp != null) {
            lp.width = mWidth;
            lp.height = mWidth / 4 * 3;
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mRlayoutPlayerOne.setLayoutParams(lp);
        }
        //窗口1大窗口显示，窗口 2 3 4不显示
        mRlayoutPlayerTwo.setVisibility(View.GONE);
        mRlayoutPlayerThree.setVisibility(View.GONE);
        mRlayoutPlayerFour.setVisibility(View.GONE);
        // List order fixes the scan order used to pick a free container.
        mListPlayerContainer.add(mRlayoutPlayerOne);
        mListPlayerContainer.add(mRlayoutPlayerTwo);
        mListPlayerContainer.add(mRlayoutPlayerThree);
        mListPlayerContainer.add(mRlayoutPlayerFour);


    }

    /**
     * 根据当前播放窗口数量(1~4个)布局各播放窗口，并刷新频道标签
     */
    private void updateMultiWindowView() {
        // Every count builds fresh LayoutParams, so alignment rules from an earlier count do not
        // carry over; with zero or more than four entries no container is changed but the tab
        // refresh still runs.
        int iPlayerCount = mMultiWindowPlayerBeanList.size();
        LogEx.debug(TAG_LOG, "updateMutilWindowView mWidth=" + mWidth);
        LogEx.debug(TAG_LOG, "updateMutilWindowView mHeight=" + mHeight);

        //分界线
        int iOffsetPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, myActivity.getResources().getDisplayMetrics());
        // One window fills the whole area with no padding, so no gap shows.
        if (1 == iPlayerCount) {
            MultiWindowPlayerBean playerBean = mMultiWindowPlayerBeanList.get(0);
            View view = playerBean.getPlayerContainerView();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth;
            lp.height = mHeight;
            view.setLayoutParams(lp);
            view.setPadding(0, 0, 0, 0);
            view.setVisibility(View.VISIBLE);
        }

        // Two windows each take half the width at 4:3 and sit vertically centred, left and right;
        // with mWidth 1080 each is 540 by 405.
        if (2 == iPlayerCount) {
            MultiWindowPlayerBean playerBean = mMultiWindowPlayerBeanList.get(0);
            View view = playerBean.getPlayerContainerView();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);

            playerBean = mMultiWindowPlayerBeanList.get(1);
            view = playerBean.getPlayerContainerView();
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);
        }

        // Three windows: two on top and one centred at the bottom, each half the width at 4:3 but
        // capped at half the height so both rows fit; with 1920 by 1080, 960/4*3 is 720, which is
        // over 540, so the height becomes 540.
        if (3 == iPlayerCount) {
            //播放窗口1
            MultiWindowPlayerBean playerBean = mMultiWindowPlayerBeanList.get(0);
            View view = playerBean.getPlayerContainerView();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);

            //播放窗口2
            playerBean = mMultiWindowPlayerBeanList.get(1);
            view = playerBean.getPlayerContainerView();
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);

            //播放窗口3
            playerBean = mMultiWindowPlayerBeanList.get(2);
            view = playerBean.getPlayerContainerView();
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);
        }

        // Four windows form a grid: entry 0 top left, 1 top right, 2 bottom left, 3 bottom right,
        // with the same half-height cap as the three-window case.
        if (4 == iPlayerCount) {
            //播放窗口1
            MultiWindowPlayerBean playerBean = mMultiWindowPlayerBeanList.get(0);
            View view = playerBean.getPlayerContainerView();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);

            //播放窗口2
            playerBean = mMultiWindowPlayerBeanList.get(1);
            view = playerBean.getPlayerContainerView();
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);

            //播放窗口3
            playerBean = mMultiWindowPlayerBeanList.get(2);
            view = playerBean.getPlayerContainerView();
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);

            //播放窗口4
            playerBean = mMultiWindowPlayerBeanList.get(3);
            view = playerBean.getPlayerContainerView();
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = mWidth / 2;
            lp.height = (mWidth / 2) / 4 * 3;
            if (lp.height > mHeight / 2) {
                lp.height = mHeight / 2;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(lp);
            view.setPadding(iOffsetPadding, iOffsetPadding, iOffsetPadding, iOffsetPadding);
            view.setVisibility(View.VISIBLE);
        }
        MultiWindowPlayerBean multiWindowPlayerBean;
        String contentCode;
        // Content codes are gathered in list order, so tab order matches window order.
        ArrayList<String> listContentCodes = new ArrayList<String>();
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
            multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
            contentCode = multiWindowPlayerBean.getContentCode();
            listContentCodes.add(contentCode);
        }
        //添加频道标签
        MultiPlayWindowEvent multiPlayWindowEvent =
                new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TABS);
        multiPlayWindowEvent.setContentCodes(listContentCodes);
        multiPlayWindowEvent.setFlag(true);
        EventBus.getDefault().post(multiPlayWindowEvent);

        // Runs last so the frame matches the final list; with a single window this also unmutes
        // it.
        updateSelectedPlayerViewStatus();
    }

    /**
     * 判断环境是否允许添加一个播放窗口
     *
     * @param uiPlayerFragment
     * @param isOnClickMultiWindow
     * @return
     */
    private boolean isEnvironmentReadyToAddPlayerFragment(UIPlayerFragment uiPlayerFragment, boolean isOnClickMultiWindow) {
        // Three checks in order: a channel already on screen is refused without a message; the
        // multi-window click path switches a channel and refuses; a full list of four is refused
        // with a toast. The equals call is made on each stored code, so stored codes must not be
        // null.
        boolean isEnvironmentReady = true;
        Bundle bundle = uiPlayerFragment.getArguments();
        String currentContentCode = bundle.getString("contentcode");

        //如果当前已经有一样的频道,则不允许添加
        for (int j = 0; j < mMultiWindowPlayerBeanList.size(); j++) {
            if (mMultiWindowPlayerBeanList.get(j).getContentCode().equals(currentContentCode)) {
                isEnvironmentReady = false;
                return isEnvironmentReady;
            }
        }

        //已有播放窗口时，将第一个非静音窗口切换到该频道，不再添加窗口
        if (mMultiWindowPlayerBeanList.size() > 0 && isOnClickMultiWindow) {

            for (int j = 0; j < mMultiWindowPlayerBeanList.size(); j++) {
                if (!mMultiWindowPlayerBeanList.get(j).isMuted()) {
                    mMultiWindowPlayerBeanList.get(j).getPlayerFragment().isShowStbPushToTvPlay = true;
                    mMultiWindowPlayerBeanList.get(j).getPlayerFragment().switchChannelPlay(bundle);
                    mMultiWindowPlayerBeanList.get(j).setContentCode(currentContentCode);
                    break;
                }
            }
            isEnvironmentReady = false;
            return isEnvironmentReady;
        }

        //已满四窗，提示并不允许添加
        if (mMultiWindowPlayerBeanList.size() >= 4) {
            isEnvironmentReady = false;
            ToastManager.getInstance().showToast(R.string.player_windows_is_full);
        }

        return isEnvironmentReady;
    }

    /**
     * 添加UIPlayerFragment到空闲的播放窗口中
     *
     * @param uiPlayerFragment
     */
    public void addPlayerFragment(final UIPlayerFragment uiPlayerFragment, boolean isOnClickMultiWindow) {
        // Existing players are told they are no longer the only window before the new one is
        // placed.
        LogEx.debug(TAG_LOG, "addPlayerFragment begin");
        boolean isEnvironmentReady = isEnvironmentReadyToAddPlayerFragment(uiPlayerFragment, isOnClickMultiWindow);
        if (isEnvironmentReady) {
            //添加前通知当前所有播放器不再是多窗中唯一的一路
            synCurrentMultiWindowPlayerIsOnlyWhenAddFragment();
            int freePlayerViewNumber = -1;
            boolean isGetFreePlayerView = false;
            LogEx.debug(TAG_LOG, "mListPlayerContainer.size=" + mListPlayerContainer.size());
            LogEx.debug(TAG_LOG, "mMultiWindowPlayerBeanList.size=" + mMultiWindowPlayerBeanList.size());
            // The scan does not stop at the first free container, so the last free one wins; with
            // the first and third containers in use, indexes 1 and 3 are free and index 3, the
            // fourth container, is chosen.
            for (int i = 0; i < mListPlayerContainer.size(); i++) {
                boolean bIsHas = false;
                for (int j = 0; j < mMultiWindowPlayerBeanList.size(); j++) {
                    if (mMultiWindowPlayerBeanList.get(j).getPlayerContainerView() != null && mMultiWindowPlayerBeanList.get(j).getPlayerContainerView().getId() == mListPlayerContainer.get(i).getId()) {
                        bIsHas = true;
                        break;
                    }
                }

                if (!bIsHas) {
                    freePlayerViewNumber = i;
                    LogEx.debug(TAG_LOG, "freePlayerViewNumber=" + freePlayerViewNumber);
                    isGetFreePlayerView = true;
                }
            }

            // If every container is in use, nothing is loaded.
            if (isGetFreePlayerView) {
                LogEx.debug(TAG_LOG, "In addPlayerFragment loadingPlayerFragment begin");
                View playerView = mListPlayerContainer.get(freePlayerViewNumber);
                asFirstMultiWindowPlayerWhenNoMultiWindowPlaying(uiPlayerFragment);
                loadingPlayerFragment(uiPlayerFragment, playerView, false);
            }
        }
    }

    /**
     * 当前没有多窗在播放时，标记该播放器为多窗的第一路
     *
     * @param uiPlayerFragment
     */
    private void asFirstMultiWindowPlayerWhenNoMultiWindowPlaying(UIPlayerFragment uiPlayerFragment) {
        // Only the player that starts an empty multi-window view gets the flag; it is written into
        // its own arguments bundle.
        if (mMultiWindowPlayerBeanList.size() == 0) {
            Bundle bundle = uiPlayerFragment.getArguments();
            bundle.putBoolean("FirstUseMultiWindowsToPlay", true);
            uiPlayerFragment.setArguments(bundle);
        }
    }


    /**
     * Stored for onActivityCreated, so it has effect only when called before that point.
     */
    public void setFristUIPlayerFragment(UIPlayerFragment uiPlayerFragment) {
        mFirstUIPlayerFragment = uiPlayerFragment;
    }

    /**
     * 根据ViewId删除播放器。
     *
     * @param viewId
     */
    private void removePlayerFragmentByViewId(int viewId, boolean isFullScreen) {
        // Hides the container and drops the entry but does not release the player or remove its
        // child fragment; only the first matching entry is removed, and the index only moves on
        // when nothing was removed.
        LogEx.debug(TAG_LOG, "removePlayerFragmentByViewId viewId=" + viewId);
        MultiWindowPlayerBean multiWindowPlayerBean;
        boolean needToChangeRedFrame = false;
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); ) {
            multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
            if (viewId == multiWindowPlayerBean.getPlayerContainerView().getId()) {
                multiWindowPlayerBean.getPlayerContainerView().setVisibility(View.GONE);
                needToChangeRedFrame = multiWindowPlayerBean.isMuted() ? false : true;
                multiWindowPlayerBean.setMuted(true);
                LogEx.debug(TAG_LOG, "removePlayerFragment listId=" + i);
                //从列表中移除该播放窗口
                mMultiWindowPlayerBeanList.remove(i);
                break;
            } else {
                i++;
            }
        }

        // If the removed window was the unmuted one and more than one window remains, the last
        // entry becomes unmuted; for example, removing unmuted B from A, B, C unmutes C. With one
        // window left, updateSelectedPlayerViewStatus unmutes it anyway.
        if (needToChangeRedFrame) {
            int playWindowCount = mMultiWindowPlayerBeanList.size();
            if (playWindowCount > 1) {
                mMultiWindowPlayerBeanList.get(playWindowCount - 1).setMuted(false);
                mMultiWindowPlayerBeanList.get(playWindowCount - 1).getPlayerFragment().setIsMute(false);
            }
        }
        //多窗只剩一路时同步该播放器状态，全屏时刷新背景图
        synCurrentMultiWindowPlayerIsOnlyWhenRemoveFragment(isFullScreen);
        updateMultiWindowView();
    }

    /**
     * 根据contentCode删除播放器。
     *
     * @param contentCode
     */
    private void removePlayerFragmentByContentCode(String contentCode) {
        // Same steps as the view id version, but this one also releases the player; contentCode
        // must be non-null because equals is called on it.
        LogEx.debug(TAG_LOG, "removePlayerFragmentByContentCode contentCode=" + contentCode);
        MultiWindowPlayerBean multiWindowPlayerBean;
        boolean needToChangeRedFrame = false;
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); ) {
            multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
            LogEx.debug(TAG_LOG, "removePlayerFragmentByContentCode multiWindowPlayerBean.getContentCode()="
                    + multiWindowPlayerBean.getContentCode());
            if (contentCode.equals(multiWindowPlayerBean.getContentCode())) {
                multiWindowPlayerBean.getPlayerContainerView().setVisibility(View.GONE);
                needToChangeRedFrame = multiWindowPlayerBean.isMuted() ? false : true;
                multiWindowPlayerBean.setMuted(true);
                multiWindowPlayerBean.getPlayerFragment().releasePlayer();
                LogEx.debug(TAG_LOG, "removePlayerFragment listId=" + i);
                //从列表中移除该播放窗口
                mMultiWindowPlayerBeanList.remove(i);
                break;
            } else {
                i++;
            }
        }

        if (needToChangeRedFrame) {
            int playWindowCount = mMultiWindowPlayerBeanList.size();
            if (playWindowCount > 1) {
                mMultiWindowPlayerBeanList.get(playWindowCount - 1).setMuted(false);
                mMultiWindowPlayerBeanList.get(playWindowCount - 1).getPlayerFragment().setIsMute(false);
            }
        }
        //多窗只剩一路时同步该播放器状态
        synCurrentMultiWindowPlayerIsOnlyWhenRemoveFragment(false);
        updateMultiWindowView();
    }


    /**
     * 移除窗口内所有播放器
     */
    private void removeAllMultiWindowPlayerFragment() {
        // Releases every player and clears its container background, empties the list and then
        // removes this fragment; container visibility is left as it was.
        LogEx.debug(TAG_LOG, "removeAllMultiWindowPlayerFragment");
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
            mMultiWindowPlayerBeanList.get(i).getPlayerFragment().releasePlayer();
            mMultiWindowPlayerBeanList.get(i).getPlayerContainerView().setBackgroundResource(0);
            LogEx.debug(TAG_LOG, "removeAllMultiWindowPlayerFragment listId=" + i);
        }
        mMultiWindowPlayerBeanList.clear();

        //将本Fragment移除
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 获取窗口的高宽
     */
    private void getFragmentSize(final View view) {
        // One-shot listener: it removes itself on the first global layout pass, stores the
        // measured root size and relayouts only if that size differs from the stored previous
        // size, after which the measured size is kept as the portrait size.
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mWidth = view.getWidth();
                mHeight = view.getHeight();
                if (!(mPreWidth == mWidth && mPreHeight == mHeight)) {
                    LogEx.debug(TAG_LOG, "onPreDraw mPreWidth=" + mPreWidth);
                    LogEx.debug(TAG_LOG, "onPreDraw mPreHeight=" + mPreHeight);
                    LogEx.debug(TAG_LOG, "onPreDraw mWidth=" + mWidth);
                    LogEx.debug(TAG_LOG, "onPreDraw mHeight=" + mHeight);
                    updateMultiWindowView();
                    mPreWidth = mWidth;
                    mPreHeight = mHeight;

                }
            }
        });

    }

    private void initListener() {
        //方向传感器监听
        initOrientationEventListener();
        //网络断开重新连接的处理
        mLlContinueNetworkHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知继续播放并关闭网络提示
                EventBusPlayerMessage eventBusPlayerMessage = new EventBusPlayerMessage(EventBusPlayerMessage.TypeOfMessage.CLOSENETHINTCONTINUEPLAY);
                EventBus.getDefault().post(eventBusPlayerMessage);
                mLlayoutNetworkHint.setVisibility(View.GONE);
            }
        });
    }

    private void initOrientationEventListener() {
        // Sensor readings are degrees; ORIENTATION_UNKNOWN and readings that map to the current
        // orientation are ignored, so the work below runs once per real turn.
        mOrEventListener = new OrientationEventListener(myActivity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int s) {
                if (s != ORIENTATION_UNKNOWN) {

                    int orientation = convert2Orientation(s);
                    //方向改变是才作处理
                    if (orientation != mOrientation) {
                        mOrientation = orientation;
                        LogEx.info(TAG_LOG, "time is " + System.currentTimeMillis());

                        // Landscape: the swapped screen size becomes the area; with a single
                        // window its multi-play manager is hidden and back image type 2 is posted
                        // before the host is told.
                        if (mOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE || mOrientation == SCREEN_ORIENTATION_LANDSCAPE) {//横屏
                            mWidth = mScreenHeight;
                            mHeight = mScreenWidth;
                            updateMultiWindowView();
                            if (mMultiWindowPlayerBeanList == null || mMultiWindowPlayerBeanList.size() != 1) {
                            } else {
                                //多窗只有一路时，隐藏多窗管理界面
                                View mMultiView = mMultiWindowPlayerBeanList.get(0).getPlayerContainerView();
                                if (mMultiView != null) {
                                    UIPlayerFragment mUiPlayerFragment = getUIPlayFragmentByViewId(mMultiView.getId());
                                    if (mUiPlayerFragment != null) {
                                        mUiPlayerFragment.setMultiPlayManagerGone();
                                    }
                                }

                                MultiPlayWindowEvent event = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                                event.setBackImgType(2);
                                EventBus.getDefault().post(event);
                            }
                            mCallBack.skipToLandScapeScreen();
                        } else {//竖屏
                            mWidth = mPreWidth;
                            mHeight = mPreHeight;
                            updateMultiWindowView();
                            if (mCallBack != null) {
                                mCallBack.skipToPortraitScreen();
                                if (mMultiWindowPlayerBeanList == null || mMultiWindowPlayerBeanList.size() != 1) {
                                } else {
                                    //多窗只有一路时，隐藏频道列表和多窗管理界面
                                    View mMultiView = mMultiWindowPlayerBeanList.get(0).getPlayerContainerView();
                                    if (mMultiView != null) {
                                        UIPlayerFragment mUiPlayerFragment = getUIPlayFragmentByViewId(mMultiView.getId());
                                        if (mUiPlayerFragment != null) {
                                            mUiPlayerFragment.hideChannelList();
                                            mUiPlayerFragment.setMultiPlayManagerGone();
                                        }

                                    }
                                }
                            }
                        }
                        // Locks the activity to the orientation worked out from the sensor, so the
                        // sensor rather than the system decides the rotation while this listener
                        // is enabled.
                        myActivity.setRequestedOrientation(mOrientation);
                    }
                }
            }
        };
        // Enabled as soon as it is built in onCreateView, so rotation tracking starts before any
        // player is loaded.
        mOrEventListener.enable();
    }


    /**
     * Maps degrees to an orientation: 0–30 or over 330 portrait, 61–120 reverse landscape, 151–210
     * reverse portrait, 241–300 landscape. Readings in the gaps return the current value, so 45 or
     * 225 changes nothing and readings near a boundary do not flip back and forth.
     */
    private int convert2Orientation(int s) {
        int orientation = mOrientation;
        if ((s >= 0 && s <= 30) || s > 330) {//上
            orientation = SCREEN_ORIENTATION_PORTRAIT;
        } else if (s > 60 && s <= 120) {//右
            orientation = SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (s > 150 && s <= 210) {//下
            orientation = SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (s > 240 && s <= 300) {//左
            orientation = SCREEN_ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * Returns the content code of the first entry whose container has this id, or null when no
     * entry holds it.
     */
    private String getContentCodeByViewId(int viewId) {
        String contentcode = null;
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
            if (mMultiWindowPlayerBeanList.get(i).getPlayerContainerView().getId() == viewId) {
                LogEx.debug(TAG_LOG, "getContentCodeByViewId " + "contentcode=" + mMultiWindowPlayerBeanList.get(i).getContentCode());
                contentcode = mMultiWindowPlayerBeanList.get(i).getContentCode();
                break;
            }
        }
        return contentcode;
    }

    /**
     * Same lookup as getContentCodeByViewId but returns the player fragment, or null when the
     * container is empty.
     */
    private UIPlayerFragment getUIPlayFragmentByViewId(int viewId) {
        UIPlayerFragment playerFragment = null;
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
            if (mMultiWindowPlayerBeanList.get(i).getPlayerContainerView().getId() == viewId) {
                LogEx.debug(TAG_LOG, "getContentCodeByViewId " + "contentcode=" + mMultiWindowPlayerBeanList.get(i).getContentCode());
                playerFragment = mMultiWindowPlayerBeanList.get(i).getPlayerFragment();
                break;
            }
        }
        return playerFragment;
    }

    /**
     * 选中对应的播放View,画中画View边框高亮显示;未选中播放View不显示边框
     *
     * @param viewId
     */
    private void selectPlayerView(int viewId) {
        // Leaves exactly one unmuted entry when the id is in the list, or mutes them all when it
        // is not, keeping the player and entry flags in step.
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
            MultiWindowPlayerBean multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
            if (viewId == multiWindowPlayerBean.getPlayerContainerView().getId()) {
                LogEx.debug(TAG_LOG, "selectPlayerView");
                multiWindowPlayerBean.setMuted(false);
                multiWindowPlayerBean.getPlayerFragment().setIsMute(false);
            } else {
                LogEx.debug(TAG_LOG, "unselectPlayerView");
                multiWindowPlayerBean.setMuted(true);
                multiWindowPlayerBean.getPlayerFragment().setIsMute(true);
            }
        }
        updateSelectedPlayerViewStatus();
    }

    /**
     * 更新窗口状态,非静音窗口显示边框,其它窗口清除背景
     */
    private void updateSelectedPlayerViewStatus() {
        // A single window is drawn without a frame and forced unmuted; with several, each unmuted
        // entry gets the frame drawable and every muted one has its background cleared.
        LogEx.debug(TAG_LOG, "updateSelectedPlayerViewStatus mMultiWindowPlayerBeanList.size()=" + mMultiWindowPlayerBeanList.size());
        View playerView;
        if (mMultiWindowPlayerBeanList.size() == 1) {
            playerView = mMultiWindowPlayerBeanList.get(0).getPlayerContainerView();
            playerView.setBackgroundResource(0);
            LogEx.debug(TAG_LOG, "updateSelectedPlayerViewStatus setIsMute(false)");
            mMultiWindowPlayerBeanList.get(0).getPlayerFragment().setIsMute(false);
            mMultiWindowPlayerBeanList.get(0).setMuted(false);
        } else {
            for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                playerView = mMultiWindowPlayerBeanList.get(i).getPlayerContainerView();
                LogEx.debug(TAG_LOG, "updateSelectedPlayerViewStatus getMuteStatus()=" + mMultiWindowPlayerBeanList.get(i).isMuted());
                if (!mMultiWindowPlayerBeanList.get(i).isMuted()) {
                    LogEx.debug(TAG_LOG, "updateSelectedPlayerViewStatus setBackgroundResource");
                    playerView.setBackgroundResource(R.drawable.multi_window_frame);
                } else {
                    LogEx.debug(TAG_LOG, "updateSelectedPlayerViewStatus not setBackgroundResource");
                    playerView.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * 选中窗口外的窗口全部关闭,只保留一个选中的窗口
     *
     * @param viewId
     */
    private void releaseOtherMultiWindowPlayer(int viewId, int type) {

        MultiWindowPlayerBean multiWindowPlayerBean;
        String contentCode;

        // The kept window is unmuted first so the frame refresh during removal already marks it.
        for (int j = 0; j < mMultiWindowPlayerBeanList.size(); j++) {
            if (mMultiWindowPlayerBeanList.get(j).getPlayerContainerView().getId() == viewId) {
                mMultiWindowPlayerBeanList.get(j).setMuted(false);
                break;
            }
        }

        // Removes every entry whose container is not viewId, releasing its player; the index
        // restarts at 0 after each removal and moves forward only past the kept entry. If viewId
        // is not in the list, every entry is removed.
        for (int i = 0; i < mMultiWindowPlayerBeanList.size(); ) {
            LogEx.debug(TAG_LOG, "releaseOtherMultiWindowPlayer mMultiWindowPlayerBeanList.size()=" + mMultiWindowPlayerBeanList.size());
            multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
            if (viewId == multiWindowPlayerBean.getPlayerContainerView().getId()) {
                i++;
            } else {
                multiWindowPlayerBean.setMuted(true);
                updateSelectedPlayerViewStatus();
                multiWindowPlayerBean.getPlayerFragment().releasePlayer();
                //从列表中移除该播放窗口
                mMultiWindowPlayerBeanList.remove(i);
                i = 0;
            }
        }

        // Looked up after removal, so both are null when viewId was not found, and then no event
        // is posted and no player is synced.
        contentCode = getContentCodeByViewId(viewId);
        UIPlayerFragment uiPlayerFragment = getUIPlayFragmentByViewId(viewId);
        if (contentCode != null) {
            MultiPlayWindowEvent multiPlayWindowEvent =
                    new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_PLAYER_MES_FROM_PLAYER);
            multiPlayWindowEvent.setContentCode(contentCode);
            multiPlayWindowEvent.setFlag(true);
            EventBus.getDefault().post(multiPlayWindowEvent);
        }
        LogEx.debug(TAG_LOG, "releaseOtherMultiWindowPlayer mMultiWindowPlayerBeanList.size()=" + mMultiWindowPlayerBeanList.size());

        // The first type passes 1 to the player and every other type passes 2.
        if (uiPlayerFragment != null) {
            if (type == INT_ONE_MUTIWINDOW_PLAYING_TO_FULLSCREEN) {
                uiPlayerFragment.synCurrentMultiWindowPlayeIsOnlyOne(1);
            } else if (type == INT_MUTIWINDOW_PLAYING_TO_FULLSCREEN) {
                uiPlayerFragment.synCurrentMultiWindowPlayeIsOnlyOne(2);
            } else {
                uiPlayerFragment.synCurrentMultiWindowPlayeIsOnlyOne(2);
            }
        }
        // Ends in landscape full screen: the swapped screen size makes the single remaining window
        // fill it, then the host and the activity are switched to landscape.
        mWidth = mScreenHeight;
        mHeight = mScreenWidth;
        updateMultiWindowView();
        mCallBack.skipToLandScapeScreen();
        myActivity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 通知当前所有多窗播放器不再是唯一一路
     */
    private void synCurrentMultiWindowPlayerIsOnlyWhenAddFragment() {
        // Each current player is told it is no longer the only one, and the sensor is enabled
        // whenever at least one player exists.
        if (mMultiWindowPlayerBeanList.size() > 0) {
            for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                MultiWindowPlayerBean multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(i);
                multiWindowPlayerBean.getPlayerFragment().synCurrentMultiWindowPlayerNotOnlyOne();
                mOrEventListener.enable();
            }
        }
    }

    /**
     * 当前多窗只剩一个播放器时同步其状态；没有播放器时关闭方向监听
     */
    private void synCurrentMultiWindowPlayerIsOnlyWhenRemoveFragment(boolean isFullScreen) {
        // With one window left, its player is synced with 2 and, when full screen, back image type
        // 0 is posted; with none left, the sensor is stopped.
        LogEx.debug(TAG_LOG, "mMultiWindowPlayerBeanList.size()=" + mMultiWindowPlayerBeanList.size());
        if (mMultiWindowPlayerBeanList.size() == 1) {
            MultiWindowPlayerBean multiWindowPlayerBean = mMultiWindowPlayerBeanList.get(0);
            multiWindowPlayerBean.getPlayerFragment().synCurrentMultiWindowPlayeIsOnlyOne(2);
            if (isFullScreen ) {
                MultiPlayWindowEvent event = new MultiPlayWindowEvent(MultiPlayWindowEvent.MultiPlayWindowEventType.REFRESH_TV_FRAGMENT_BACK_IMG);
                event.setBackImgType(0);
                EventBus.getDefault().post(event);
            }
        } else if (mMultiWindowPlayerBeanList.size() == 0) {
            mOrEventListener.disable();
        }
    }

    /**
     * Each player's keyBack is called, with the unmuted one marked for float playing. If every
     * player returns true, the measured size is restored and true is returned; otherwise,
     * including an empty list, this fragment is removed, the sensor stopped and false returned.
     * For example, if two of three players return true, 2 is not 3, so the fragment goes.
     */
    public boolean keyBack() {
        int count = 0;
        if (mMultiWindowPlayerBeanList == null || mMultiWindowPlayerBeanList.size() == 0) {
        } else {
            for (int i = 0; i < mMultiWindowPlayerBeanList.size(); i++) {
                UIPlayerFragment playerFragment = mMultiWindowPlayerBeanList.get(i).getPlayerFragment();
                if (!mMultiWindowPlayerBeanList.get(i).isMuted()) {
                    playerFragment.isOpenFloatPlaying = true;
                } else {
                    playerFragment.isOpenFloatPlaying = false;
                }

                if (playerFragment.keyBack()) {
                    count++;
                }
            }
            if (count == mMultiWindowPlayerBeanList.size()) {
                mWidth = mPreWidth;
                mHeight = mPreHeight;
                updateMultiWindowView();
                return true;
            }
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
        mOrEventListener.disable();

        return false;
    }


    /**
     * 监听横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the layout area is updated here; the containers change size at the next
        // updateMultiWindowView call.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mWidth = mScreenHeight;
            mHeight = mScreenWidth;

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mWidth = mPreWidth;
            mHeight = mPreHeight;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must be called before any path that calls mCallBack directly.
     */
    public void setICallBackInstance(ICallBack instance) {
        mCallBack = instance;
    }

    /**
     * Implemented by the host to switch its own screen between portrait and landscape; this
     * fragment calls it after its own relayout.
     */
    public interface ICallBack {
        void skipToPortraitScreen();

        void skipToLandScapeScreen();
    }

    /**
     * Inner (non-static) holder for one window; its muted flag mirrors the last setIsMute sent to
     * the player, and updateSelectedPlayerViewStatus frames the entries that are not muted.
     */
    public class MultiWindowPlayerBean {
        private View playerContainerView;
        private UIPlayerFragment playerFragment;
        private String contentCode;
        private boolean muted;

        public View getPlayerContainerView() {
            return playerContainerView;
        }

        public void setPlayerContainerView(View playerContainerView) {
            this.playerContainerView = playerContainerView;
        }

        public UIPlayerFragment getPlayerFragment() {
            return playerFragment;
        }

        public void setPlayerFragment(UIPlayerFragment playerFragment) {
            this.playerFragment = playerFragment;
        }

        public String getContentCode() {
            return contentCode;
        }

        public void setContentCode(String contentCode) {
            this.contentCode = contentCode;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean isMute) {
            this.muted = isMute;
        }
    }
}
