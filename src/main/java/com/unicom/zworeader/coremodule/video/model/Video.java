/*
 * Holds one video title's catalog, pricing, chapter and audience-count data as a plain
 * Serializable bean, filled and read through paired setters and getters with no validation. Many
 * String getters turn a null field into "", and the getters for cntChapter and paychapteridx hand
 * back a new empty list when the field is unset. Several other getters return the raw field, so
 * callers must check which kind they are using. The three count-display getters all go through
 * formats, which shortens counts of ten thousand and up to a one-decimal figure with the 万 unit.
 * The public constants are string keys and one long value that this class never reads itself.
 */
package com.unicom.zworeader.coremodule.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Video implements Serializable{

    /**
     * Java serialization accepts only streams written with this same value, so changing it makes
     * previously written instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5094577383014492900L;
    private int cntidx;
    private String cntname;
    private String keywords;
    private String longsummary;
    private String shortsummary;
    private int price;
    private int cntsource;
    private int cpidx;
    private String coverone;
    private String covertwo;
    private String cover;
    private String updatername;
    /**
     * Holds a single chapter apart from the cntChapter list; no code here keeps the two in step,
     * so setting one leaves the other unchanged.
     */
    private VideoChapter cntChapterOne;
    private int chapterTotal;
    private int isshield;//是否屏蔽，0未屏蔽，1屏蔽
    private int shieldtype;//屏蔽类型，0：屏蔽主动推送，1：屏蔽主动和被动推送
    private int pkgflag;
    private String label;
    private String title;
    private int upcateidx;
    private int creator;
    private long newchaptertime;
    private int chapternum;
    private String creatorname;
    private String timenum;
    private int updater;
    private long updatetime;
    private int newchapteridx;
    private String cateName;
    private int payflag;
    private long createtime;
    /**
     * While this is null, getCntChapter returns a new empty list, so items added to that returned
     * list are not kept; call setCntChapter to store a list.
     */
    private List<VideoChapter> cntChapter;
    private long statusdate;
    private int suggestprice;
    private String firstchar;
    private String catename;
    private String recommendone;
    private String coveroneUrl;
    private String covertwoUrl;
    private String coversix;
    private String coversixUrl;
    private int cataidx;
    /**
     * getQ returns "" when this is null.
     */
    private String q;
    private int renewflag;
    /**
     * Stored as strings, not ints; like cntChapter, its getter returns a throwaway empty list when
     * the field is unset.
     */
    private List<String> paychapteridx;
    private String penName;
    private String performer;
    private List<String> labels;
    private int iscomp;
    /**
     * Kept as a String, while the similar cataidx and upcateidx fields are ints.
     */
    private String cateidx;
    private String cpName;
    private int playTimes;
    private int contentTimes;
    private int dianzanTimes;
    private int shareTimes;
    private int vodIdx;
    private int mediatype;
    /**
     * cpname here and cpName above are two separate fields with separate accessors; getCpname
     * returns "" for null while getCpName returns the raw value, and setting one never fills the
     * other.
     */
    private String cpname;
    private int status;
    private int suggestchaptype;
    private int playNum;
    private String author;
    private int comictype;
    private String actor;
    private int isPrdtPkg;
    private int originalPrice;
    private int orderno;
    /**
     * shortSummary is a separate field from shortsummary, and timeNum from timenum; only the
     * lower-case getters replace null with "".
     */
    private String shortSummary;
    private String timeNum;
    private int playCount;
    private long firstpublishtime;
    private int exceptVodId;
    private int orderField;
    private int suggestpaychapter;
    private String fileSize;
    private int isjoinpkg;
    private long publishTime;

    /**
     * Key strings shared with other code; a constant's name does not always match its text (BUYONE
     * holds "videobought"), so search by the value when tracing where a key is written or read.
     */
    public static final String CNTIDX = "cntidx";
    public static final String COPRIDX = "copridx";
    public static final String CNTINDEX = "cntindex";
    public static final String PRODUCTINDEX = "productindex";
    public static final String CATINDEX = "catindex";
    public static final String USERID = "userid";
    public static final String USERINDEX = "userindex";
    public static final String TOTALCHAPTERNO = "totalchapterno";
    public static final String ISVIP= "isvip";
    public static final String ISLOGINED = "islogined";
    /**
     * A long number rather than a key string; nothing in this class reads it.
     */
    public static final long PKGPAGEIDX =127924L;
    public static final String ORDERNO = "orderno";
    public static final String BUYONE = "videobought";
    public static final String TITLE = "title";
    public static final String VODIDX = "vodIdx";
    public static final String VIDEONAME = "videoname";
    public static final String TIMESTAMP = "timestamp";
    public static final String PHONE = "phone";
    public static final String BUYTRANSNO = "buytransno";

    private boolean isfooter;//条目是否是最后一个（自定义）;

    /**
     * Both isfooter() and getIsfooter() read the same flag, which only setIsfooter writes; it
     * starts false.
     */
    public boolean isfooter() {
        return isfooter;
    }

    public int getUpcateidx() {
        return upcateidx;
    }

    public void setUpcateidx(int upcateidx) {
        this.upcateidx = upcateidx;
    }

    public VideoChapter getCntChapterOne() {
        return cntChapterOne;
    }

    public void setCntChapterOne(VideoChapter cntChapterOne) {
        this.cntChapterOne = cntChapterOne;
    }



    public int getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public int getIsPrdtPkg() {
        return isPrdtPkg;
    }

    public void setIsPrdtPkg(int isPrdtPkg) {
        this.isPrdtPkg = isPrdtPkg;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * Returns "" for null; the separate cateName field has getCateName, which returns null as is.
     */
    public String getCatename() {
        return catename == null ? "" : catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Builds a fresh list on each call while the field is null, so two calls return different
     * objects and writes to them are lost; once a list is set, that stored list itself is returned
     * and changes to it are shared.
     */
    public List<String> getPaychapteridx() {
        if (paychapteridx == null ) {
            return  new ArrayList<>();
        }
        return paychapteridx;
    }

    public void setPaychapteridx(List<String> paychapteridx) {
        this.paychapteridx = paychapteridx;
    }


    public int getPayflag() {
        return payflag;
    }

    public void setPayflag(int payflag) {
        this.payflag = payflag;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getCataidx() {
        return cataidx;
    }

    public void setCataidx(int cataidx) {
        this.cataidx = cataidx;
    }

    public int getCntsource() {
        return cntsource;
    }

    public void setCntsource(int cntsource) {
        this.cntsource = cntsource;
    }

    public int getCntidx() {
        return cntidx;
    }

    public void setCntidx(int cntidx) {
        this.cntidx = cntidx;
    }

    public String getCntname() {
        return cntname == null ? "" : cntname;
    }

    public void setCntname(String cntname) {
        this.cntname = cntname;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public int getIscomp() {
        return iscomp;
    }

    public void setIscomp(int iscomp) {
        this.iscomp = iscomp;
    }

    public String getFirstchar() {
        return firstchar == null ? "" : firstchar;
    }

    public void setFirstchar(String firstchar) {
        this.firstchar = firstchar;
    }

    public int getSuggestprice() {
        return suggestprice;
    }

    public void setSuggestprice(int suggestprice) {
        this.suggestprice = suggestprice;
    }

    public int getSuggestpaychapter() {
        return suggestpaychapter;
    }

    public void setSuggestpaychapter(int suggestpaychapter) {
        this.suggestpaychapter = suggestpaychapter;
    }

    public int getSuggestchaptype() {
        return suggestchaptype;
    }

    public void setSuggestchaptype(int suggestchaptype) {
        this.suggestchaptype = suggestchaptype;
    }

    public int getIsjoinpkg() {
        return isjoinpkg;
    }

    public void setIsjoinpkg(int isjoinpkg) {
        this.isjoinpkg = isjoinpkg;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getActor() {
        return actor == null ? "" : actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getTimenum() {
        return timenum == null ? "" : timenum;
    }

    public void setTimenum(String timenum) {
        this.timenum = timenum;
    }

    public int getIsshield() {
        return isshield;
    }

    public void setIsshield(int isshield) {
        this.isshield = isshield;
    }

    public int getChapternum() {
        return chapternum;
    }

    public void setChapternum(int chapternum) {
        this.chapternum = chapternum;
    }

    public int getNewchapteridx() {
        return newchapteridx;
    }

    public void setNewchapteridx(int newchapteridx) {
        this.newchapteridx = newchapteridx;
    }

    public long getNewchaptertime() {
        return newchaptertime;
    }

    public void setNewchaptertime(long newchaptertime) {
        this.newchaptertime = newchaptertime;
    }

    public int getCpidx() {
        return cpidx;
    }

    public void setCpidx(int cpidx) {
        this.cpidx = cpidx;
    }

    public String getKeywords() {
        return keywords == null ? "" : keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getShortsummary() {
        return shortsummary == null ? "" : shortsummary;
    }

    public void setShortsummary(String shortsummary) {
        this.shortsummary = shortsummary;
    }

    public String getLongsummary() {
        return longsummary == null ? "" : longsummary;
    }

    public void setLongsummary(String longsummary) {
        this.longsummary = longsummary;
    }

    public String getRecommendone() {
        return recommendone == null ? "" : recommendone;
    }

    public void setRecommendone(String recommendone) {
        this.recommendone = recommendone;
    }

    public String getCoverone() {
        return coverone == null ? "" : coverone;
    }

    public void setCoverone(String coverone) {
        this.coverone = coverone;
    }

    public String getCovertwo() {
        return covertwo == null ? "" : covertwo;
    }

    public void setCovertwo(String covertwo) {
        this.covertwo = covertwo;
    }

    public String getCoversix() {
        return coversix == null ? "" : coversix;
    }

    public void setCoversix(String coversix) {
        this.coversix = coversix;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }


    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }



    public int getUpdater() {
        return updater;
    }

    public void setUpdater(int updater) {
        this.updater = updater;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getStatusdate() {
        return statusdate;
    }

    public void setStatusdate(long statusdate) {
        this.statusdate = statusdate;
    }

    public String getUpdatername() {
        return updatername == null ? "" : updatername;
    }

    public void setUpdatername(String updatername) {
        this.updatername = updatername;
    }

    public String getCreatorname() {
        return creatorname == null ? "" : creatorname;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public int getPkgflag() {
        return pkgflag;
    }

    public void setPkgflag(int pkgflag) {
        this.pkgflag = pkgflag;
    }

    public int getRenewflag() {
        return renewflag;
    }

    public void setRenewflag(int renewflag) {
        this.renewflag = renewflag;
    }

    public String getQ() {
        return q == null ? "" : q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getCoversixUrl() {
        return coversixUrl == null ? "" : coversixUrl;
    }

    public void setCoversixUrl(String coversixUrl) {
        this.coversixUrl = coversixUrl;
    }

    public String getCoveroneUrl() {
        return coveroneUrl == null ? "" : coveroneUrl;
    }

    public void setCoveroneUrl(String coveroneUrl) {
        this.coveroneUrl = coveroneUrl;
    }

    public String getCovertwoUrl() {
        return covertwoUrl == null ? "" : covertwoUrl;
    }

    public void setCovertwoUrl(String covertwoUrl) {
        this.covertwoUrl = covertwoUrl;
    }

    public String getCpname() {
        return cpname == null ? "" : cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getPenName() {
        return penName == null ? "" : penName;
    }

    public void setPenName(String penName) {
        this.penName = penName;
    }

    public int getShieldtype() {
        return shieldtype;
    }

    public void setShieldtype(int shieldtype) {
        this.shieldtype = shieldtype;
    }

    public long getFirstpublishtime() {
        return firstpublishtime;
    }

    public void setFirstpublishtime(long firstpublishtime) {
        this.firstpublishtime = firstpublishtime;
    }

    /**
     * Same null rule as getPaychapteridx: a new empty list on each call until setCntChapter stores
     * one, after which callers share and can modify the stored list.
     */
    public List<VideoChapter> getCntChapter() {
        if (cntChapter == null){
            return new ArrayList<>();
        }
        return cntChapter;
    }

    public void setCntChapter(List<VideoChapter> cntChapter) {
        this.cntChapter = cntChapter;
    }

    //进度 (已看长度 VS 总长度)
    private int progress;
    //是否已点赞
    private boolean isLiked;

    /**
     * No range is enforced; any int given to setProgress comes back unchanged.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * isLiked()/setLiked and getIsLiked/setIsLiked below are two accessor pairs over the same
     * flag, so either pair sees writes made through the other.
     */
    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }



    public int getContentTimes() {
        return contentTimes;
    }

    public void setContentTimes(int contentTimes) {
        this.contentTimes = contentTimes;
    }

    /**
     * Unlike getActor and getAuthor, this returns null when unset.
     */
    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }


    /**
     * May return null; unlike getCntChapter there is no empty-list fallback.
     */
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getShortSummary() {
        return shortSummary;
    }

    public void setShortSummary(String shortSummary) {
        this.shortSummary = shortSummary;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    /**
     * Formats playTimes for display; for example 12345 becomes "1.2万" and 800 stays "800".
     */
    public String getPlayTimesFormats() {
        return formats(playTimes);
    }

    /**
     * Shared by the three *Formats getters. Below 10000 the count is printed as a plain integer.
     * From 10000 up it is divided by 10000, rounded to one decimal and given the 万 suffix, and a
     * trailing ".0" is dropped. Traces: 20000 gives 2.0, then "2.0万", then "2万"; 105000 gives
     * "10.5万"; 1000000 gives "100.0万", then "100万". Negative counts take the plain branch.
     */
    private String formats(int count) {
        // Converted to float so the division below keeps a fractional part; integer division would
        // drop the decimal (12345 / 10000 would be 1).
        float number = count;
        if (number >= 10000) {
            number = number / 10000;
            // Uses the device's default locale for the decimal format.
            String result = String.format(Locale.getDefault(), "%.1f", number) + "万";
            // Only one decimal digit is produced, so ".0" can appear only at the end of the
            // number, and removing it leaves a whole number.
            return result.replace(".0", "");
        } else {
            // Casting back to int prints no decimal point; counts under 10000 are exact as floats,
            // so the value is unchanged.
            return String.valueOf((int) number);
        }
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public void setShareTimes(int shareTimes) {
        this.shareTimes = shareTimes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDianzanTimes() {
        return dianzanTimes;
    }

    public void setDianzanTimes(int dianzanTimes) {
        this.dianzanTimes = dianzanTimes;
    }


    /**
     * The count comes from dianzanTimes and gets the same formatting as getPlayTimesFormats.
     */
    public String getLikeTimesFormats() {
        return formats(dianzanTimes);
    }

    /**
     * Formats contentTimes, not a separate comments field, using the same formats rules.
     */
    public String getCommentsFromats() {
        return formats(contentTimes);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Returns the raw timeNum, which can be null, unlike getTimenum.
     */
    public String getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(String timeNum) {
        this.timeNum = timeNum;
    }

    public int getExceptVodId() {
        return exceptVodId;
    }

    public void setExceptVodId(int exceptVodId) {
        this.exceptVodId = exceptVodId;
    }

    public int getOrderField() {
        return orderField;
    }

    public void setOrderField(int orderField) {
        this.orderField = orderField;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCateidx() {
        return cateidx;
    }

    public void setCateidx(String cateidx) {
        this.cateidx = cateidx;
    }

    /**
     * Reads cateName, which may be null; getCatename reads a different field and never returns
     * null.
     */
    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getVodIdx() {
        return vodIdx;
    }

    public void setVodIdx(int vodIdx) {
        this.vodIdx = vodIdx;
    }

    /**
     * Reads the same field as isLiked().
     */
    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean liked) {
        isLiked = liked;
    }

    public int getComictype() {
        return comictype;
    }

    public void setComictype(int comictype) {
        this.comictype = comictype;
    }

    public boolean getIsfooter() {
        return isfooter;
    }

    public void setIsfooter(boolean isfooter) {
        this.isfooter = isfooter;
    }
}
