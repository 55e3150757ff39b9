package unnamed;

import com.talletia.iptvclient.android.iptvclient.player.IBasePlayer;

/**
 * Knows the player that plays now, or null.
 */
public class PlayerManager {

    private static IBasePlayer sCurrentPlayer;

    public static void setCurrentPlayer(IBasePlayer player) {
        sCurrentPlayer = player;
    }
}
