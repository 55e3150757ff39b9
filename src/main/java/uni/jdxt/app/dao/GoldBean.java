/*
 * Plain data holder for a title, a logo icon address, a module address and an int islock, with
 * getters and setters and no logic.
 */
package uni.jdxt.app.dao;

/**
 * GoldBean
 */
public class GoldBean {
	private String title;
	private String logoicon;
	/**
	 * islock defaults to 0 until it is set.
	 */
	private int islock;
	private String moduleurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogoicon() {
		return logoicon;
	}

	public void setLogoicon(String logoicon) {
		this.logoicon = logoicon;
	}

	public int getIslock() {
		return islock;
	}

	public void setIslock(int islock) {
		this.islock = islock;
	}

	public String getModuleurl() {
		return moduleurl;
	}

	public void setModuleurl(String moduleurl) {
		this.moduleurl = moduleurl;
	}
}
