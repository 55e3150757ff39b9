package com.talletia.iptvclient.android.mobile.tv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.androidsdk.service.channel.SDKChannelMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.eventbus.multi.MultiPlayWindowEvent;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;
import com.talletia.iptvclient.android.common.player.fragment.ControlPlayerFragment;
import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;
import com.talletia.iptvclient.android.common.player.multiplay.fragment.MultiWindowPlayerFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;

import unnamed.BlockChecker;
import unnamed.ChannelCacheMgr;
import unnamed.ChannelCodeBean;
import unnamed.ChannelCodeWrapper;
import unnamed.ColumnCacheMgr;
import unnamed.MulitScreenManager;
import unnamed.PlayChannelBean;
import unnamed.PlayerBundleBean;
import unnamed.PrevueClickBean;
import unnamed.PrevueHolder;
import unnamed.ResultBean;
import unnamed.ToastManager;
import unnamed.TvDataQueryFinishedEvent;

/**
 * The live TV page under the player: the channel list (TvChannelsFragment) and the schedule of
 * the channel being played (TvLiveFragment), on two tabs. It loads the columns and their channels,
 * tells the channel list (TvDataQueryFinishedEvent) and its host (IAutoPlayAfterDataInitedListener)
 * when they are in, and asks the TV page to play a channel (ChannelCodeWrapper) or a programme
 * (PrevueClickBean). With multi-window play on, a chosen channel opens one more player window
 * (MultiWindowPlayerFragment, over the page's player). With "isMultiScreenMode" it is the
 * player's channel panel, where a chosen channel joins the multi-screen play list instead.
 */
public class LiveTVFragment extends SupportFragment implements TvChannelsFragment.IChannelSelectCallback {

    /** Told once the channels are loaded, so that the host starts playing. */
    public interface IAutoPlayAfterDataInitedListener {
        void onDataInitedToPlay();
    }

    /** Told when the user turns multi-window play on. */
    public interface ISwitchToMultiScreenListener {
        void onSwitchToMultiScreenMode();
    }

    private static final int MAX_MULTI_SCREEN = 4;

    private static final String PLAYER_TAG = "UIPlayerFragment";

    private IAutoPlayAfterDataInitedListener mAutoPlayListener;
    private ISwitchToMultiScreenListener mMultiScreenListener;
    private TvChannelsFragment mChannelsFragment;
    private TextView mTxtChannels;
    private TextView mTxtSchedule;
    private TextView mTxtMultiScreen;
    private boolean mIsMultiScreenMode;
    private boolean mIsInMultiWindow;
    private String mCurChannelCode = "";
    private MultiWindowPlayerFragment mMultiWindow;

    public void setOnAutoPlayAfterDataInitedListener(IAutoPlayAfterDataInitedListener listener) {
        mAutoPlayListener = listener;
    }

