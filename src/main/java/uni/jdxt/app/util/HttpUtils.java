/*
 * Provides a random per-install device id kept in preferences, and the whole-day difference
 * between two timestamps.
 */
package uni.jdxt.app.util;

import java.text.SimpleDateFormat;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备标识和时间工具
 */
public class HttpUtils {

	/**
	 * 本机的唯一标识(首次生成后保存)
	 */
	public static String getUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		// Only the first call generates an id. Later calls return the stored one for as long as
		// the app's data is kept.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 两个时间(yyyy-MM-dd HH:mm:ss)相差的天数
	 */
	public static String getDistanceTime(String time1, String time2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long diff = Math.abs(df.parse(time1).getTime() - df.parse(time2).getTime());
			// Integer division drops partial days, so timestamps 36 hours apart give "1". Argument
			// order does not matter because of abs, and a parse failure gives "0".
			return String.valueOf(diff / (24 * 60 * 60 * 1000));
		} catch (Exception e) {
			return "0";
		}
	}
}
