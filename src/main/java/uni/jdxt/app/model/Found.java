/*
 * Plain data holder for a title, outurl and icon, all Strings, with getters and setters and no
 * logic.
 */
package uni.jdxt.app.model;

/**
 * Found
 */
public class Found {
	private String title;
	private String outurl;
	private String icon;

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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
