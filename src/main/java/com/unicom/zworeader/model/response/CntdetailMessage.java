/*
 * Holds the detail data of one content item as plain fields, most of them strings that start as ""
 * and are filled through setters, then read through getters, some of which turn an empty value
 * into "0" or parse it to a number. Price and order decisions combine several fields: getFee_2g
 * weighs activetype, limitpronum and subcntnum to choose between fee_2g_active and fee_2g;
 * isNeedOrder adds chargetype and isordered; hasActive checks activetype against activiInt. Int
 * setters store the number as a decimal string and int getters parse it back, so a non-numeric
 * stored string makes those getters throw NumberFormatException. Instances can be written by Java
 * serialization and copied with clone.
 */
package com.unicom.zworeader.model.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing Cloneable is what lets clone() below call super.clone() without it throwing
 * CloneNotSupportedException.
 */
public class CntdetailMessage implements Serializable, Cloneable {

    /**
     * Fixed at 1L; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private boolean downloadflag;
    private String audittime = "";
    private String createtime = "";
    private String cntindex = "";
    private String cntid = "";
    private String cntname = "";
    private String authorid = "";
    private String authorname = "";
    private String catalogindex = "";
    private String catalogname = "";
    private String chargetype = "";
    private String fee_2g = "";
    private String fee_3g = "";
    private String fee_2g_active = "";
    private String fee_3g_active = "";
    private String fee_wo_active = "";
    private String catindex = "";
    private String catname = "";
    private String shortdesc = "";
    private String longdesc = "";
    private String uacount = "";
    private String size = "";
    private String favcount = "";
    private String magazineName = "";
    private String magazineSerialNumber = "";
    private boolean isfavorite = false;
    private String downloadcount = "";
    private String comcount = "";
    private String finishflag = "";
    private String price = "";
    private String upcount = "";
    private String downcount = "";
    private String division = "";
    private String divisiontype = "";
    private String chapternum = "";
    private String serialnewestchaptitle = "";
    private String tomeflag = "";
    private String beginchapter = "";
    private CntdetailProductpkg productpkg;
    private String productid = "";
    private String cnttype = "";
    private String wordcount = "";
    private String downloadmessage = "";
    private String isordered = "";
    private int isRealBuy = 0;// 是否真正购买，没有下载过的，还需要调用下载接口
    private String isbn = "";
    private String joinpkgflag2 = ""; //是否属于该包 1是，0否
    private String bookprice = ""; //书银价格
    private String bookiconpath = "";
    private String strauthorindex = "";
    private int callcount; //被引用次数
    private String discountindex = "";
    /**
     * Unlike most string fields this starts as null; getSerialnewestchap maps null or empty to
     * "0".
     */
    private String serialnewestchap;  //最新期刊号
    private String servicekey = "";

    public String getIsEntBookFlag() {
        return isEntBookFlag;
    }

    public String getEntFreedesc() {
        return freedesc;
    }

    public void setIsEntBookFlag(String isEntBookFlag) {
        this.isEntBookFlag = isEntBookFlag;
    }

    /**
     * No initializer, so getIsEntBookFlag returns null until setIsEntBookFlag is called.
     */
    private String isEntBookFlag;
    private String freedesc;

    public String getPcataindex() {
        return pcataindex;
    }

    public void setPcataindex(String pcataindex) {
        this.pcataindex = pcataindex;
    }

    private String pcataindex;

    public String getPcataid() {
        return pcataid;
    }

    public void setPcataid(String pcataid) {
        this.pcataid = pcataid;
    }

    private String pcataid;

    public String getPcataname() {
        return pcataname;
    }

    public void setPcataname(String pcataname) {
        this.pcataname = pcataname;
    }

    private String pcataname;

