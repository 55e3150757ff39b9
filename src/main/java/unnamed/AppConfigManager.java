/*
 * Supplies one app-wide AppConfigBean that is built on the first request and then kept in a static
 * field. getConfig first looks for a JSON string stored under the "StencilConfig" key and parses
 * it with fastjson. Only when that string is null or empty does it read the values from the
 * current theme's attributes through the given context. Once the field is set, later calls skip
 * both sources, so neither the context argument nor later changes to the stored string have any
 * effect. Nothing here is synchronized.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.utils.ResourceUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.appconfig.AppConfigBean;

public class AppConfigManager {
    private static AppConfigBean cachedConfig;

    public static AppConfigBean getConfig(Context context) {
        if (cachedConfig == null) {
            String configString = MmkvUtils.getString("StencilConfig");
            if (!TextUtils.isEmpty(configString)) {
                cachedConfig = JSONObject.parseObject(configString, AppConfigBean.class);
            } else {
                loadConfigFromStyle(context);
            }
        }
        return cachedConfig;
    }

    private static void loadConfigFromStyle(Context context)
    {
        // TypedArray indices follow positions in this array, so reordering or inserting an
        // attribute shifts every index read below; for example is_scene_support sits at position 3
        // and is read with getBoolean(3, false).
        final int[] ATTRS = new int[]{
                R.attr.bg_home,
                R.attr.app_bg_color,
                R.attr.app_scheme,
                R.attr.is_scene_support,
                R.attr.is_device_type_support,
                R.attr.is_taste_support,
                R.attr.navbar_font_color,
                R.attr.is_shortcut_scene_support,
                R.attr.is_speech_support,
                R.attr.is_echo_support,
                R.attr.is_google_home_support,
                R.attr.is_ifttt_support,
                R.attr.is_tmall_genie_support,
                R.attr.is_need_blemesh_support
        };

        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        cachedConfig = new AppConfigBean();
        // -1 stands for an unset background image resource.
        cachedConfig.setBgHomeImage(typedArray.getResourceId(0, -1));
        cachedConfig.setAppBgColor(typedArray.getColor(1, ResourceUtils.getColor(MicroContext.getApplication(), R.color.default_bg)));
        cachedConfig.setSupportScene(typedArray.getBoolean(3, false));
        cachedConfig.setSupportDeviceType(typedArray.getBoolean(4, false));
        cachedConfig.setSupportExperience(typedArray.getBoolean(5, false));
        cachedConfig.setSwipeRefreshColor(typedArray.getColor(6, ResourceUtils.getColor(context, R.color.color_primary)));
        cachedConfig.setSupportSceneShortCut(typedArray.getBoolean(7, false));
        cachedConfig.setSupportSpeech(typedArray.getBoolean(8, false));
        cachedConfig.setSupportEcho(typedArray.getBoolean(9, false));
        cachedConfig.setSupportGoogleHome(typedArray.getBoolean(10, false));
        cachedConfig.setSupportIFTTT(typedArray.getBoolean(11, false));
        cachedConfig.setSupportTamllGenie(typedArray.getBoolean(12, false));
        cachedConfig.setSupportMesh(typedArray.getBoolean(13, false));
        // Recycle only after every read, because the array must not be used afterwards.
        typedArray.recycle();
    }
}
