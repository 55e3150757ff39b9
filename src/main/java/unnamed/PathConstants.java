/*
 * Directory names, each prefixed with File.separator so they can be appended to a base path (base
 * + FONTS_PATH gives base/fonts on Android), plus a content URI for h5.
 */
package unnamed;

import java.io.File;

public class PathConstants {
    public static final String I18N_PATH = File.separator + "i18n";
    public static final String HEADPIC_PATH = File.separator + "headpic";
    public static final String DT_PATH = File.separator + "dt";
    public static final String FONTS_PATH = File.separator + "fonts";
    public static final String H5_URI = "content://com.tuya.smart" + File.separator + "h5";

}
