/*
 * Holds what one home-page column needs to render: its identity fields, a recommended item, and
 * one list for each kind of content, which loaders fill through setters. Every field stays null,
 * or 0 for the page count, until its setter runs. Getters return the stored lists and map
 * themselves, so callers share them with this bean. Several getters go by other names than their
 * fields; for example, getBanners returns bannerList and getPageVideoMap returns pageCache.
 */
package unnamed;

import com.talletia.iptvclient.android.common.javabean.models.AcrossAD;
import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.common.javabean.models.PrevueBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One column of the home page: its type (banner, recommended channels, programmes or catch-up,
 * ads, upcoming subscriptions, a dynamic column) and the data that its load filled in.
 */
public class HomeColumnBean
{
    /**
     * Read through both getColumnType and getType, which return the same value.
     */
    private String columnType;

    private String columnCode;

    private String columnName;

    private String columnId;

    private String displayType;

    private String posterUrl;

    /**
     * Read back through getRecTitle.
     */
    private String recName;

    private String recChannelId;

    private String recVideoName;

    private String recProgramCode;

    /**
     * Returned by getBanners.
     */
    private ArrayList<BannerBean> bannerList;

    private ArrayList<Channel> channelList;

    private ArrayList<AcrossAD> acrossAdList;

    private ArrayList<VideoBean> videoList;

    /**
     * Catch-up programmes, returned by getPrevueList.
     */
    private ArrayList<PrevueBean> tvodList;

    /**
     * Ad links, returned by getLinkItems.
     */
    private ArrayList<LinkItem> adList;

    private ArrayList<String> subscribeList;

    private OnlineVodBean onlineVod;

    /**
     * Returned by getHorizontalBanner.
     */
    private VideoBean firstVideo;

    /**
     * Video lists keyed by a page string; getTotalPageCount gives the number of pages a pager can
     * expect to find here.
     */
    private HashMap<String, ArrayList<VideoBean>> pageCache;

    /**
     * 0 until setTotalPageCount runs, so a column that was never paged reports no pages.
     */
    private int totalPageCount;

    public String getColumnType()
    {
        return columnType;
    }

    public String getType()
    {
        return columnType;
    }

    public void setColumnType(String columnType)
    {
        this.columnType = columnType;
    }

    public String getColumnCode()
    {
        return columnCode;
    }

    public void setColumnCode(String columnCode)
    {
        this.columnCode = columnCode;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setDisplayType(String displayType)
    {
        this.displayType = displayType;
    }

    public void setPosterUrl(String posterUrl)
    {
        this.posterUrl = posterUrl;
    }

    public String getRecTitle()
    {
        return recName;
    }

    public void setRecName(String recName)
    {
        this.recName = recName;
    }

    public String getRecChannelId()
    {
        return recChannelId;
    }

    public void setRecChannelId(String recChannelId)
    {
        this.recChannelId = recChannelId;
    }

    public String getRecVideoName()
    {
        return recVideoName;
    }

    public String getRecProgramCode()
    {
        return recProgramCode;
    }

    /**
     * Null until setBannerList runs, so callers must check before iterating.
     */
    public ArrayList<BannerBean> getBanners()
    {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerBean> bannerList)
    {
        this.bannerList = bannerList;
    }

    public ArrayList<Channel> getChannelList()
    {
        return channelList;
    }

    public void setChannelList(ArrayList<Channel> channelList)
    {
        this.channelList = channelList;
    }

    public ArrayList<AcrossAD> getAcrossAdList()
    {
        return acrossAdList;
    }

    public void setAcrossAdList(ArrayList<AcrossAD> acrossAdList)
    {
        this.acrossAdList = acrossAdList;
    }

    public ArrayList<VideoBean> getVideoList()
    {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoBean> videoList)
    {
        this.videoList = videoList;
    }

    public ArrayList<PrevueBean> getPrevueList()
    {
        return tvodList;
    }

    public void setTvodList(ArrayList<PrevueBean> tvodList)
    {
        this.tvodList = tvodList;
    }

    public ArrayList<LinkItem> getLinkItems()
    {
        return adList;
    }

    public void setAdList(ArrayList<LinkItem> adList)
    {
        this.adList = adList;
    }

    public ArrayList<String> getSubscribeList()
    {
        return subscribeList;
    }

    public void setSubscribeList(ArrayList<String> subscribeList)
    {
        this.subscribeList = subscribeList;
    }

    public OnlineVodBean getOnlineVod()
    {
        return onlineVod;
    }

    public void setOnlineVod(OnlineVodBean onlineVod)
    {
        this.onlineVod = onlineVod;
    }

    /**
     * Returns the same VideoBean that setFirstVideo stored.
     */
    public VideoBean getHorizontalBanner()
    {
        return firstVideo;
    }

    public void setFirstVideo(VideoBean firstVideo)
    {
        this.firstVideo = firstVideo;
    }

    /**
     * The same map instance given to setPageCache; entries a caller adds are visible to every
     * other holder of this bean.
     */
    public HashMap<String, ArrayList<VideoBean>> getPageVideoMap()
    {
        return pageCache;
    }

    public void setPageCache(HashMap<String, ArrayList<VideoBean>> pageCache)
    {
        this.pageCache = pageCache;
    }

    public int getTotalPageCount()
    {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount)
    {
        this.totalPageCount = totalPageCount;
    }
}
