/*
 * Plain data holder for one service entry: title, url, icon, type, a red flag with its end date,
 * share title, icon, url and text, plus context. Every field is a String with a matching getter
 * and setter and no validation, so each stays null until its setter runs.
 */
package uni.jdxt.app.dao;

/**
 * ServiceDao
 */
public class ServiceDao {
	private String title;
	private String url;
	private String icon;
	/**
	 * type is a String, so comparisons against it must be by text, not by number.
	 */
	private String type;
	private String sharedState;
	private String redflag;
	private String id;
	/**
	 * redenddate is stored as raw text; nothing here parses it or relates it to redflag.
	 */
	private String redenddate;
	private String sharetitle;
	private String shareicon;
	private String shareurl;
	private String sharecontext;
	/**
	 * context is separate from sharecontext; setting one leaves the other unchanged.
	 */
	private String context;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSharedState() {
		return sharedState;
	}

	public void setSharedState(String sharedState) {
		this.sharedState = sharedState;
	}

	public String getRedflag() {
		return redflag;
	}

	public void setRedflag(String redflag) {
		this.redflag = redflag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
