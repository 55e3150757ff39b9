/*
 * getChannelFromJSon reads every field with optString and also copies six values into the
 * inherited TvModel fields: code, name, column code, poster, small logo and stream URL. Only
 * setChannelcode, setColumncode and setPosterimage keep that copy in step later. The favourite,
 * current-programme name and current-time setters change only this class's fields. Flags such as
 * isprotection or timeshiftenable stay as the EPG's raw strings.
 */
package com.talletia.iptvclient.android.common.javabean.models;

import org.json.JSONObject;

/**
 * A live TV channel as the EPG lists it. The TvModel fields hold its code (tvCode) and name
 * (tvName); the rest are the EPG's own fields, with the EPG's lower-case JSON names.
 */
public class Channel extends TvModel {

	private String channelcode;
	private String channelname;
	private String columncode;
	private String mixno;
	private String telecomcode;
	private String posterimage;
	private String smalllogo1;
	private String ratingid;
	private String isprotection;
	private String timeshiftenable;
	private String supporttimeshift;
	private String tsavailable;
	private String authid;
	private String definition;
	private String livestreamurl;
	private String adcontent;
	private String isfavourite;
	private String prevuename;
	private String begintime;
	private String curbegintime;
	private String curendtime;

	/**
	 * Reads one channel of an EPG reply. A missing field is left empty.
	 */
	public static Channel getChannelFromJSon(JSONObject object) {
		Channel channel = new Channel();
		// Goes through the setter, so tvCode is set in the same step.
		channel.setChannelcode(object.optString("channelcode"));
		// Assigned directly, then copied to tvName by hand, because nothing shown here sets both
		// at once.
		channel.channelname = object.optString("channelname");
		channel.setTvName(channel.channelname);
		channel.columncode = object.optString("columncode");
		// Keeps TvModel's column code equal to columncode, as setColumncode does.
		channel.setTvcolumnCode(channel.columncode);
		channel.mixno = object.optString("mixno");
		channel.telecomcode = object.optString("telecomcode");
		channel.posterimage = object.optString("posterimage");
		// Copied by hand, matching what setPosterimage does for later changes.
		channel.setTvPosterImage(channel.posterimage);
		channel.smalllogo1 = object.optString("smalllogo1");
		// smalllogo1 has no setter, so this is the only place its TvModel copy is written.
		channel.setTvSmallImage1(channel.smalllogo1);
		channel.ratingid = object.optString("ratingid");
		channel.isprotection = object.optString("isprotection");
		channel.timeshiftenable = object.optString("timeshiftenable");
		channel.supporttimeshift = object.optString("supporttimeshift");
		channel.tsavailable = object.optString("tsavailable");
		channel.authid = object.optString("authid");
		channel.definition = object.optString("definition");
		channel.livestreamurl = object.optString("livestreamurl");
		// The stream URL exists in both places only from parsing, since livestreamurl has no
		// setter.
		channel.setTvUrlStreaming(channel.livestreamurl);
		channel.adcontent = object.optString("adcontent");
		channel.isfavourite = object.optString("isfavourite");
		channel.prevuename = object.optString("prevuename");
		channel.begintime = object.optString("begintime");
		channel.curbegintime = object.optString("curbegintime");
		channel.curendtime = object.optString("curendtime");
		return channel;
	}

	public String getChannelcode() {
		return channelcode;
	}

	/** The channel code is also the channel's tvCode. */
	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
		setTvCode(channelcode);
	}

	public String getChannelname() {
		return channelname;
	}

	/**
	 * Returns the same channelname field as getChannelname.
	 */
	public String getTvOnlyName() {
		return channelname;
	}

	public String getColumncode() {
		return columncode;
	}

	/** The column the channel was listed under. */
	public void setColumncode(String columncode) {
		this.columncode = columncode;
		setTvcolumnCode(columncode);
	}

	public String getMixno() {
		return mixno;
	}

	public String getTelecomcode() {
		return telecomcode;
	}

	public String getPosterimage() {
		return posterimage;
	}

	/**
	 * Updates both the local field and TvModel's poster, so the two stay equal.
	 */
	public void setPosterimage(String posterimage) {
		this.posterimage = posterimage;
		setTvPosterImage(posterimage);
	}

	public String getSmallLogo1() {
		return smalllogo1;
	}

	public String getRatingid() {
		return ratingid;
	}

	public String getIsprotection() {
		return isprotection;
	}

	public String getTimeshiftenable() {
		return timeshiftenable;
	}

	public String getSupporttimeshift() {
		return supporttimeshift;
	}

	public String getTsavailable() {
		return tsavailable;
	}

	public String getAuthid() {
		return authid;
	}

	public String getDefinition() {
		return definition;
	}

	public String getLiveStreamUrl() {
		return livestreamurl;
	}

	public String getAdContent() {
		return adcontent;
	}

	public String getIsfavourite() {
		return isfavourite;
	}

	/**
	 * Changes only the local field; TvModel is not touched.
	 */
	public void setIsfavourite(String isfavourite) {
		this.isfavourite = isfavourite;
	}

	public String getPrevuename() {
		return prevuename;
	}

	public void setPrevuename(String prevuename) {
		this.prevuename = prevuename;
	}

	/**
	 * Returns begintime as it came from the reply; nothing here parses it.
	 */
	public String getbegintime() {
		return begintime;
	}

	public String getCurbegintime() {
		return curbegintime;
	}

	/**
	 * Both current-programme times change only this object's fields. Nothing checks their order or
	 * format.
	 */
	public void setCurbegintime(String curbegintime) {
		this.curbegintime = curbegintime;
	}

	public String getCurendtime() {
		return curendtime;
	}

	public void setCurendtime(String curendtime) {
		this.curendtime = curendtime;
	}
}
