package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.androidsdk.log.LogEx;

/**
 * Cache the androidId.
 * To call getAndroidId load and cache androidId.
 * 缓存接口类
 */
public class AndroidIdCache {
    private final static String logTag =  AndroidIdCache.class.getName();

    public static String androidId;

    /**
     * 加载 androidId
     * @param context Context.
     */
    public static String getAndroidId(Context context) {
        // An empty cached value counts as not loaded, so a lookup that yields empty is retried on
        // every call.
        if(!TextUtils.isEmpty(androidId)) {
            LogEx.debug(logTag, "m_strAndroidId=" + AndroidIdCache.androidId);
            return androidId;
        }

        androidId = ContextUserIdHelper.getAndroidId(context);
        LogEx.debug(logTag,"m_strAndroidId=" + AndroidIdCache.androidId);

        return androidId;
    }
}
