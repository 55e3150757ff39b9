package unnamed;

import org.json.JSONObject;

/**
 * A channel the user keeps among the favourites of the set-top box (favoritetype 5).
 */
public class StbFavoriteBean {

    private String channelcode;

    private String channelname;

    public static StbFavoriteBean fromJson(JSONObject json) {
        StbFavoriteBean bean = new StbFavoriteBean();
        bean.channelcode = json.optString("contentcode", json.optString("channelcode"));
        bean.channelname = json.optString("channelname", json.optString("programname"));
        return bean;
    }

    public String getChannelcode() {
        return channelcode;
    }

    public String getChannelname() {
        return channelname;
    }
}
