package unnamed;

import org.json.JSONObject;

/**
 * A banner of the home page (sdk_gethomebanner.jsp): its title, image and the link it opens;
 * the link type says what the link source names (a movie or series code, a channel, a page …).
 */
public class BannerBean
{
    private String bannerCode;

    private String bannerName;

    private String imageUrl;

    private String sequence;

    private String linkType;

    private String linkSource;

    /** Reads one banner; a missing field is left empty. */
    public static BannerBean fromJson(JSONObject json)
    {
        BannerBean bean = new BannerBean();
        bean.bannerCode = json.optString("bannercode");
        bean.bannerName = json.optString("bannername");
        bean.imageUrl = json.optString("imageurl");
        bean.sequence = json.optString("sortindex");
        bean.linkType = json.optString("linktype");
        bean.linkSource = json.optString("linkcode");
        return bean;
    }

    public static BannerBean createFromJson(JSONObject json)
    {
        return fromJson(json);
    }

    public String getBannerName()
    {
        return bannerName;
    }

    public String getTitle()
    {
        return bannerName;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getSequence()
    {
        return sequence;
    }

    /** The banner's sortindex, as getSequence. */
    public String getSortIndex()
    {
        return sequence;
    }

    public String getLinkType()
    {
        return linkType;
    }

    public String getLinkSource()
    {
        return linkSource;
    }

    public String getLinkUrl()
    {
        return linkSource;
    }
}
