package unnamed;

import org.json.JSONObject;

/**
 * A subscription to a programme that is not online yet, as sdk_upcomingquery.jsp lists it.
 */
public class OrderBean
{
    private String contentCode;

    /** Reads one subscription; null when it names no content. */
    public static OrderBean fromJson(JSONObject json)
    {
        String contentCode = json.optString("contentcode");
        if (contentCode.isEmpty())
        {
            return null;
        }
        OrderBean bean = new OrderBean();
        bean.contentCode = contentCode;
        return bean;
    }

    public String getContentCode()
    {
        return contentCode;
    }
}
