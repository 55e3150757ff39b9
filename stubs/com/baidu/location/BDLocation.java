// Stand-in for Baidu location (com.baidu.location): a location fix.
package com.baidu.location;

public class BDLocation {
	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private int locType = TypeNone;
	private double latitude;
	private double longitude;
	private String time;
	private String addrStr;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	/** Baidu's points of interest can't be had here: a fix carries none. */
	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}

	/**
	 * Always 0 here, unlike a Baidu fix, which reports its accuracy radius in metres.
	 */
	public float getRadius() {
		return 0;
	}
}
