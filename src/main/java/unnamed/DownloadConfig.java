package unnamed;

import android.content.Context;

import com.talletia.androidsdk.SDKMgr;

/**
 * The download settings: whether downloads wait for Wi-Fi (state 0 on, 1 off) and where they are
 * kept (type 0 the phone, 1 the SD card, 3 the set-top box). The place is kept as the user's
 * storage path ("storage_path_mobile", "storage_path_sdcard", "storage_path_hc100"), which the
 * settings page shows.
 */
public class DownloadConfig {

    private static final String[] PATHS = { "storage_path_mobile", "storage_path_sdcard", "", "storage_path_hc100" };

    private static final DownloadConfig INSTANCE = new DownloadConfig();

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return SDKMgr.getContext();
    }

    public int getOverWifiOnlyState() {
        return Integer.parseInt(UserPreference.getString(context(), "overwifionly", "0"));
    }

    public void setOverWifiOnlyState(int state) {
        UserPreference.putString(context(), "overwifionly", String.valueOf(state));
    }

    public int getStoragePathType() {
        String path = new UserPreference(context()).getStoragePath();
        for (int type = 0; type < PATHS.length; type++) {
            if (PATHS[type].length() > 0 && PATHS[type].equals(path)) {
                return type;
            }
        }
        return 0;
    }

    public void setStoragePathType(int type) {
        new UserPreference(context()).setStoragePath(PATHS[type]);
    }
}
