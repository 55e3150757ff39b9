/*
 * Builds a bean from one JSON item of a channel detail reply, reading each field by its lower-case
 * key, and exposes the fields through getters. Two fields can change after parsing: the auth flag,
 * which can override what the reply said, and the VIP flag, which parse never reads and which
 * stays null until setVipFlag is called.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One play address of a live channel as the EPG's channel detail gives it: the channel's fields,
 * the URL with its definition (urltype) and whether the user may play it (authflag, "0" yes).
 */
public class PlayChannelBean {

    private String channelCode;
    private String contentCode;
    private String channelName;
    private String columnCode;
    private String telecomCode;
    private String mixNo;
    private String programName;
    private String isProtection;
    private String supportTimeShift;
    private String tsAvailable;
    private String ratingId;
    private String posterImage;
    private String adContent;
    private String playUri;
    private String urlType;
    private String authFlag;
    private String vipFlag;

    /** Reads one item of the channel detail's data; a missing field is left empty. */
    public static PlayChannelBean parse(JSONObject item) {
        if (item == null) {
            return null;
        }
        PlayChannelBean bean = new PlayChannelBean();
        bean.channelCode = item.optString("channelcode");
        // optString with a fallback uses the fallback only when the key is absent or JSON null; a
        // present empty string is kept. So an item with channelcode "C1" and no contentcode gets
        // contentCode "C1".
        bean.contentCode = item.optString("contentcode", bean.channelCode);
        bean.channelName = item.optString("channelname");
        bean.columnCode = item.optString("columncode");
        bean.telecomCode = item.optString("telecomcode");
        bean.mixNo = item.optString("mixno");
        // Same fallback rule: without programname, the channel's name is used.
        bean.programName = item.optString("programname", bean.channelName);
        bean.isProtection = item.optString("isprotection");
        bean.supportTimeShift = item.optString("supporttimeshift");
        bean.tsAvailable = item.optString("tsavailable");
        bean.ratingId = item.optString("ratingid");
        bean.posterImage = item.optString("posterimage");
        bean.adContent = item.optString("adcontent");
        // Prefers playurl, then url, else the empty string. For an item holding only url "u", with
        // urltype absent and definition "2", playUri is "u" and urlType is "2".
        bean.playUri = item.optString("playurl", item.optString("url"));
        bean.urlType = item.optString("urltype", item.optString("definition"));
        // An item without authflag is read as "0"; setAuthFlag can replace it after parsing.
        bean.authFlag = item.optString("authflag", "0");
        return bean;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public String getTelecomCode() {
        return telecomCode;
    }

    public String getMixNo() {
        return mixNo;
    }

    public String getProgramName() {
        return programName;
    }

    public String getIsProtection() {
        return isProtection;
    }

    public String getSupportTimeShift() {
        return supportTimeShift;
    }

    public String getTsAvailable() {
        return tsAvailable;
    }

    public String getRatingId() {
        return ratingId;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public String getAdContent() {
        return adContent;
    }

    public String getPlayUri() {
        return playUri;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    /** "1" when the channel belongs to a VIP product. */
    public String getProductVip() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }
}
