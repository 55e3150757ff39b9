/*
 * Describes one chapter of a title: identifiers, authoring and timing fields, per-quality file
 * names and two lists of play addresses. Most String getters turn null into "". The address lists,
 * the chapter name and time, and URL-like getters such as getDownurl and getIcon return their
 * fields as stored. getPlayAddrByUnicom is the only method with logic: it chooses between the two
 * address lists using a collection check and the current network type.
 */
package com.unicom.zworeader.coremodule.video.model;

import java.util.List;

import unnamed.CollectionUtils2;
import unnamed.NetworkUtils;

public class VideoChapter {
    /**
     * A String here, while Video keeps its cntidx as an int, so values moving between the two need
     * conversion.
     */
    private String cntidx;
    private int chapteridx;
    private String chaptername;
    private int chapsize;
    private int prechapteridx;
    /**
     * Fallback address list; getPlayAddrByUnicom returns it whenever playaddrS is not chosen, even
     * when this list is null.
     */
    private List<VideoAddress> playaddr;
    private List<VideoAddress> playaddrS;
    /**
     * A boxed Boolean starting at false; the setters accept null, and unboxing a null from
     * getChecked or getIsChecked into a boolean throws NullPointerException. Both accessor pairs
     * share this one field.
     */
    private Boolean isChecked = false;
    private int timeStamp;
    private int lockStatu;
    private int cpidx; //CP内部编码
    private String timenum; //章节时长
    private int wordnum; //漫画页的总数
    private int status; //记录状态；0为正常
    private int creator; //'创建人员ID'
    private long createtime; //创建时间',
    private int updater; //更新人员ID'
    private long updatetime; //更新时间
    private String updatername;
    private int playNum;

    /**
     * The getters for chapfilenameH, chapfilenameM and chapfilenameL all return "" for null.
     */
    private String chapfilenameH;
    private String chapfilename;
    private String creatorname;
    private String chapfilenameM;
    private String chapfilenameL;

    private String downurl;
    private int chapterType;
    private int orderno;
    private String playUrl;
    private String publishaddr;
    private String icon;
    private String filetype;

    private String photoJsonFromDb; //漫画
    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getLockStatu() {
        return lockStatu;
    }

    public void setLockStatu(int lockStatu) {
        this.lockStatu = lockStatu;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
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

    public String getUpdatername() {
        return updatername == null ? "" : updatername;
    }

    public void setUpdatername(String updatername) {
        this.updatername = updatername;
    }

    public int getCpidx() {
        return cpidx;
    }

    public void setCpidx(int cpidx) {
        this.cpidx = cpidx;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFiletype() {
        return filetype == null ? "" : filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getChapfilename() {
        return chapfilename == null ? "" : chapfilename;
    }

    public void setChapfilename(String chapfilename) {
        this.chapfilename = chapfilename;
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

    public String getCreatorname() {
        return creatorname == null ? "" : creatorname;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public String getChapfilenameM() {
        return chapfilenameM == null ? "" : chapfilenameM;
    }

    public void setChapfilenameM(String chapfilenameM) {
        this.chapfilenameM = chapfilenameM;
    }

    public String getChapfilenameL() {
        return chapfilenameL == null ? "" : chapfilenameL;
    }

    public void setChapfilenameL(String chapfilenameL) {
        this.chapfilenameL = chapfilenameL;
    }

    public String getChapfilenameH() {
        return chapfilenameH == null ? "" : chapfilenameH;
    }

    public void setChapfilenameH(String chapfilenameH) {
        this.chapfilenameH = chapfilenameH;
    }

    public String getPlayUrl() {
        return playUrl == null ? "" : playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPrechapteridx() {
        return prechapteridx;
    }

    public void setPrechapteridx(int prechapteridx) {
        this.prechapteridx = prechapteridx;
    }

    public int getChapteridx() {
        return chapteridx;
    }

    public void setChapteridx(int chapteridx) {
        this.chapteridx = chapteridx;
    }

    /**
     * Returns the raw value, which can be null.
     */
    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getCntidx() {
        return cntidx;
    }

    public void setCntidx(String cntidx) {
        this.cntidx = cntidx;
    }

    public int getOrderno() {
        return orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    /**
     * Returns timenum as stored, which can be null, unlike Video.getTimenum, which maps null to
     * "".
     */
    public String getTimenum() {
        return timenum;
    }

    public void setTimenum(String timenum) {
        this.timenum = timenum;
    }

    public int getChapsize() {
        return chapsize;
    }

    public void setChapsize(int chapsize) {
        this.chapsize = chapsize;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public String getPublishaddr() {
        return publishaddr;
    }

    public void setPublishaddr(String publishaddr) {
        this.publishaddr = publishaddr;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String  downurl) {
        this.downurl = downurl;
    }

    /**
     * May return null; there is no empty-list fallback here or in getPlayaddrS.
     */
    public List<VideoAddress> getPlayaddr() {
        return playaddr;
    }

    public void setPlayaddr(List<VideoAddress> playaddr) {
        this.playaddr = playaddr;
    }

    public List<VideoAddress> getPlayaddrS() {
        return playaddrS;
    }

    public void setPlayaddrS(List<VideoAddress> playaddrS) {
        this.playaddrS = playaddrS;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean checked) {
        isChecked = checked;
    }

    public int getWordnum() {
        return wordnum;
    }

    public void setWordnum(int wordnum) {
        this.wordnum = wordnum;
    }

    public String getPhotoJsonFromDb() {
        return photoJsonFromDb == null ? "" : photoJsonFromDb;
    }

    public void setPhotoJsonFromDb(String photoJsonFromDb) {
        this.photoJsonFromDb = photoJsonFromDb;
    }

    // Use playaddrS when present, unless the network type is 1
    public List<VideoAddress> getPlayAddrByUnicom() {
        // The check on playaddrS runs first, and && stops early when it is empty, so
        // NetworkUtils.getNetworkType is queried only when playaddrS has entries. Example:
        // playaddrS with two entries and a network type of 2 returns playaddrS; the same list with
        // type 1, or an empty playaddrS, returns playaddr. The result is the stored list itself,
        // not a copy.
        return (!CollectionUtils2.isEmpty(playaddrS) && 1 != NetworkUtils.getNetworkType()) ? playaddrS : playaddr;
    }
}
