package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.talletia.iptvclient.android.common.player.WillPlayInLittleWindowListener;
import com.talletia.iptvclient.android.common.player.fragment.UIPlayerFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts playback in the TV page's player: the host is told first (WillPlayInLittleWindowListener)
 * and the player then plays what the Bundle names. Ads before a channel (adEnabled) would come
 * from the ad server, which can't be reached, so the programme plays straight away.
 */
public class PlayHelper {

    private static final String PLAYER_TAG = "UIPlayerFragment";

    private boolean adEnabled;
    private WillPlayInLittleWindowListener willPlayListener;
    private Fragment attachedFragment;
    private String facePath;
    private String faceUserName;

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public void setWillPlayListener(WillPlayInLittleWindowListener listener) {
        this.willPlayListener = listener;
    }

    /** The page that started the playback, which gets the results of what it opens. */
    public void attachFragment(Fragment fragment) {
        this.attachedFragment = fragment;
    }

    /**
     * Plays extras in the given player fragment: one that is on screen switches to it, one that
     * is not yet added gets them as its arguments and is added to the container.
     */
    public void startPlayer(TvAdRequest request, Bundle extras, Activity activity, FragmentManager manager,
            int containerId, UIPlayerFragment playerFragment) {
        if (willPlayListener != null) {
            willPlayListener.onWillPlay();
        }
        if (playerFragment.isAdded()) {
            playerFragment.switchChannelPlay(extras);
        } else {
            playerFragment.setArguments(extras);
            manager.beginTransaction().add(containerId, playerFragment, PLAYER_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Plays extras in the page's player. Without a player on screen the channel is asked for
     * again (ChannelCodeWrapper), so that the TV page opens one.
     */
    public void startPlayback(TvAdRequest request, Bundle extras, FragmentActivity activity) {
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag(PLAYER_TAG);
        if (player instanceof UIPlayerFragment && player.isAdded()) {
            if (willPlayListener != null) {
                willPlayListener.onWillPlay();
            }
            ((UIPlayerFragment) player).switchChannelPlay(extras);
        } else {
            EventBus.getDefault().post(new ChannelCodeWrapper(extras.getString("contentcode")));
        }
    }

    /** Keeps the face the user gave (picture path and user name) for the playback. */
    public void handleFaceResult(String picPath, String userName) {
        facePath = picPath;
        faceUserName = userName;
    }

    public void updateFace(String picPath, String userName) {
        handleFaceResult(picPath, userName);
    }
}
