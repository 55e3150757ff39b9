/*
 * Looks up resource ids by string key in a map supplied through setResIds. A missing map or a
 * missing key yields 0, so callers must treat 0 as meaning no resource.
 */
package unnamed;

import java.util.Map;

public class ThemeResolver {
    private static Map<String, Integer> resIds;

    public static String themeIdKey = "theme_id";
    public static String pushIconResIdKey = "push_icon_res_id";

    public static void setResIds(Map<String, Integer> resIds) {
        ThemeResolver.resIds = resIds;
    }

    public static int getPushIconResId() {
        return getResId(pushIconResIdKey);
    }

    public static int getThemeId() {
        return getResId(themeIdKey);
    }

    public static int getResId(String key) {
        if (resIds != null) {
            Integer id = resIds.get(key);
            if (id != null) {
                return id.intValue();
            }
        }
        return 0;
    }
}
