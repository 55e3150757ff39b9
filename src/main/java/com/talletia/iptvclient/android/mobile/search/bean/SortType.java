/*
 * Names the sort orders for channel, program guide, favorite, consumption record, product content,
 * NPVR, column, keyword search and VOD lists, each carrying an integer code read through
 * getIntValue. Codes are unique only within a group: 1 alone belongs to many constants, so a code
 * cannot be mapped back to a single constant without knowing which list it applies to. toList
 * exposes the constants in declaration order.
 */
package com.talletia.iptvclient.android.mobile.search.bean;

import java.util.ArrayList;
import java.util.List;

public enum SortType {

    /**
     * 升序
     */
    TYPE_SORTTYPE_UP(1),

    /**
     * 降序
     */
    TYPE_SORTTYPE_DOWN(2),

    /**
     * 按频道号排序
     */
    TYPE_SORTTYPE_CHANNEL_LIST_BY_MIXNO(1),
    /**
     * 按频道名称排序
     */
    TYPE_SORTTYPE_CHANNEL_LIST_BY_CHANNELNAME(2),
    /**
     * 预告单排序方式 (按开始时间排序)
     */
    TYPE_SORTTYPE_PREVUE_LIST_BY_BEGINTIME(1),
    /**
     * 预告单排序方式 (按结束时间排序)
     */
    TYPE_SORTTYPE_PREVUE_LIST_BY_ENDTIME(2),

    //************************ 收藏夹排序方式 ***************************
    /**
     * 按创建时间排序
     */
    TYPE_SORTTYPE_FAVORITE_LIST_BY_CREATETIME(1),
    /**
     * 按频道号排序
     */
    TYPE_SORTTYPE_FAVORITE_LIST_BY_CHANNELMIXNO(2),
    /**
     * 按收藏名称排序
     */
    TYPE_SORTTYPE_FAVORITE_LIST_BY_FAVORITENAME(3),
    /**
     * 收藏目录按创建时间排序
     */
    TYPE_SORTTYPE_FAVORITEDIR_LIST_BY_CREATETIME(1),
    /**
     * 收藏目录按目录名称排序
     */
    TYPE_SORTTYPE_FAVORITEDIR_LIST_BY_DIRNAME(2),

    //************************** 用户消费记录排序方式 ***************************
    /**
     * 按名称排序
     */
    TYPE_SORTTYPE_USERCONSUME_LIST_BY_NAME(0),
    /**
     * 按价格排序
     */
    TYPE_SORTTYPE_USERCONSUME_LIST_BY_PRICE(1),
    /**
     * 按名称升序
     */
    TYPE_SORTTYPE_USERCONSUME_LIST_BY_NAME_UP(0),
    /**
     * 按名称降序
     */
    TYPE_SORTTYPE_USERCONSUME_LIST_BY_NAME_DOWN(1),
    /**
     * 按价格升序
     */
    TYPE_SORTTYPE_USERCONSUME_LIST_BY_PRICE_UP(2),
    /**
     * 按价格降序
     */
    TYPE_SORTTYPE_USERCONSUME_LIST_BY_PRICE_DOWN(3),
    //***************** 产品包下内容排序方式 ***************************
    /**
     * 按内容类型排序
     */
    TYPE_SORTTYPE_PRODUCT_CONTENT_LIST_BY_CONTENTTYPE(1),
    /**
     * 按栏目编号排序
     */
    TYPE_SORTTYPE_PRODUCT_CONTENT_LIST_BY_COLUMNCODE(2),
    /**
     * 按内容名称排序
     */
    TYPE_SORTTYPE_PRODUCT_CONTENT_LIST_BY_CONTENTNAME(3),

    /**
     * NPVR列表按频道名称排序
     */
    TYPE_SORTTYPE_NPVR_LIST_BY_CHANNELNAME(1),

    /**
     * NPVR列表按节目名称排序
     */
    TYPE_SORTTYPE_NPVR_LIST_BY_PROGRAMNAME(2),

    /**
     * NPVR列表按已录制时长排序
     */
    TYPE_SORTTYPE_NPVR_LIST_BY_ELAPSEDTIME(3),

    /**
     * NPVR列表按开始时间排序
     */
    TYPE_SORTTYPE_NPVR_LIST_BY_RECORDBEGINTIME(4),

    /**
     * 栏目列表按栏目名称升序排序
     */
    TYPE_SORTTYPE_CLOUMN_LIST_BY_NAME_UP(13),

    //关键字检索排序方式
    TYPE_SORTTYPE_KEYWORDS_SEARCH_LIKE(0),
    /**
     * These keyword search orders are coded 0 to 2 in declaration order, numbers also used by
     * constants of other groups.
     */
    TYPE_SORTTYPE_KEYWORDS_SEARCH_HOT(1),
    TYPE_SORTTYPE_KEYWORDS_SEARCH_ALPHA_UP(2),

    /**
     * VOD降序排序
     */
    TYPE_SORTTYPE_VOD_DOWN(0),
    /**
     * VOD按照演员升序排列
     */
    TYPE_SORTTYPE_VOD_ACTOR_UP(1),
    /**
     * VOD按照导演升序排列
     */
    TYPE_SORTTYPE_VOD_DOCOTR_IP(2),
    /**
     * 按照节目名称升序排列
     */
    TYPE_SORTTYPE_PROGRAME_NAME_UP(3),

    /**
     * 按照剧集序号升序排列
     */
    TYPE_SORTTYPE_SERIES_NUM_IP(4),
    /**
     * 按照索引升序排列
     */
    TYPE_SORTTYPE_INDEX(5),

    TYPE_SORTTYPE_VOD_CREATE_TIME_DOWN(6),

    /**
     * Shares code 13 with TYPE_SORTTYPE_CLOUMN_LIST_BY_NAME_UP, so getIntValue alone cannot tell
     * the two apart.
     */
    TYPE_SORTTYPE_VOD_NAME_UP(13);

    /**
     * The code given in each constant's declaration; final, so it never changes at runtime.
     */
    private final int mValue;

    SortType(int iValue) {
        this.mValue = iValue;
    }

    public int getIntValue() {
        return this.mValue;
    }

    /**
     * Builds a new ArrayList from values() on each call, in declaration order, so the caller may
     * change the returned list without affecting the enum or later calls.
     */
    public static List<SortType> toList() {
        SortType[] types = SortType.values();
        List<SortType> listValues = new ArrayList<SortType>();
        for (SortType item : types) {
            listValues.add(item);
        }

        return listValues;
    }
}
