package unnamed;

import org.json.JSONObject;

/**
 * A column that the home page shows as a dynamic column: one sub-column of the home column
 * ("video_column"), as the EPG's column list gives it.
 */
public class DynamicColumnBean
{
    private String columnCode;

    private String columnName;

    private String columnId;

    private String displayType;

    private String posterUrl;

    private String moreText;

    private String programCode;

    private String type;

    /** Reads one entry of a column list; a missing field is left empty. */
    public static DynamicColumnBean fromJson(JSONObject json)
    {
        DynamicColumnBean bean = new DynamicColumnBean();
        bean.columnCode = json.optString("columncode");
        bean.columnName = json.optString("columnname");
        bean.columnId = json.optString("columnid", bean.columnCode);
        bean.displayType = json.optString("displaytype");
        bean.posterUrl = json.optString("posterfilelist");
        bean.moreText = json.optString("moretext");
        bean.programCode = json.optString("programcode");
        bean.type = json.optString("type");
        return bean;
    }

    public String getColumnCode()
    {
        return columnCode;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public String getColumnId()
    {
        return columnId;
    }

    public String getDisplayType()
    {
        return displayType;
    }

    public String getPosterUrl()
    {
        return posterUrl;
    }

    /** The text of the column's "more" entry; empty when the column has none. */
    public String getMoreText()
    {
        return moreText;
    }

    /** The programme the "more" entry opens. */
    public String getProgramCode()
    {
        return programCode;
    }

    /** The column's type: "Movie" for a column of films. */
    public String getType()
    {
        return type;
    }
}
