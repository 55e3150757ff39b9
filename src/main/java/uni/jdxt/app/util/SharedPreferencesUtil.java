/*
 * Wraps a Context for reading and writing SharedPreferences. save, getData and deleteData act on a
 * named file with the given mode, while getValue and remove use the default preferences file.
 */
package uni.jdxt.app.util;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写工具
 */
public class SharedPreferencesUtil {
	private Context context;

	public SharedPreferencesUtil(Context context) {
		this.context = context;
	}

	/**
	 * 保存数据(与已有数据合并)
	 */
	public void save(String name, int mode, Map<String, ?> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, mode).edit();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value == null) {
				editor.remove(entry.getKey());
			} else {
				editor.putString(entry.getKey(), value.toString());
			}
		}
		editor.commit();
	}

	/**
	 * 读取全部数据
	 */
	public Map<String, Object> getData(String name, int mode) {
		// Returns a copy, so changes to the map are not written back.
		return new HashMap<String, Object>(context.getSharedPreferences(name, mode).getAll());
	}

	/**
	 * 清除全部数据
	 */
	public void deleteData(String name, int mode) {
		context.getSharedPreferences(name, mode).edit().clear().commit();
	}

	/**
	 * 读取默认配置中的一项
	 */
	public String getValue(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	/**
	 * 删除默认配置中的一项
	 */
	public void remove(String key, int mode) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}
}
