/*
 * Data holder for one promoted activity: display text, start and end dates, icon and link
 * addresses, sharing text and state, and a redflag marker with its expiry date. Every value except
 * id, qcount and sate is a string, so no date, flag or address is parsed or checked here. The
 * redflag and redenddate pair has the same shape as the rows MyUserDao keeps in redflag_id.
 */
package uni.jdxt.app.model;

/**
 * 倡导型活动数据结构
 */
public class Exercise {
    /**
     * Integer key that reads 0 until setId is called; eid is a separate string identifier.
     */
    private int id;
    private String title;
    private String countext;
    /**
     * startDate and endDate keep whatever text they are given; nothing here checks that the start
     * comes before the end.
     */
    private String startDate;
    private String endDate;
    private String logoIcon;
    /**
     * qcount and sate are primitive ints, so an unset value reads as 0 rather than null, unlike
     * the string fields.
     */
    private int qcount;
    /**
     * topFlag is text rather than a boolean, so callers must compare it with equals.
     */
    private String topFlag;
    private int sate;
    private String shareicon;
    private String globatitle;
    private String sharecontext;
    /**
     * sharedState, like topFlag, is text rather than a boolean.
     */
    private String sharedState;
    private String eid;
    /**
     * outUrl, shareUrl, priceUrl, logoIcon and shareicon hold addresses as plain strings with no
     * URL validation.
     */
    private String outUrl;
    private String shareUrl;
    private String shareTitle;
    /**
     * redflag pairs with redenddate below, matching the redflagid and redenddate columns of the
     * redflag_id table.
     */
    private String redflag;
    private String redenddate;//有效期
    private String priceUrl;

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getPriceUrl() {
        return priceUrl;
    }

    public void setPriceUrl(String priceUrl) {
        this.priceUrl = priceUrl;
    }

    public String getRedenddate() {
        return redenddate;
    }

    public void setRedenddate(String redenddate) {
        this.redenddate = redenddate;
    }

    public String getRedflag() {
        return redflag;
    }

    public void setRedflag(String redflag) {
        this.redflag = redflag;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getSharedState() {
        return sharedState;
    }

    public void setSharedState(String sharedState) {
        this.sharedState = sharedState;
    }

    public String getSharecontext() {
        return sharecontext;
    }

    public void setSharecontext(String sharecontext) {
        this.sharecontext = sharecontext;
    }

    public String getGlobatitle() {
        return globatitle;
    }

    public void setGlobatitle(String globatitle) {
        this.globatitle = globatitle;
    }

    public String getShareicon() {
        return shareicon;
    }

    public void setShareicon(String shareicon) {
        this.shareicon = shareicon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountext() {
        return countext;
    }

    public void setCountext(String countext) {
        this.countext = countext;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLogoIcon() {
        return logoIcon;
    }

    public void setLogoIcon(String logoIcon) {
        this.logoIcon = logoIcon;
    }

    public int getQcount() {
        return qcount;
    }

    public void setQcount(int qcount) {
        this.qcount = qcount;
    }

    public int getSate() {
        return sate;
    }

    public void setSate(int sate) {
        this.sate = sate;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
