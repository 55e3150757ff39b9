package com.talletia.iptvclient.android.common.javabean.models;

import org.json.JSONObject;

/**
 * An ad of the home page's ad row, as the login's "Recommend_AcrossAD_Content_Json" lists it:
 * its title, image and the page it opens.
 */
public class AcrossAD {

	private String title;
	private String imgurl;
	private String linkurl;
	private String shouldautologin;

	/**
	 * Reads one ad. A missing field is left empty.
	 */
	public static AcrossAD getAcrossADFromJSon(JSONObject object) {
		AcrossAD ad = new AcrossAD();
		ad.title = object.optString("title");
		ad.imgurl = object.optString("imgurl");
		ad.linkurl = object.optString("linkurl");
		ad.shouldautologin = object.optString("shouldautologin");
		return ad;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgurl;
	}

	public String getLinkUrl() {
		return linkurl;
	}

	public String getShouldAutoLogin() {
		return shouldautologin;
	}
}
