package com.talletia.iptvclient.android.common.javabean.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A programme as the EPG's user lists give it (favourites, bookmarks, watch history), with the
 * EPG's lower-case JSON names. weekOrEarly is the client's own grouping mark ("1" this week,
 * "2" earlier), set when a list is sorted by save time.
 */
public class VoDBean implements Serializable {

	private String programcode;
	private String programname;
	private String programtype;
	private String columncode;
	private String contentcode;
	private String posterfilelist;
	private String ratingid;
	private String starlevel;
	private String wgkeywords;
	private String favoritetype;
	private String bookmarktype;
	private String breakpoint;
	private String episodebreakpoint;
	private String savetime;
	private String weekOrEarly;

	/**
	 * Reads one entry of an EPG reply. A missing field is left empty.
	 */
	public static VoDBean getVoDBeanFromJSon(JSONObject object) {
		VoDBean vod = new VoDBean();
		vod.programcode = object.optString("programcode");
		vod.programname = object.optString("programname");
		vod.programtype = object.optString("programtype");
		vod.columncode = object.optString("columncode");
		vod.contentcode = object.optString("contentcode");
		vod.posterfilelist = object.optString("posterfilelist");
		vod.ratingid = object.optString("ratingid");
		vod.starlevel = object.optString("starlevel");
		vod.wgkeywords = object.optString("wgkeywords");
		vod.favoritetype = object.optString("favoritetype");
		vod.bookmarktype = object.optString("bookmarktype");
		vod.breakpoint = object.optString("breakpoint");
		vod.episodebreakpoint = object.optString("episodebreakpoint");
		vod.savetime = object.optString("savetime");
		return vod;
	}

	public String getProgramcode() {
		return programcode;
	}

	public String getProgramname() {
		return programname;
	}

	public String getProgramtype() {
		return programtype;
	}

	public String getColumncode() {
		return columncode;
	}

	public String getContentcode() {
		return contentcode;
	}

	public String getPosterfilelist() {
		return posterfilelist;
	}

	public String getRatingid() {
		return ratingid;
	}

	public String getStarlevel() {
		return starlevel;
	}

	public String getWgkeywords() {
		return wgkeywords;
	}

	public String getFavoritetype() {
		return favoritetype;
	}

	public String getBookmarktype() {
		return bookmarktype;
	}

	public String getBreakpoint() {
		return breakpoint;
	}

	public String getEpisodebreakpoint() {
		return episodebreakpoint;
	}

	public String getSavetime() {
		return savetime;
	}

	public String getWeekOrEarly() {
		return weekOrEarly;
	}

	public void setWeekOrEarly(String weekOrEarly) {
		this.weekOrEarly = weekOrEarly;
	}
}
