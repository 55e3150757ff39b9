/*
 * Reads the WeChatAppKey config value and returns an empty string when it is unset; otherwise it
 * logs the value and returns it.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

public class WeChatKeys {

	public static String getWeChatAppKey() {
		String result = ConfigMgr.getConfigValue("WeChatAppKey");
		if (TextUtils.isEmpty(result)) {
			result = "";
		} else {
			LogEx.e("InBaseWeChatKeys", "WeChatAppKey:" + result);
		}
		return result;
	}
}
