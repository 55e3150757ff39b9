package unnamed;

import android.content.Context;

import com.talletia.androidsdk.service.EpgServiceRequest;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parental controls: the channels the user locked, and the limit level above which a
 * programme's rating is blocked. A locked or blocked item asks for the parental password first.
 */
public class BlockChecker {

    private static final Set<String> sLockedChannels = new HashSet<String>();

    /** Whether the user locked this channel. */
    public static boolean isBlocked(String channelCode) {
        synchronized (sLockedChannels) {
            return channelCode != null && sLockedChannels.contains(channelCode);
        }
    }

    /** Whether a programme of this rating is blocked for the user (isRatingBlocked). */
    public static boolean isBlocked(String ratingId, Context context) {
        return isRatingBlocked(ratingId, context);
    }

    /** The title to show for a programme: blockedTitle when its rating is above the user's level. */
    public static String getDisplayTitle(String ratingId, String title, String blockedTitle, UserPreference preference) {
        int limit = preference.getLimitLevel();
        if (limit < 0) {
            limit = parse(LoginInfoHelper.getLoginValueStatic("LimitLevel"));
        }
        int rating = parse(ratingId);
        return limit >= 0 && rating >= 0 && rating > limit ? blockedTitle : title;
    }

    public static boolean isLocked(String channelCode) {
        return isBlocked(channelCode);
    }

    public static boolean isChannelLocked(String channelCode) {
        return isBlocked(channelCode);
    }

    /** Whether a rating is above the user's limit level; unknown levels block nothing. */
    public static boolean isRatingBlocked(String ratingId, Context context) {
        int limit = new UserPreference(context).getLimitLevel();
        if (limit < 0) {
            limit = parse(LoginInfoHelper.getLoginValueStatic("LimitLevel"));
        }
        int rating = parse(ratingId);
        return limit >= 0 && rating >= 0 && rating > limit;
    }

    /**
     * The title a programme shows: the hidden-title text in place of its name when the user chose
     * to hide the titles of blocked programmes and its rating is above the limit level.
     */
    public static String getBlockTitle(String name, String ratingId, String blockTitle, UserPreference preference) {
        if (preference != null && "1".equals(preference.getBlockTitle())) {
            return getDisplayTitle(ratingId, name, blockTitle, preference);
        }
        return name;
    }

    public static String formatTitle(String ratingId, String name, String blockTitle, UserPreference preference) {
        return getBlockTitle(name, ratingId, blockTitle, preference);
    }

    public static String getShowTitle(String name, String ratingId, String blockTitle, UserPreference preference) {
        return getBlockTitle(name, ratingId, blockTitle, preference);
    }

    public static boolean isBlock(String ratingId, Context context) {
        return isRatingBlocked(ratingId, context);
    }

    public static boolean isRatingLocked(String ratingId, Context context) {
        return isRatingBlocked(ratingId, context);
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Loads the user's channel locks again from the EPG. */
    public static void refreshLockList() {
        EpgServiceRequest.send("sdk_getchannellist.jsp", null, new EpgServiceRequest.Callback() {
            @Override
            public void onReturn(String returncode, String errormsg, String data) {
                if (!"0".equals(returncode)) {
                    return;
                }
                try {
                    JSONArray channels = new JSONObject(data).getJSONArray("data");
                    synchronized (sLockedChannels) {
                        sLockedChannels.clear();
                        for (int i = 0; i < channels.length(); i++) {
                            JSONObject channel = channels.getJSONObject(i);
                            if ("1".equals(channel.optString("islock"))) {
                                sLockedChannels.add(channel.optString("channelcode"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A reply that can't be read keeps the locks as they were.
                }
            }
        });
    }
}
