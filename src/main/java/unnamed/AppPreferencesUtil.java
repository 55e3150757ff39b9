/*
 * Declares no members of its own, so every call made through it resolves to what PreferencesUtil
 * provides.
 */
package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class AppPreferencesUtil extends PreferencesUtil {


}
