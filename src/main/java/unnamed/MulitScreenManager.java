package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The programmes picked for multi-screen play, newest first.
 */
public class MulitScreenManager {

    private static final MulitScreenManager INSTANCE = new MulitScreenManager();

    private final List<PlayerBundleBean> playList = new ArrayList<PlayerBundleBean>();

    public static MulitScreenManager getInstance() {
        return INSTANCE;
    }

    public List<PlayerBundleBean> getPlayList() {
        return playList;
    }

    /** A search result as the multi-screen list keeps it: its code, name and type. */
    public static PlayerBundleBean createItem(VodProgramBean vod) {
        PlayerBundleBean bean = new PlayerBundleBean();
        bean.setCode(vod.getProgramCode());
        bean.setName(vod.getContentName());
        bean.setType(vod.getProgramType());
        return bean;
    }

    public boolean isSelected(PlayerBundleBean bean) {
        return contains(bean);
    }

    /** Whether a programme with the same code is picked already. */
    public boolean contains(PlayerBundleBean bean) {
        for (PlayerBundleBean item : playList) {
            if (TextUtils.equals(item.getCode(), bean.getCode())) {
                return true;
            }
        }
        return false;
    }
}
