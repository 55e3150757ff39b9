/*
 * Data holder for one item with title, links, icons, share text, type fields, a share flag and a
 * redflag marker with its expiry date, all kept as strings. Its share and link fields match those
 * of Exercise but with different casing, such as outurl against outUrl and logoicon against
 * logoIcon, so copying between the two must map each name by hand. Nothing here parses or checks
 * any value.
 */
package uni.jdxt.app.model;

public class MyInfoVO {
	
	/**
	 * id is a String here, while Exercise keeps an int id, so moving between them needs parsing,
	 * for example Integer.parseInt("12") gives 12.
	 */
	private String id;  
	private String title;  
	private String outurl;  
	private String logoicon;
	private String shareurl;  
	private String phonetype;
	private String redenddate;
	/**
	 * isshare is text rather than a boolean, so callers must compare it with equals.
	 */
	private String isshare;
	/**
	 * redflag and redenddate have the same shape as the RedFlagId pair read from the redflag_id
	 * table.
	 */
	private String redflag;
	private String type;
	private String sharecontext;
	private String shareicon;
	private String shareTitle;
	
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareicon() {
		return shareicon;
	}

	public void setShareicon(String shareicon) {
		this.shareicon = shareicon;
	}

	public String getType() {
		return type;
	}

	public String getSharecontext() {
		return sharecontext;
	}

	public void setSharecontext(String sharecontext) {
		this.sharecontext = sharecontext;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getLogoicon() {
		return logoicon;
	}

	public void setLogoicon(String logoicon) {
		this.logoicon = logoicon;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getRedenddate() {
		return redenddate;
	}

	public void setRedenddate(String redenddate) {
		this.redenddate = redenddate;
	}

	public String getIsshare() {
		return isshare;
	}

	public void setIsshare(String isshare) {
		this.isshare = isshare;
	}

	public String getRedflag() {
		return redflag;
	}

	public void setRedflag(String redflag) {
		this.redflag = redflag;
	}
	
	
}
