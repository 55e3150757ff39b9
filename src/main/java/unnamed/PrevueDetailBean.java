package unnamed;

import org.json.JSONObject;

/**
 * One play address of a catch-up programme as the EPG's programme detail gives it: the
 * programme's fields, the URL with its definition (urltype) and whether the user may play it
 * (authid, "0" yes).
 */
public class PrevueDetailBean {

    private String contentCode;
    private String prevueName;
    private String channelCode;
    private String columnCode;
    private String telecomCode;
    private String beginTime;
    private String endTime;
    private String isProtection;
    private String ratingId;
    private String playUrl;
    private String urlType;
    private String authId;
    private String authFlag;

    /** Reads one item of the programme detail's data; a missing field is left empty. */
    public static PrevueDetailBean parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        PrevueDetailBean bean = new PrevueDetailBean();
        bean.contentCode = item.optString("prevuecode", item.optString("contentcode"));
        bean.prevueName = item.optString("prevuename");
        bean.channelCode = item.optString("channelcode");
        bean.columnCode = item.optString("columncode");
        bean.telecomCode = item.optString("telecomcode");
        bean.beginTime = item.optString("begintime");
        bean.endTime = item.optString("endtime");
        bean.isProtection = item.optString("isprotection");
        bean.ratingId = item.optString("ratingid");
        bean.playUrl = item.optString("playurl", item.optString("url"));
        bean.urlType = item.optString("urltype", item.optString("definition"));
        bean.authId = item.optString("authid", "0");
        return bean;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getPrevueName() {
        return prevueName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public String getTelecomCode() {
        return telecomCode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsProtection() {
        return isProtection;
    }

    public String getRatingId() {
        return ratingId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getAuthId() {
        return authId;
    }

    /** "1" when the programme's channel belongs to a VIP product. */
    public String getProductVip() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }
}
