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

    /** Reads one entry of a column list; a missing field is left empty. */
    public static DynamicColumnBean fromJson(JSONObject json)
    {
        DynamicColumnBean bean = new DynamicColumnBean();
        bean.columnCode = json.optString("columncode");
        bean.columnName = json.optString("columnname");
        bean.columnId = json.optString("columnid", bean.columnCode);
        bean.displayType = json.optString("displaytype");
        bean.posterUrl = json.optString("posterfilelist");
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
}
