/*
 * getPrevueBeanFromJSon reads twelve string fields with optString and the breakpoint with optLong.
 * channelTelcomcode is not read from JSON, so it stays null until setChannelTelcomcode is called.
 * channelname has a setter but no getter here. Times and duration stay as text, so any parsing
 * errors show up where they are used.
 */
package com.talletia.iptvclient.android.common.javabean.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One programme of a channel's schedule (a "prevue"), with the EPG's lower-case JSON names.
 * Times are the EPG's dotted form, yyyy.MM.dd HH:mm:ss.
 */
public class PrevueBean implements Serializable {

	private String prevuecode;
	private String prevuename;
	private String channelcode;
	private String channelname;
	/**
	 * Separate from telecomcode, which comes from the reply; this one is filled only by its
	 * setter.
	 */
	private String channelTelcomcode;
	private String telecomcode;
	private String begintime;
	private String endtime;
	private String duration;
	private String posterfilelist;
	private String posterimage;
	private String ratingid;
	private String status;
	/**
	 * optLong gives 0 when the key is missing or not numeric, so 0 also means no stored position.
	 * A numeric string such as "90000" is converted to 90000.
	 */
	private long prevuebreakpoint;

	/**
	 * Reads one programme of an EPG reply. A missing field is left empty.
	 */
	public static PrevueBean getPrevueBeanFromJSon(JSONObject object) {
		PrevueBean prevue = new PrevueBean();
		prevue.prevuecode = object.optString("prevuecode");
		prevue.prevuename = object.optString("prevuename");
		prevue.channelcode = object.optString("channelcode");
		prevue.channelname = object.optString("channelname");
		prevue.telecomcode = object.optString("telecomcode");
		// Stored as text. A malformed time is not caught here.
		prevue.begintime = object.optString("begintime");
		prevue.endtime = object.optString("endtime");
		// Kept exactly as the EPG sends it; nothing here computes it from the begin and end times.
		prevue.duration = object.optString("duration");
		prevue.posterfilelist = object.optString("posterfilelist");
		prevue.posterimage = object.optString("posterimage");
		prevue.ratingid = object.optString("ratingid");
		prevue.status = object.optString("status");
		// Read as a number, unlike every other field of this class.
		prevue.prevuebreakpoint = object.optLong("prevuebreakpoint");
		return prevue;
	}

	public String getPrevuecode() {
		return prevuecode;
	}

	public void setPrevuecode(String prevuecode) {
		this.prevuecode = prevuecode;
	}

	public String getPrevuename() {
		return prevuename;
	}

	public String getChannelcode() {
		return channelcode;
	}

	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getChannelTelcomcode() {
		return channelTelcomcode;
	}

	/**
	 * Only this setter writes channelTelcomcode, so getChannelTelcomcode stays null on a freshly
	 * parsed bean.
	 */
	public void setChannelTelcomcode(String channelTelcomcode) {
		this.channelTelcomcode = channelTelcomcode;
	}

	public String getTelecomcode() {
		return telecomcode;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPosterfilelist() {
		return posterfilelist;
	}

	public String getPosterimage() {
		return posterimage;
	}

	public String getRatingid() {
		return ratingid;
	}

	public String getStatus() {
		return status;
	}

	/** Where an earlier play of the programme stopped, in milliseconds. */
	public long getPrevuebreakpoint() {
		return prevuebreakpoint;
	}
}
