package com.talletia.iptvclient.common.video;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A programme as a map of the EPG's lower-case field names (programcode, programname,
 * programtype, columncode, contentcode, ratingid, starlevel, posterfilelist, savetime …).
 */
public class VoD {

	private final Map<String, Object> fields;

	public VoD(Map<String, Object> map) {
		fields = map == null ? new HashMap<String, Object>() : map;
	}

	/**
	 * Puts each entry of the reply's "data" array into list as a map of its fields. A reply that
	 * is not JSON, or has no such array, adds nothing.
	 */
	public static void analysisJson(String json, List<Map<String, Object>> list) {
		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				if (item == null) {
					continue;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = item.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key.toLowerCase(), item.optString(key));
				}
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String get(String key) {
		Object value = fields.get(key);
		return value == null ? "" : value.toString();
	}

	public String getProgramCode() {
		return get("programcode");
	}

	public String getProgramName() {
		return get("programname");
	}

	public String getProgramType() {
		return get("programtype");
	}

	public String getColumnCode() {
		return get("columncode");
	}

	public String getContentCode() {
		return get("contentcode");
	}

	public String getRatingId() {
		return get("ratingid");
	}

	public String getStarLevel() {
		return get("starlevel");
	}

	/** The poster of the given kind: its item of the ";"-separated poster list, else "". */
	public String getPosterFile(PosterFileType type) {
		String[] posters = get("posterfilelist").split(";");
		return type.getIndex() < posters.length ? posters[type.getIndex()] : "";
	}

	/** When the user last watched it: the time the history entry was saved. */
	public String getViewingTime() {
		return get("savetime");
	}
}