    /**
     * 非免费、2G原价不为0、活动类型不是4或5、且未订购时需要付费
     *
     * @return 书籍是否需要付费
     */
    public static boolean isNeedOrder(CntdetailMessage cntMsg) {
        // Needs a non-null cntMsg. chargetype and isordered go through getters that map empty to
        // "0", but the fee is compared raw, so an empty or null fee_2g is not "0" and counts as
        // paid. Example: chargetype "", fee_2g "3", activetype "6", isordered "": "0" is not "1",
        // "3" is not "0", 6 is neither 4 nor 5, "0" is not "1", so the result is true. With
        // activetype "5" it is false whatever the fee.
        return !"1".equals(cntMsg.getChargetype()) && !"0".equals(cntMsg.getFee_2g_Original())
                && 4 != cntMsg.getActivetype() && 5 != cntMsg.getActivetype() && !"1".equals(cntMsg.getIsordered());
    }

    public String getCatalogindex() {
        return catalogindex;
    }

    public void setCatalogindex(String catalogindex) {
        this.catalogindex = catalogindex;
    }

    /**
     * Starts as null, unlike the "" defaults above, and getFee_wo returns it unchanged.
     */
    private String fee_wo;
    private String publisher = "";
    private String dsbPkgindex;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long ntcatalogindex;
    private String ntcatalogname;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDsbPkgindex() {
        return dsbPkgindex;
    }

    public void setDsbPkgindex(String dsbPkgindex) {
        this.dsbPkgindex = dsbPkgindex;
    }

    public long getNtcatalogindex() {
        return ntcatalogindex;
    }

    public void setNtcatalogindex(long ntcatalogindex) {
        this.ntcatalogindex = ntcatalogindex;
    }

    public String getNtcatalogname() {
        return ntcatalogname;
    }

    public void setNtcatalogname(String ntcatalogname) {
        this.ntcatalogname = ntcatalogname;
    }

    /**
     * A primitive float, 0 until set.
     */
    private float starlevel;

    public List<IconFile> getIconfile() {
        return iconfile;
    }

    public void setIconfile(List<IconFile> iconfile) {
        this.iconfile = iconfile;
    }

    private List<IconFile> iconfile;

    public float getStarlevel() {
        return starlevel;
    }

    public void setStarlevel(float starlevel) {
        this.starlevel = starlevel;
    }

    private String broadcastname; //关联阅读名称，返回null表示无关联阅读

    public String getBroadcastname() {
        return broadcastname;
    }

    public void setBroadcastname(String broadcastname) {
        this.broadcastname = broadcastname;
    }

    public String getRelatetioncntindex() {
        return relatetioncntindex;
    }

    public void setRelatetioncntindex(String relatetioncntindex) {
        this.relatetioncntindex = relatetioncntindex;
    }

    public String getBroadcastindex() {
        return broadcastindex;
    }

    public void setBroadcastindex(String broadcastindex) {
        this.broadcastindex = broadcastindex;
    }

    private String relatetioncntindex;
    private String broadcastindex; //关联阅读index
    private String publishflag = "";

    public String getPublishflag() {
        return publishflag;
    }

    public void setPublishflag(String publishflag) {
        this.publishflag = publishflag;
    }

    public String getStrauthorindex() {
        return strauthorindex;
    }

    public void setStrauthorindex(String strauthorindex) {
        this.strauthorindex = strauthorindex;
    }

    public String getBookprice() {
        // Only the exact string "0" becomes ""; values such as "0.0", "" or null are returned as
        // stored.
        return "0".equals(bookprice) ? "" : bookprice;
    }

    public void setBookprice(String bookprice) {
        this.bookprice = bookprice;
    }

    public String getJoinpkgflag2() {
        return joinpkgflag2;
    }

    public void setJoinpkgflag2(String joinpkgflag2) {
        this.joinpkgflag2 = joinpkgflag2;
    }

    public String getSerialnewestchap() {
        // Null or empty gives "0", so callers get a string that can be parsed as a number.
        return TextUtils.isEmpty(serialnewestchap) ? "0" : serialnewestchap;
    }

    public void setSerialnewestchap(String serialnewestchap) {
        this.serialnewestchap = serialnewestchap;
    }

    public String getProductpkgindex() {
        return productpkgindex;
    }

    public void setProductpkgindex(String productpkgindex) {
        this.productpkgindex = productpkgindex;
    }

    /**
     * The declaration sits below its accessors; the position has no effect in Java.
     */
    private String productpkgindex = "";

    public CntdetailProductpkg getProductpkg() {
        return productpkg;
    }

