/*
 * Plain data holder for one app entry: name, icon address, type, outurl, id, a red flag and its
 * end date, four share fields and myflowUrl. All twelve fields are Strings with a getter and
 * setter each. None is checked or derived from another.
 */
package uni.jdxt.app.model;

/**
 * AppInfo
 */
public class AppInfo {
	private String name;
	private String iconurl;
	private String type;
	private String outurl;
	/**
	 * id is a String here, while Apply keeps its id as an int.
	 */
	private String id;
	private String redflag;
	/**
	 * redenddate is raw text; nothing here parses it.
	 */
	private String redenddate;
	private String sharetitle;
	private String shareicon;
	private String shareurl;
	private String sharecontext;
	/**
	 * myflowUrl is separate from outurl and shareurl; setting one leaves the others unchanged.
	 */
	private String myflowUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOuturl() {
		return outurl;
	}

	public void setOuturl(String outurl) {
		this.outurl = outurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRedflag() {
		return redflag;
	}

	public void setRedflag(String redflag) {
		this.redflag = redflag;
	}

	public String getRedenddate() {
		return redenddate;
	}

	public void setRedenddate(String redenddate) {
		this.redenddate = redenddate;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShareicon() {
		return shareicon;
	}

	public void setShareicon(String shareicon) {
		this.shareicon = shareicon;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getSharecontext() {
		return sharecontext;
	}

	public void setSharecontext(String sharecontext) {
		this.sharecontext = sharecontext;
	}

	public String getMyflowUrl() {
		return myflowUrl;
	}

	public void setMyflowUrl(String myflowUrl) {
		this.myflowUrl = myflowUrl;
	}
}
