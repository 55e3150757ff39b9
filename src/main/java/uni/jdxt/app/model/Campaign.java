/*
 * Plain data holder for a title, outurl, shareurl, picture and des, all Strings with getters and
 * setters and no logic.
 */
package uni.jdxt.app.model;

/**
 * Campaign
 */
public class Campaign {
	private String title;
	/**
	 * outurl and shareurl are separate fields; setting one leaves the other unchanged.
	 */
	private String outurl;
	private String shareurl;
	private String picture;
	private String des;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOuturl() {
		return outurl;
	}

	public void setOuturl(String outurl) {
		this.outurl = outurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