    public void setProductpkg(CntdetailProductpkg productpkg) {
        this.productpkg = productpkg;
    }

    public String getDownloadmessage() {
        return downloadmessage;
    }

    public void setDownloadmessage(String downloadmessage) {
        this.downloadmessage = downloadmessage;
    }

    public int getCallcount() {
        return callcount;
    }

    public String getWordcount() {
        return wordcount;
    }

    public void setWordcount(String wordcount) {
        this.wordcount = wordcount;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getCnttype() {
        // Null or empty becomes "0"; isSerializingMagazine reads through this, so an unset type
        // never equals "3".
        return TextUtils.isEmpty(cnttype) ? "0" : cnttype;
    }

    public void setCnttype(String cnttype) {
        this.cnttype = cnttype;
    }

    public boolean isSerializingMagazine() {
        // True only for cnttype "3" with finishflag anything but "1", including "" and null.
        return TextUtils.equals(getCnttype(), "3") && (!TextUtils.equals(getFinishflag(), "1"));
    }

    public boolean isSerializingOcf() {
        // isSerializingOcf and isWholeOcf split the chapter_p_flag "1" items by finishflag, so at
        // most one of them is true; both are false when chapter_p_flag is not "1".
        return TextUtils.equals(chapter_p_flag, "1") && (!TextUtils.equals(getFinishflag(), "1"));
    }

    public boolean isWholeOcf() {
        return TextUtils.equals(chapter_p_flag, "1") && TextUtils.equals(getFinishflag(), "1");
    }

    public boolean isCntRarEpub() {
        // The empty check comes first, so an unset cntrarflag returns false without parsing; a
        // non-empty non-numeric value throws NumberFormatException. True only for cntrarflag 2
        // with finishflag "1".
        return !TextUtils.isEmpty(cntrarflag) && 2 == Integer.valueOf(cntrarflag)
                && TextUtils.equals(getFinishflag(), "1");
    }

    public int getCnttypeAsInt() {
        // Parses the raw field, not getCnttype, with empty giving 0; a value outside int range or
        // non-numeric throws NumberFormatException.
        return TextUtils.isEmpty(cnttype) ? 0 : Integer.valueOf(cnttype);
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }

    public String getChargetype() {
        // Empty becomes "0"; isNeedOrder only treats "1" as a distinct charge type.
        return TextUtils.isEmpty(chargetype) ? "0" : chargetype;
    }

    public void setChargetype(String chargetype) {
        this.chargetype = chargetype;
    }

    //返回原价
    public String getFee_2g_Original() {
        // Unlike getFee_2g, it applies no activity rule and does not replace empty with "0", so it
        // may return "" or null.
        return fee_2g;
    }

    /**
     * 活动类型为4到8时返回活动价，
     * 但活动类型5、7已达到限制的购买数量时返回原价；
     * 其他情况返回原价
     *
     * @return 返回2G计费的价格
     */
    public String getFee_2g() {

        // Both values are parsed from strings, with empty read as 0 and non-numeric throwing
        // NumberFormatException.
        final int activeType = getActivetype();
        int limiProNum = getLimitProNum();

        // Types 4 to 8 choose the activity price. Types 1 to 3 make hasActive true but still land
        // in the else branch and get the original price.
        if (activeType >= 4 && activeType <= 8) {

            //类型5、7已经达到限制的购买数量就把原价作为现价展示
            if ((5 == activeType || 7 == activeType)
                    && limiProNum != 0
                    && limiProNum - getSubCntNum() < 1) {

                // On both branches an empty or null price becomes "0", so this getter never
                // returns "".
                return TextUtils.isEmpty(fee_2g) ? "0" : fee_2g;

            } else {

                return TextUtils.isEmpty(fee_2g_active) ? "0" : fee_2g_active;

            }

        } else {

            // Types 0 and 9 and above, including an unset activetype, which reads as 0, take this
            // branch.
            return TextUtils.isEmpty(fee_2g) ? "0" : fee_2g;

        }
    }

    //忽略参数，直接返回原价
    public String getFee_2g(boolean hasFreePkg) {
        return fee_2g;
    }

    public void setFee_2g(String fee_2g) {
        this.fee_2g = fee_2g;
    }

    public String getFee_3g() {
        return fee_3g;
    }

    public void setFee_3g(String fee_3g) {
        this.fee_3g = fee_3g;
    }

    public String getFinishflag() {
        return finishflag;
    }

    public void setFinishflag(String finishflag) {
        this.finishflag = finishflag;
    }

    public int getFinishFlagAsInt() {
        // Empty gives 0; a non-numeric value throws NumberFormatException before the switch in
        // getFinishFlagAsShowStr is reached.
        return TextUtils.isEmpty(finishflag) ? 0 : Integer.valueOf(finishflag);
    }

    public String getFinishFlagAsShowStr() {
        String showStr;
        // Values 1, 2 and 3 map to labels; any other value, including 0 from an empty flag,
        // returns the raw finishflag, so an empty flag shows as "".
        switch (getFinishFlagAsInt()) {
            case 1:
                showStr = "全本";
                break;
            case 2:
                showStr = "连载中";
                break;
            case 3:
                showStr = "连载完结";
                break;
            default:
                showStr = finishflag;
                break;
        }
        return showStr;
    }

    public String getBeginchapter() {
        // Null or empty becomes "0".
        return TextUtils.isEmpty(beginchapter) ? "0" : beginchapter;
    }

    public void setBeginchapter(String beginchapter) {
        this.beginchapter = beginchapter;
    }

    public String getCntindex() {
        return cntindex;
    }

    public void setCntindex(String cntindex) {
        this.cntindex = cntindex;
    }

    public String getCntid() {
        return cntid;
    }

    public void setCntid(String cntid) {
        this.cntid = cntid;
    }

    public String getCntname() {
        return cntname;
    }

    public void setCntname(String cntname) {
        this.cntname = cntname;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public int getAuthoridAsInt() {
        // Empty gives 0; an id outside int range, such as "3000000000", throws
        // NumberFormatException.
        return TextUtils.isEmpty(authorid) ? 0 : Integer.valueOf(authorid);
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getCatindex() {
        return catindex;
    }

    public void setCatindex(String catindex) {
        this.catindex = catindex;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getShortdesc() {
        return shortdesc;
    }

    public void setShortdesc(String shortdesc) {
        this.shortdesc = shortdesc;
    }

    public String getLongdesc() {
        return longdesc;
    }

    public void setLongdesc(String longdesc) {
        this.longdesc = longdesc;
    }

    public String getUacount() {
        return uacount;
    }

    public void setUacount(String uacount) {
        this.uacount = uacount;
    }

    public String getFavcount() {
        return favcount;
    }

    public void setFavcount(String favcount) {
        this.favcount = favcount;
    }

    public String getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(String downloadcount) {
        this.downloadcount = downloadcount;
    }

    public String getComcount() {
        return comcount;
    }

    public void setComcount(String comcount) {
        this.comcount = comcount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUpcount() {
        return upcount;
    }

    public void setUpcount(String upcount) {
        this.upcount = upcount;
    }

    public String getDivisiontype() {
        return divisiontype;
    }

    public void setDivisiontype(String divisiontype) {
        this.divisiontype = divisiontype;
    }

    public int getDivisiontypeAsInt() {
        // Empty gives 0, otherwise Integer.valueOf of the raw string.
        return TextUtils.isEmpty(divisiontype) ? 0 : Integer.valueOf(divisiontype);
    }

    public String getChapternum() {
        // Returns "0" for null or empty, matching getChapternumAsInt, which returns 0 in the same
        // case.
        return TextUtils.isEmpty(chapternum) ? "0" : chapternum;
    }

    public void setChapternum(String chapternum) {
        this.chapternum = chapternum;
    }

    public int getChapternumAsInt() {
        return TextUtils.isEmpty(chapternum) ? 0 : Integer.valueOf(chapternum);
    }

    public String getSerialNewestChapterTitle() {
        return serialnewestchaptitle;
    }

    public void setSerialNewestChapterTitle(String serialnewestchapter) {
        this.serialnewestchaptitle = serialnewestchapter;
    }

    public String getTomeflag() {
        return tomeflag;
    }

    public void setTomeflag(String tomeflag) {
        this.tomeflag = tomeflag;
    }

    public String getServicekey() {
        return servicekey;
    }

    public void setServicekey(String servicekey) {
        this.servicekey = servicekey;
    }

    public String getDowncount() {
        return downcount;
    }

    public void setDowncount(String downcount) {
        this.downcount = downcount;
    }

    public List<Cntdetail_Icon_file> getIcon_file() {
        return icon_file;
    }

    public void setIcon_file(List<Cntdetail_Icon_file> icon_file) {
        this.icon_file = icon_file;
    }

    public String getIconfileUrl() {
        String iconfileurl = "";
        // Takes the element at index 1, the second entry; a null list or one with fewer than two
        // entries gives "". A null element at index 1 would throw NullPointerException.
        if (icon_file != null && icon_file.size() > 1) {
            Cntdetail_Icon_file iconfile = icon_file.get(1);
            iconfileurl = iconfile.getFileurl();
        }
        return iconfileurl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIsordered() {
        // Empty becomes "0", so isNeedOrder treats an unset value as not ordered.
        return TextUtils.isEmpty(isordered) ? "0" : isordered;
    }

    public void setIsordered(String isordered) {
        this.isordered = isordered;
    }

    public int getIsrealbuy() {
        return isRealBuy;
    }

    public void setIsrealbuy(int isRealBuy) {
        this.isRealBuy = isRealBuy;
    }

    public boolean getDownloadflag() {
        return downloadflag;
    }

    public void setDownloadflag(boolean downloadflag) {
        this.downloadflag = downloadflag;
    }

    public String getAuditTime() {
        return audittime;
    }

    public void setAuditTime(String audittime) {
        this.audittime = audittime;
    }

    public String getCreateTime() {
        return createtime;
    }

    public void setCreateTime(String createtime) {
        this.createtime = createtime;
    }

    public int getVolumeSeno() {
        // volumeseno is a primitive int, so this returns 0 until the field is assigned.
        return this.volumeseno;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the copy shares icon_file, zsicon_file, iconfile,
        // productpkg and the activiInt array with the original, so changing a shared list through
        // one instance changes it for both. Callers must cast the returned Object.
        return super.clone();
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public boolean getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(boolean isfavorite) {
        this.isfavorite = isfavorite;
    }

    public String getDiscountindex() {
        return discountindex;
    }

    public void setDiscountindex(String discountindex) {
        this.discountindex = discountindex;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public long getDivisionAsLong() {
        // Null, empty, whitespace-only and "无" give 0; anything else goes to Long.valueOf, which
        // does not trim, so " 12" throws NumberFormatException while "120" gives 120.
        return !TextUtils.isEmpty(division) && !"无".equals(division) && !division.trim().isEmpty() ? Long.valueOf(division) : 0;
    }

    public String getCntmark() {
        return cntmark;
    }

    public void setCntmark(String cntmark) {
        this.cntmark = cntmark;
    }

    public int getActivetype() {
        // Read by getFee_2g, isNeedOrder and hasActive; an empty value counts as 0, which none of
        // them treat as an activity.
        return TextUtils.isEmpty(activetype) ? 0 : Integer.valueOf(activetype);
    }

    public void setActivetype(int activetype) {
        // Stores the int as its decimal string, for example 5 becomes "5", so getActivetype gives
        // back 5.
        this.activetype = activetype + "";
    }

    public int getFee2gActive() {
        // Parses the same field that getFee_2g returns as a string; a decimal price such as "1.5"
        // would throw NumberFormatException here.
        return TextUtils.isEmpty(fee_2g_active) ? 0 : Integer.valueOf(fee_2g_active);
    }

    public void setFee2gActive(int fee_2g_active) {
        this.fee_2g_active = fee_2g_active + "";
    }

    public int getFee3gActive() {
        return TextUtils.isEmpty(fee_3g_active) ? 0 : Integer.valueOf(fee_3g_active);
    }

    public void setFee3gActive(int fee_3g_active) {
        this.fee_3g_active = fee_3g_active + "";
    }

    public int getFeeWoActive() {
        return TextUtils.isEmpty(fee_wo_active) ? 0 : Integer.valueOf(fee_wo_active);
    }

    public void setFeeWoActive(int fee_wo_active) {
        this.fee_wo_active = fee_wo_active + "";
    }

    public int getPkgFlag() {
        // Empty gives 0; each int getter from here to getCntRarFlag follows the same parse rule.
        return TextUtils.isEmpty(pkgflag) ? 0 : Integer.valueOf(pkgflag);
    }

    public void setPkgFlag(int pkgFlag) {
        this.pkgflag = pkgFlag + "";
    }

    public String getEndChapterNo() {
        return endchapterno;
    }

    public void setEndChapterNo(String endchapterno) {
        this.endchapterno = endchapterno;
    }

    public int getStatus() {
        return TextUtils.isEmpty(status) ? 0 : Integer.valueOf(status);
    }

    public void setStatus(int status) {
        this.status = status + "";
    }

    public int getSubCntNum() {
        // Bought count used by getFee_2g; it reads 0 when empty, so a set limit is not treated as
        // reached.
        return TextUtils.isEmpty(subcntnum) ? 0 : Integer.valueOf(subcntnum);
    }

    public void setSubCntNum(int subcntnum) {
        this.subcntnum = subcntnum + "";
    }

    public int getLimitProNum() {
        // Zero, including an empty value, turns off the limit check in getFee_2g.
        return TextUtils.isEmpty(limitpronum) ? 0 : Integer.valueOf(limitpronum);
    }

    public void setLimitProNum(int limitpronum) {
        this.limitpronum = limitpronum + "";
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGivebooksName() {
        return givebooksName;
    }

    public void setGivebooksName(String givebooksName) {
        this.givebooksName = givebooksName;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public int getCntRarFlag() {
        return TextUtils.isEmpty(cntrarflag) ? 0 : Integer.valueOf(cntrarflag);
    }

    public void setCntRarFlag(int cntrarflag) {
        this.cntrarflag = cntrarflag + "";
    }

    private String cntmark = "";
    /**
     * Public and null by default; getZSBookIconFile checks for null before reading it.
     */
    public List<Cntdetail_Icon_file> zsicon_file;
    /**
     * Starts as an empty list, so getIconfileUrl returns "" until entries are added; a setter call
     * with null is also handled there.
     */
    List<Cntdetail_Icon_file> icon_file = new ArrayList<Cntdetail_Icon_file>();

    private String cntrarflag = "";
    private String epubaddrUrl = "";
    private String centsize = "";
    private String cpcompanyname = "";
    private String cpindex = "";
    private String relatedcntindex = "";
    private String wapurl = "";
    private String bcomment = "";
    //活动类型
    private String activetype = "";
    /**
     * A primitive int; no setter here writes it, so getVolumeSeno returns 0 unless it is assigned.
     */
    private int volumeseno;

    private String pkgflag = "";
    private String endchapterno = "";
    /**
     * 限时免：1   限时购：2
     */
    private String status = "";
    /**
     * 已购买数量
     */
    private String subcntnum = "";

    /**
     * 限制数量
     */
    private String limitpronum = "";

    private String starttime = "";
    private String endtime = "";

    /**
     * 赠书名称
     */
    private String givebooksName = "";

    private String serialno = "";

    public void setEpubAddrUrl(String epubaddrUrl) {
        this.epubaddrUrl = epubaddrUrl;
    }

    public String getCentsize() {
        return centsize;
    }

    public void setCentsize(String centsize) {
        this.centsize = centsize;
    }

    public String getCpCompanyName() {
        return cpcompanyname;
    }

    public void setCpCompanyName(String cpcompanyname) {
        this.cpcompanyname = cpcompanyname;
    }

    public String getCpIndex() {
        return cpindex;
    }

    public void setCpIndex(String cpindex) {
        this.cpindex = cpindex;
    }

    public String getRelatedcntindex() {
        return relatedcntindex;
    }

    public void setRelatedcntindex(String relatedcntindex) {
        this.relatedcntindex = relatedcntindex;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public String getBcomment() {
        return bcomment;
    }

    public void setBcomment(String bcomment) {
        this.bcomment = bcomment;
    }

    public String getBookiconpath() {
        return bookiconpath;
    }

    public void setBookiconpath(String bookiconpath) {
        this.bookiconpath = bookiconpath;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getMagazineSerialNumber() {
        return magazineSerialNumber;
    }

    public void setMagazineSerialNumber(String magazineSerialNumber) {
        this.magazineSerialNumber = magazineSerialNumber;
    }

    /**
     * 封面地址，取zsicon_file中第二个文件
     */
    public String getZSBookIconFile() {
        // A null list or one with fewer than two entries gives "".
        return zsicon_file != null && zsicon_file.size() > 1 ? zsicon_file.get(1).getFileurl() : "";
    }

    /**
     * These three public fields can be read or written directly as well as through their getters
     * and setters.
     */
    public String zsauthorname = "";
    public String zslongdesc = "";
    public String zsshortdesc = "";

    public String getZsauthorname() {
        return zsauthorname;
    }

    public void setZsauthorname(String zsauthorname) {
        this.zsauthorname = zsauthorname;
    }

    public String getZslongdesc() {
        return zslongdesc;
    }

    public void setZslongdesc(String zslongdesc) {
        this.zslongdesc = zslongdesc;
    }

    public String getZsshortdesc() {
        return zsshortdesc;
    }

    public void setZsshortdesc(String zsshortdesc) {
        this.zsshortdesc = zsshortdesc;
    }

    /**
     * chapter_p_flag 1：表示章节内容支持分页传输，0：不支持分页传输的方式
     */
    private String chapter_p_flag = "";

    public String getChapter_p_flag() {
        return chapter_p_flag;
    }

    public void setChapter_p_flag(String chapter_p_flag) {
        this.chapter_p_flag = chapter_p_flag;
    }

    private String pkgindex;

    public String getPkgindex() {
        return pkgindex;
    }

    public void setPkgindex(String pkgindex) {
        this.pkgindex = pkgindex;
    }

    /**
     * 0=产品， 1=试读，  2=导读
     */
    private String istestbook;

    public String getIstestbook() {
        return istestbook;
    }

    public void setIstestbook(String istestbook) {
        this.istestbook = istestbook;
    }

    private String papercntindex;

    public String getPapercntindex() {
        return papercntindex;
    }

    public void setPapercntindex(String papercntindex) {
        this.papercntindex = papercntindex;
    }

    public String getFee_wo() {
        return fee_wo;
    }

    public void setFee_wo(String fee_wo) {
        this.fee_wo = fee_wo;
    }

    /**
     * A primitive int, 0 until set.
     */
    private int isQingting;


    public int getIsQingting() {
        return isQingting;
    }

    public void setIsQingting(int isQingting) {
        this.isQingting = isQingting;
    }

    private String curtime; //系统当前时间

    private String copyendtime;       //版权截止时间

    /**
     * The array reference is final but its contents can still be changed; hasActive reads the
     * current contents on each call.
     */
    public final int[] activiInt = {1, 2, 3, 4, 5, 6, 7, 8};

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getCopyendtime() {
        return copyendtime;
    }

    public void setCopyendtime(String copyendtime) {
        this.copyendtime = copyendtime;
    }

    public long getCommentnumber() {
        return commentnumber;
    }

    public void setCommentnumber(long commentnumber) {
        this.commentnumber = commentnumber;
    }


    /**
     * A primitive long, so it reads 0 until set.
     */
    private long commentnumber; //书籍评论数量

    public boolean hasActive() {
        // A linear scan of activiInt; with its current contents this is true exactly for types 1
        // to 8, and an empty activetype, read as 0, gives false.
        final int activeType = getActivetype();
        for (int active : activiInt) {
            if (active == activeType) {
                return true;
            }
        }
        return false;
    }

    /**
     * No initializer, so getPtcontentid returns null until set.
     */
    private String ptcontentid;

    public String getPtcontentid() {
        return ptcontentid;
    }

    public void setPtcontentid(String ptcontentid) {
        this.ptcontentid = ptcontentid;
    }
}
