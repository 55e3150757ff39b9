package unnamed;

import org.json.JSONObject;

/**
 * A programme the user subscribed to before it comes online (sdk_upcomingquery.jsp): its codes,
 * its name and the day it comes online (yyyyMMdd...). A list of them may hold date rows
 * (isDateTitle) that head the programmes of a day.
 */
public class OrderBean {

    private String programCode;

    private String contentCode;

    private String name;

    private String releaseDate;

    private boolean dateTitle;

    /** A subscription of an EPG reply; null when it names no programme. */
    public static OrderBean fromJson(JSONObject json) {
        if (json == null || json.optString("programcode").isEmpty()) {
            return null;
        }
        OrderBean bean = new OrderBean();
        bean.programCode = json.optString("programcode");
        bean.contentCode = json.optString("contentcode");
        bean.name = json.optString("programname");
        bean.releaseDate = json.optString("onlinetime").replaceAll("[^0-9]", "");
        return bean;
    }

    public static OrderBean fromJsonObject(JSONObject json) {
        return fromJson(json);
    }

    /** A row heading the programmes that come online on the day of releaseDate. */
    public static OrderBean dateTitle(String releaseDate) {
        OrderBean bean = new OrderBean();
        bean.releaseDate = releaseDate;
        bean.dateTitle = true;
        return bean;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getName() {
        return name;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public boolean isDateTitle() {
        return dateTitle;
    }
}
