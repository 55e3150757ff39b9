package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A sub-column of a VOD column as the EPG lists it ("item" of a column with sub-columns): its code,
 * name, root (parent) column and first programmes ("data").
 */
public class VideoColumnBean {

    private String columnCode = "";
    private String columnName = "";
    private String rootColumnCode = "";
    private ArrayList<VideoBean> videos = new ArrayList<VideoBean>();

    /** Reads one sub-column; null for a null object. */
    public static VideoColumnBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoColumnBean bean = new VideoColumnBean();
        bean.columnCode = json.optString("columncode");
        bean.columnName = json.optString("columnname");
        bean.rootColumnCode = json.optString("parentcode");
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            bean.videos.add(VideoBean.fromJson(data.optJSONObject(i)));
        }
        return bean;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getRootColumnCode() {
        return rootColumnCode;
    }

    public ArrayList<VideoBean> getVideos() {
        return videos;
    }
}
