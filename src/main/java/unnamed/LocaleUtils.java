package unnamed;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {

    /**
     * True when the app's resources are shown in Chinese (any region).
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