    public void setOnISwitchToMultiScreenListener(ISwitchToMultiScreenListener listener) {
        mMultiScreenListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mIsMultiScreenMode = args != null && args.getBoolean("isMultiScreenMode", false);
        // The player's channel panel only picks channels; the TV page's copy takes the events.
        if (!mIsMultiScreenMode) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_tv_fragment, container, false);
        mTxtChannels = (TextView) view.findViewById(R.id.txt_live_tab_channels);
        mTxtSchedule = (TextView) view.findViewById(R.id.txt_live_tab_schedule);
        mTxtMultiScreen = (TextView) view.findViewById(R.id.txt_live_multi_screen);
        mTxtChannels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannels();
            }
        });
        mTxtSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSchedule();
            }
        });
        mTxtMultiScreen.setVisibility(mIsMultiScreenMode ? View.GONE : View.VISIBLE);
        mTxtMultiScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsInMultiWindow) {
                    quitMultiScreenMode();
                }
                switchToMultiScreenMode(!mIsInMultiWindow);
            }
        });
        if (mIsMultiScreenMode) {
            mTxtSchedule.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mChannelsFragment = new TvChannelsFragment();
        mChannelsFragment.setIChannelSelectCallback(this);
        showChannels();
        queryData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Columns first, then their channels and the channel locks; the channel list then fills. */
    private void queryData() {
        ColumnCacheMgr.getInstance().queryColumns(getString(R.string.tv_column_favorite),
                getString(R.string.tv_column_all), new ColumnCacheMgr.OnColumnsReturnListener() {
                    @Override
                    public void onColumnsReturn(boolean success) {
                        if (!success) {
                            ToastManager.getInstance().showToast(R.string.tv_channels_load_failed);
                            return;
                        }
                        ChannelCacheMgr.getInstance().queryChannels(ColumnCacheMgr.getInstance().getAllColumns(),
                                new ChannelCacheMgr.OnChannelsReturnListener() {
                                    @Override
                                    public void onChannelsReturn(boolean success) {
                                        BlockChecker.refreshLockList();
                                        EventBus.getDefault().postSticky(new TvDataQueryFinishedEvent());
                                        if (success && mAutoPlayListener != null) {
                                            mAutoPlayListener.onDataInitedToPlay();
                                        }
                                    }
                                });
                    }
                });
    }

    private void showChannels() {
        mTxtChannels.setSelected(true);
        mTxtSchedule.setSelected(false);
        if (!mChannelsFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_live_content, mChannelsFragment)
                    .commitAllowingStateLoss();
        }
    }

    /** The schedule of the channel being played (or of the first one). */
    private void showSchedule() {
        Channel channel = currentChannel();
        if (channel == null) {
            return;
        }
        mTxtChannels.setSelected(false);
        mTxtSchedule.setSelected(true);
        TvLiveFragment schedule = new TvLiveFragment();
        schedule.setChannel(channel);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_live_content, schedule)
                .commitAllowingStateLoss();
    }

    private Channel currentChannel() {
        Channel channel = ChannelCacheMgr.getInstance().getChannel(mCurChannelCode);
        if (channel == null && !ChannelCacheMgr.getInstance().getAllChannels().isEmpty()) {
            channel = ChannelCacheMgr.getInstance().getAllChannels().get(0);
        }
        return channel;
    }

    /** Plays the channel chosen before, or the first one. */
    public void startPlay() {
        Channel channel = currentChannel();
        if (channel != null) {
            playChannel(channel.getChannelcode(), false);
        }
    }

    @Override
    public void playChannel(String channelCode, boolean isPlayByClickItem) {
        if (TextUtils.isEmpty(channelCode)) {
            return;
        }
        if (mIsMultiScreenMode) {
            addToMultiScreen(channelCode);
            return;
        }
        if (mIsInMultiWindow) {
            playInMultiWindow(channelCode);
            return;
        }
        mCurChannelCode = channelCode;
        Channel channel = ChannelCacheMgr.getInstance().getChannel(channelCode);
        if (channel != null) {
            mChannelsFragment.setCurChannel(channel);
        }
        EventBus.getDefault().post(new ChannelCodeWrapper(channelCode));
    }

    private void addToMultiScreen(String channelCode) {
        Channel channel = ChannelCacheMgr.getInstance().getChannel(channelCode);
        PlayerBundleBean bean = new PlayerBundleBean();
        bean.setType("0");
        bean.setCode(channelCode);
        bean.setName(channel != null ? channel.getTvName() : channelCode);
        if (MulitScreenManager.getInstance().contains(bean)) {
            return;
        }
        if (MulitScreenManager.getInstance().getPlayList().size() >= MAX_MULTI_SCREEN) {
            ToastManager.getInstance().showToast(R.string.multi_play_restriction_tip);
            return;
        }
        MulitScreenManager.getInstance().getPlayList().add(0, bean);
    }

    @Override
    public void onPlayerClosed() {
        mCurChannelCode = "";
    }

    @Override
    public void onMultiWindowPlayerClosed() {
        quitMultiScreenMode();
        switchToMultiScreenMode(false);
    }

    /** The TV page plays this channel now: its schedule is the one the schedule tab shows. */
    public void updatePushState(PlayChannelBean channel) {
        if (channel != null && !TextUtils.isEmpty(channel.getChannelCode())) {
            mCurChannelCode = channel.getChannelCode();
            Fragment shown = getChildFragmentManager().findFragmentById(R.id.fl_live_content);
            if (shown instanceof TvLiveFragment) {
                showSchedule();
            }
        }
    }

    /** Catch-up play goes on with the programme after the one that ended. */
    public void playNextTvod(String nextTVodCode, String currentTVodCode) {
        if (TextUtils.isEmpty(nextTVodCode)) {
            return;
        }
        PrevueBean next = new PrevueBean();
        next.setPrevuecode(nextTVodCode);
        next.setChannelcode(mCurChannelCode);
        EventBus.getDefault().post(new PrevueClickBean(next, true));
    }

    /** Turns multi-window play on the channel list on or off. */
    public void switchToMultiScreenMode(boolean isOn) {
        mIsInMultiWindow = isOn;
        showMultiWindow(isOn);
        mTxtMultiScreen.setSelected(isOn);
        showChannels();
        MultiPlayWindowEvent event = new MultiPlayWindowEvent(
                MultiPlayWindowEvent.MultiPlayWindowEventType.INIT_MULTI_WINDOW_PLAY_ENVIRONMENT);
        event.setUseMultiWindow(isOn);
        EventBus.getDefault().post(event);
        if (isOn && mMultiScreenListener != null) {
            mMultiScreenListener.onSwitchToMultiScreenMode();
        }
    }

    /** Leaves multi-window play: its players are released and the channel picks forgotten. */
    public void quitMultiScreenMode() {
        if (mChannelsFragment != null) {
            mChannelsFragment.setHasChannelsPlaying(false);
        }
        EventBus.getDefault().post(new MultiPlayWindowEvent(
                MultiPlayWindowEvent.MultiPlayWindowEventType.RELEASE_ALL_MULTI_WINDOW_PLAYER));
    }

    /** The windows of multi-window play take the place of the page's player, or give it back. */
    private void showMultiWindow(boolean show) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment single = fm.findFragmentByTag(PLAYER_TAG);
        if (show) {
            if (single == null || mMultiWindow != null) {
                return;
            }
            ((UIPlayerFragment) single).pause();
            mMultiWindow = new MultiWindowPlayerFragment();
            fm.beginTransaction().add(single.getId(), mMultiWindow, MultiWindowPlayerFragment.class.getName())
                    .hide(single).commitNowAllowingStateLoss();
        } else if (mMultiWindow != null) {
            FragmentTransaction ft = fm.beginTransaction().remove(mMultiWindow);
            if (single != null) {
                ft.show(single);
            }
            ft.commitAllowingStateLoss();
            mMultiWindow = null;
        }
    }

    /** Opens the channel in one more window, with its play addresses from the EPG. */
    private void playInMultiWindow(String channelCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channelcode", channelCode);
        new SDKChannelMgr().queryChannelDetailWithUrl(params, new SDKChannelMgr.OnChannelDetailWithUrlReturnListener() {
            @Override
            public void onChannelDetailWithUrlReturn(String returncode, String errmsg, String msg) {
                if (!"0".equals(returncode) || mMultiWindow == null) {
                    return;
                }
                try {
                    Bundle bundle = ControlPlayerFragment.channelBundle(msg, new ArrayList<PlayChannelBean>());
                    if (bundle == null) {
                        return;
                    }
                    bundle.putBoolean("IsUesMutliWindowToPlay", true);
                    UIPlayerFragment player = new UIPlayerFragment();
                    player.setArguments(bundle);
                    mMultiWindow.addPlayerFragment(player, false);
                } catch (Exception e) {
                    ToastManager.getInstance().showToast(R.string.tv_channels_load_failed);
                }
            }
        });
    }

    /** A channel picked elsewhere (the home page, the player's channel list) plays here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelCodeBean bean) {
        playChannel(bean.getChannelCode(), true);
    }

    /** A sign-in (the user's or the guest's at the client's start) names its columns: they are asked again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean event) {
        if ("0".equals(event.getReturnCode())) {
            queryData();
        }
    }

    /** A programme picked elsewhere plays as catch-up. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrevueHolder holder) {
        if (holder.getPrevue() != null) {
            EventBus.getDefault().post(new PrevueClickBean(holder.getPrevue(), true));
        }
    }
}
