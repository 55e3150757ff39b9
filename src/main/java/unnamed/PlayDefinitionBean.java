package unnamed;

import org.json.JSONObject;

/**
 * One definition of a programme's play addresses: its url and definition ("1" standard, "2" and
 * "4" high), with the programme's auth id, column, content code and type.
 */
public class PlayDefinitionBean {

    private String url;
    private String definition;
    private String breakpoint;
    private String authId;
    private String columnCode;
    private String contentCode;
    private String programType;

    /** Reads one entry of the play reply's "data"; null for a null object. */
    public static PlayDefinitionBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PlayDefinitionBean bean = new PlayDefinitionBean();
        bean.url = json.optString("url");
        bean.definition = json.optString("definition");
        bean.breakpoint = json.optString("breakpoint");
        bean.authId = json.optString("authid");
        bean.columnCode = json.optString("columncode");
        bean.contentCode = json.optString("contentcode");
        bean.programType = json.optString("programtype");
        return bean;
    }

    public String getUrl() {
        return url;
    }

    public String getDefinition() {
        return definition;
    }

    public String getBreakpoint() {
        return breakpoint;
    }

    public String getAuthId() {
        return authId;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getProgramType() {
        return programType;
    }
}
