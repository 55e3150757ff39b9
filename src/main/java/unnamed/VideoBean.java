/*
 * Turns one programme object of a JSON reply into a bean of plain strings. For each field it tries
 * a list of key names in turn and keeps the first that holds text. fromJson fills the fields
 * through opt, then copies id, title, poster, star level, type, column, content code and rating id
 * into the Video it extends, so the two views of the bean agree right after parsing. Many getters
 * are aliases, with several names reading one field. The setters change only this class's field,
 * not the Video copy.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.models.Video;

import org.json.JSONObject;

/**
 * A programme as a VOD list or a recommendation gives it. The EPG names its fields programcode,
 * programname, programtype, columncode, posterfilelist …; a recommendation names the same ones
 * code, name, type, parentcode, imageurl. Every getter answers "" for a field the reply lacks.
 * It is a Video: id, title, poster and star level are the Video's.
 */
public class VideoBean extends Video {

    /**
     * Each field starts as "", so a bean made by new or by fromJson(null) answers "" from every
     * getter.
     */
    private String code = "";
    private String name = "";
    private String shortName = "";
    private String subName = "";
    private String type = "";
    private String columnCode = "";
    private String contentCode = "";
    private String imageUrl = "";
    private String seriesNum = "";
    private String updateNum = "";
    private String keywords = "";
    private String chargeType = "";
    private String rating = "";
    private String ratingId = "";
    private String cpId = "";
    private String source = "";

    /** The bean of one list item; a field missing under every name stays "". */
    public static VideoBean fromJson(JSONObject json) {
        VideoBean bean = new VideoBean();
        if (json == null) {
            return bean;
        }
        // Key order decides which value wins when a reply carries several: a reply with
        // programcode "A1" and code "B2" gives code "A1".
        bean.code = opt(json, "programcode", "code", "id");
        bean.name = opt(json, "programname", "name", "title");
        bean.shortName = opt(json, "shortname", "shorttitle");
        bean.subName = opt(json, "subname", "subtitle");
        bean.type = opt(json, "programtype", "type", "videotype", "contenttype");
        bean.columnCode = opt(json, "columncode", "parentcode", "categorycode");
        bean.contentCode = opt(json, "contentcode");
        bean.imageUrl = opt(json, "posterfilelist", "imageurl", "posterurl", "poster");
        bean.seriesNum = opt(json, "seriesnum", "totalnum", "totalepisode");
        // seriesnum is the last fallback here as well, so a reply whose only count is seriesnum
        // "20" gives both seriesNum and updateNum "20".
        bean.updateNum = opt(json, "updatenum", "latestepisode", "updateinfo", "seriesnum");
        bean.keywords = opt(json, "wgkeywords", "keywords");
        bean.chargeType = opt(json, "chargetype", "isvip");
        bean.rating = opt(json, "starlevel", "rating");
        bean.ratingId = opt(json, "ratingid");
        // These copies are taken once, so later calls to setProgramCode, setProgramType or
        // setColumnCode leave the Video values as parsed.
        bean.setId(bean.code);
        bean.setTitle(bean.name);
        bean.setPosterImg(bean.imageUrl);
        bean.setStarLevel(bean.rating);
        bean.setProgramtype(bean.type);
        bean.setColumncode(bean.columnCode);
        bean.setContentCode(bean.contentCode);
        bean.setRatingID(bean.ratingId);
        // cpId and source have no Video counterpart and are read into this class only.
        bean.cpId = opt(json, "cpcode", "cpid", "blockcode");
        bean.source = opt(json, "cpname", "source");
        return bean;
    }

    /**
     * optString with a default of "" never returns null here, and the literal text "null" counts
     * as absent like an empty value, so such a key falls through to the next name. When every name
     * fails the result is "". Example: {"code":"null","id":"7"} read with the names code, id gives
     * "7".
     */
    private static String opt(JSONObject json, String... names) {
        for (String n : names) {
            String v = json.optString(n, "");
            if (!v.isEmpty() && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }

    public String getProgramCode() {
        return code;
    }

    /**
     * Changes the value read by getProgramCode and getCode only; the Video id set in fromJson
     * keeps the parsed code.
     */
    public void setProgramCode(String programCode) {
        code = programCode;
    }

    public String getCode() {
        return code;
    }

    public String getProgramName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortTitle() {
        return shortName;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubTitle() {
        return subName;
    }

    public String getProgramType() {
        return type;
    }

    public void setProgramType(String programType) {
        type = programType;
    }

    public String getVideoType() {
        return type;
    }

    public String getType() {
        return type;
    }

    public String getContentType() {
        return type;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getParentCode() {
        return columnCode;
    }

    public String getCategoryCode() {
        return columnCode;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPosterUrl() {
        return imageUrl;
    }

    public String getPoster() {
        return imageUrl;
    }

    public String getPosterPath() {
        return imageUrl;
    }

    public String getSeriesNum() {
        return seriesNum;
    }

    public String getTotalNum() {
        return seriesNum;
    }

    public String getTotalEpisode() {
        return seriesNum;
    }

    public String getTotalSeries() {
        return seriesNum;
    }

    /**
     * Reads seriesNum, the same field as getSeriesNum and getTotalNum, not updateNum.
     */
    public String getTotalUpdate() {
        return seriesNum;
    }

    public String getUpdateNum() {
        return updateNum;
    }

    public String getUpdateText() {
        return updateNum;
    }

    public String getUpdateInfo() {
        return updateNum;
    }

    public String getLatestEpisode() {
        return updateNum;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getFreeKeywords() {
        return keywords;
    }

    public String getWgKeywords() {
        return keywords;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getRating() {
        return rating;
    }

    public String getRatingId() {
        return ratingId;
    }

    public String getCpId() {
        return cpId;
    }

    /**
     * Same field as getCpId, which fromJson fills from the blockcode key only when cpcode and cpid
     * are both missing or empty.
     */
    public String getBlockCode() {
        return cpId;
    }

    public String getSource() {
        return source;
    }
}
