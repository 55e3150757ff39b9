/*
 * Serializable holder for tracking parameters: a numeric stat type plus five string fields
 * (cardid, catindex, topicid, activityid, pageindex). Every string field starts as "0", and both
 * argument constructors replace null or empty input with "0". The setters store values unchanged,
 * so only the constructors keep the no-empty rule. The static getStatInfo helper fills in catindex
 * on an existing or new instance.
 */
package com.unicom.zworeader.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 统计信息
 */
public class StatInfo implements Serializable
{
    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = -6011506111746386111L;

    public static final String CATINDEX_SHELF = "06117285";
    public static final String CATINDEX_SHELF_PKG = "06117286";
    public static final String CATINDEX_SIMILA_RECOMMEND = "06117288";
    public static final String CATINDEX_SEEN_RECOMMEND = "06117289";
    public static final String CATINDEX_MY_ORDER = "06117290";
    public static final String CATINDEX_DOWNLOAD = "06117291";
    public static final String CATINDEX_BOOK_MARK = "06117292";
    public static final String CATINDEX_PUSH = "06117293";
    public static final String CATINDEX_H5_FLAG = "06117294";
    public static final String CATINDEX_NOTICE_DIALOG = "06117295";
    public static final String CATINDEX_OPEN_PKG = "06117296";
    public static final String CATINDEX_BANNER = "06117297";
    public static final String CATINDEX_AD = "06117298";
    public static final String CATINDEX_CLOUD_BOOK = "06117262";
    public static final String CATINDEX_READ_HISTORY = "06117261";
    public static final String CATINDEX_SEARCH = "06117263";

    public static final String CATINDEX_CLASSIFICATION = "06117264";
    /** 公告 */
    public static final String CATINDEX_NOTICE = "06117265";
    /** 喜欢*/
    public static final String CATINDEX_LIKE = "06117360";
    public static final String CATINDEX_RANK = "06117361";

    /******************通用参数******************/
    public static final String CATINDEX_DEFAULT_COMIC = "06117406";
    public static final String CATINDEX_DEFAULT_VIDEO = "06117407";

    /**
     * Shared fallback for every string field, both as the initial value and as the replacement for
     * empty input in the constructors.
     */
    private static final String DEFAULT_VALUE = "0";

    //正常
    public static final int STAT_TYPE_DEFAULT = 0;
    //城市站
    public static final int STAT_TYPE_CARD_CITY = 1;

    /**统计类型，默认为0*/
    private int stattype = STAT_TYPE_DEFAULT;
    /**打点的cardid*/
    private String cardid = DEFAULT_VALUE;
    /**统计参数1*/
    private String catindex = DEFAULT_VALUE;
    /**统计参数2*/
    private String topicid = DEFAULT_VALUE;
    /**统计参数3*/
    private String activityid = DEFAULT_VALUE;
    /**统计参数4*/
    private String pageindex = DEFAULT_VALUE;

    /**
     * Leaves every default in place: stattype 0 and all string fields "0".
     */
    public StatInfo(){}

    /**
     * Each string is normalized on its own, so new StatInfo(1, "", null, "t", "", "p") gives
     * cardid "0", catindex "0", topicid "t", activityid "0", pageindex "p".
     */
    public StatInfo(int stattype, String cardid, String catindex, String topicid, String activityid, String pageindex){
        this.stattype = stattype;
        this.cardid = TextUtils.isEmpty(cardid) ? DEFAULT_VALUE : cardid;
        this.catindex = TextUtils.isEmpty(catindex) ? DEFAULT_VALUE : catindex;
        this.topicid = TextUtils.isEmpty(topicid) ? DEFAULT_VALUE : topicid;
        this.activityid = TextUtils.isEmpty(activityid) ? DEFAULT_VALUE : activityid;
        this.pageindex = TextUtils.isEmpty(pageindex) ? DEFAULT_VALUE : pageindex;
    }

    /**
     * Sets only the three given fields, normalized the same way; stattype stays 0 and cardid and
     * pageindex stay "0".
     */
    public StatInfo(String catindex, String topicid, String activityid){
        this.catindex = TextUtils.isEmpty(catindex) ? DEFAULT_VALUE : catindex;
        this.topicid = TextUtils.isEmpty(topicid) ? DEFAULT_VALUE : topicid;
        this.activityid = TextUtils.isEmpty(activityid) ? DEFAULT_VALUE : activityid;
    }

    public String getTopicid() {
        return topicid;
    }

    /**
     * Unlike the constructors, this and the other setters store null or empty values as given.
     */
    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getCatindex()
    {
        return catindex;
    }

    public void setCatindex(String catindex)
    {
        this.catindex = catindex;
    }

    public String getActivityid()
    {
        return activityid;
    }

    public void setActivityid(String activityid)
    {
        this.activityid = activityid;
    }

    public String getPageindex()
    {
        return pageindex;
    }

    public void setPageindex(String pageindex)
    {
        this.pageindex = pageindex;
    }

    public int getStattype() {
        return stattype;
    }

    public void setStattype(int stattype) {
        this.stattype = stattype;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    /**
     * 获取统计信息
     */
    public static StatInfo getStatInfo(StatInfo statInfo, String catindex){
        // The caller's instance is changed in place and returned, so getStatInfo(null,
        // CATINDEX_SEARCH) yields a fresh object with that catindex and "0" everywhere else.
        if (statInfo == null){
            statInfo = new StatInfo();
        }
        statInfo.setCatindex(catindex);
        return statInfo;
    }

    @Override
    public String toString() {
        return "StatInfo{" +
                "stattype=" + stattype +
                ", cardid='" + cardid + '\'' +
                ", catindex='" + catindex + '\'' +
                ", topicid='" + topicid + '\'' +
                ", activityid='" + activityid + '\'' +
                ", pageindex='" + pageindex + '\'' +
                '}';
    }
}
