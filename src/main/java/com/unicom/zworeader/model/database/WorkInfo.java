/*
 * Holds one work's catalogue, pricing, purchase and local-file details, built from a
 * CntdetailMessage response and turned back into one by getCm. The tracking values catindex,
 * topicid, activityid, pageindex, stattype and cardid are not kept as fields here; their getters
 * and setters forward to an owned StatInfo. getCm builds its CntdetailMessage once and caches it,
 * so later calls refresh only the purchase-related fields. isImport marks works with no content
 * index, and isCompleteInfo uses it together with type-specific rules to report whether the stored
 * data is complete.
 */
package com.unicom.zworeader.model.database;

import android.text.TextUtils;

import com.unicom.zworeader.model.StatInfo;
import com.unicom.zworeader.model.response.CntdetailMessage;
import com.unicom.zworeader.model.response.Cntdetail_Icon_file;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkInfo implements Serializable{

	/**
	 * Fixed version id so serialized WorkInfo objects stay readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -6011506437746386111L;
	
	public static final int CNTTYPE_ALL = 0;
	public static final int CNTTYPE_BOOK = 1;
	/** 书籍类型：期刊 */
	public static final int CNTTYPE_MAGAZINE = 3;
	public static final int CNTTYPE_COMIC = 4;
    /**音频**/
	public static final int CNTTYPE_AUDIO = 5;
	/**视频**/
	public static final int CNTTYPE_VIDEO = 6;

    public static final int CNTTYPE_PUBLISH = 7;

    /**聚合类型*/
    public static final int CNTTYPE_MULTI = 10;
    //原创书籍类型
    public static final int CNTTYPE_ORIGINAL = 8;
    //动漫书籍类型
    public static final int CNTTYPE_CARTOON = 13;

    public static final int CNTTYPE_VR = 15;

    public static final int FINISH_FLAG_ENTIRE = 1;
    /** 未完待续*/
    public static final int FINISH_FLAG_SERIAL_ONGOING = 2;
    /** 已完结*/
    public static final int FINISH_FLAG_SERIAL_END = 3;
	public static final int INT_STATE_PARSER_IDLE = 0;
	public static final int FILE_EXT_TXT = 1;
	public static final int FILE_EXT_EPUB = 2;
	public static final int BOOK_SRC_DEFAULT = 0;
	public static final int BOOK_SRC_EHOME = 1;
	public static final int BOOK_SRC_ALL_PEOPLE = 2;
	public static final int BOOK_SRC_FREE3000 = 3;
    //chapter_p_flag，=1表示是ocf章节下载用
    public static final int CHAPTER_P_FLAG_OCF = 1;

	/**下载编号*/
	private int workId;
	/**内容章节编码*/
	private String cntindex;
	/**内容名称*/
	private String cntname;
	/**作者名称*/
	private String authorName;
	/**图书类型*/
	private int cnttype;
	/**作者id*/
	private int authorid;
	/**出版社名称*/
	private String pressName;
	/**长文本描述*/
	private String longDesc;
	/**短文本描述*/
	private String shortgDesc;
	/**完结标记*/
	private int finishFlag;
	/**章节数*/
	private int chapternum;
	/**wap地址*/
	private String wapurl;
	/**图书封面路径*/
	private String iconPath;
	
	/**
	 * Set only through setFullFileExist; the class itself never checks the file system.
	 */
	private boolean isFullFileExist;
	private String fullFilePath;
	/**文件大小*/
	private int fileSize;
	/**更新日期*/
	private long updateTime;
	/**期刊类型*/
	private int magazineType;
	/**期刊期数*/
	private long division;
	/**期刊序列号*/
	private String magazineSerialNumber = "";
	/**期刊名称*/
	private String magazineName = "";
	/**是否导入*/
	private boolean isImport;
	/**下载地址*/
	private String downloadurl;
	/**书籍来源*/
	private int bookSource;
	private String pdtId;
	private String pdtPkgIndex;
	/**起始章节*/
	private int beginChapter;
	/**
	 * Cache for getCm; the constructor never stores its argument here, so it stays null until
	 * getCm first runs.
	 */
	private CntdetailMessage cm;
	
	/**打点统计信息*/
	private StatInfo statInfo = new StatInfo();

	private String cntid;
	private String chargetype;
	private int cntrarflag;
	/**所属分类*/
	private String catalogname;
	/**资费*/
	private String fee_2g;
	/**是否已订购*/
	private String isordered;
	/**是否真正购买*/
	private int isrealbuy;
	/**最新发布章节*/
	private String serialnewestchap;
	/**阅读量*/
	private String uacount="";
	/**活动资费*/
	private int fee_2g_active = 0;
	/**
	 * Compared against the numeric CHAPTER_P_FLAG_OCF elsewhere only in string form, so it
	 * defaults to "" rather than null.
	 */
	private String chapter_p_flag = "";
	/**活动类型*/
	private int activetype;
	private String pkgindex;
	private String istestbook;//是否是测试书
	private String papercntindex;//跳纸质书的ID
	private int isQingting;
	private String isEntBookFlag;
	private String ptId;
	private String broadcastname;
	private String publisher;

	//书的解析状态
	private int parserState;
	//记录关键操作时间
	private long operatorTime;


	/**
	 * Every field keeps its Java default apart from the explicit initializers: magazine name and
	 * serial number, uacount and chapter_p_flag are "", and statInfo is a fresh all-"0" StatInfo.
	 */
	public WorkInfo(){}
	
	public WorkInfo(CntdetailMessage cm){
		// A null message or one with an empty cntindex leaves every field at its default, the same
		// as the no-arg constructor.
		if(cm !=null && !TextUtils.isEmpty(cm.getCntindex())) {
			this.cnttype = cm.getCnttypeAsInt();
			this.cntname = cm.getCntname();
			this.magazineName = cm.getMagazineName();
			this.magazineSerialNumber = cm.getMagazineSerialNumber();
			this.cntindex = cm.getCntindex();
			this.authorName = cm.getAuthorname();
			this.authorid = cm.getAuthoridAsInt();
			this.pressName = cm.getCpCompanyName();
			this.longDesc = cm.getLongdesc();
			this.shortgDesc = cm.getShortdesc();
			this.finishFlag = cm.getFinishFlagAsInt();
			this.chapternum = cm.getChapternumAsInt();
			this.wapurl = cm.getWapurl();
			// At least two icon entries are needed: comics take entry 0 and every other type takes
			// entry 1, so with exactly one entry iconPath stays null.
			if(cm.getIcon_file() !=null && cm.getIcon_file().size()>1){
				if (cm.getCnttypeAsInt() == CNTTYPE_COMIC)
					this.iconPath = cm.getIcon_file().get(0).getFileurl();
				else
					this.iconPath = cm.getIcon_file().get(1).getFileurl();
			}
			this.magazineType = cm.getDivisiontypeAsInt();
			this.division = cm.getDivisionAsLong();
			beginChapter = Integer.valueOf(cm.getBeginchapter());
            pdtPkgIndex = cm.getProductpkgindex();
            pdtId = cm.getProductid();
			cntid = cm.getCntid();
			this.chargetype = cm.getChargetype();
			this.cntrarflag = cm.getCntRarFlag();//CntRarflag
			this.catalogname = cm.getCatalogname();//Catalogname
			// Goes through the owned StatInfo, which already exists because field initializers run
			// before this body.
			this.setCatindex(cm.getCatindex());//catindex
			this.fee_2g = cm.getFee_2g_Original();
			this.isordered = cm.getIsordered();
			this.isrealbuy = cm.getIsrealbuy();
			this.serialnewestchap = cm.getSerialnewestchap();
			this.uacount = cm.getUacount();
			this.activetype = cm.getActivetype();
			this.fee_2g_active = cm.getFee2gActive();
			this.chapter_p_flag = cm.getChapter_p_flag();
			// The guard above required cm's cntindex to be non-empty, so on this path isImport
			// normally ends up false.
			if(TextUtils.isEmpty(cntindex)){
                setImport(true);
            }else{
                setImport(false);
            }
			this.pkgindex = cm.getPkgindex();
			this.istestbook = cm.getIstestbook();
			this.papercntindex = cm.getPapercntindex();
			this.isQingting = cm.getIsQingting();
			this.isEntBookFlag = cm.getIsEntBookFlag();
			this.ptId = cm.getPtcontentid();
			this.broadcastname = cm.getBroadcastname();
			this.publisher = cm.getPublisher();
		}
	}

	/**
	 * The first call builds a CntdetailMessage from the current fields and caches it; later calls
	 * return that same object after copying in only fee, active fee, ordered, real-buy, newest
	 * chapter, Qingting and ent-book values. Other fields changed through setters after the first
	 * call, such as cntname or iconPath, do not reach the returned object.
	 */
	public CntdetailMessage getCm() {
		if(cm != null){
			cm.setFee_2g(this.fee_2g);
			cm.setFee2gActive(this.fee_2g_active);
			cm.setIsordered(isordered);
			cm.setIsrealbuy(isrealbuy);
			cm.setSerialnewestchap(serialnewestchap);
			cm.setIsQingting(isQingting);
			cm.setIsEntBookFlag(isEntBookFlag);
			return cm;
		}
		
		cm = new CntdetailMessage();
		cm.setCntindex(cntindex);
		cm.setCntname(cntname);
		cm.setAuthorname(authorName);
		cm.setCnttype(String.valueOf(this.cnttype));
		// A zero author id becomes an empty string instead of "0".
		if(authorid == 0){
			cm.setAuthorid("");
		}else{
			cm.setAuthorid(String.valueOf(authorid));
		}
		
		cm.setCpCompanyName(this.pressName);
		cm.setLongdesc(longDesc);
		cm.setShortdesc(shortgDesc);
		cm.setFinishflag(String.valueOf(finishFlag));
		cm.setChapternum(String.valueOf(chapternum));
		cm.setWapurl(wapurl);
		cm.setBookiconpath(iconPath);
		cm.setIsEntBookFlag(isEntBookFlag);
		List<Cntdetail_Icon_file> iconList = new ArrayList<>();
		Cntdetail_Icon_file cntdetail_Icon_filem =  new Cntdetail_Icon_file();
		cntdetail_Icon_filem.setFileurl(iconPath);
		cntdetail_Icon_filem = new Cntdetail_Icon_file();
		cntdetail_Icon_filem.setFileurl(iconPath);
		// The same icon entry fills both slots, so the constructor's size check passes and both
		// comics (entry 0) and other types (entry 1) read back iconPath.
		iconList.add(cntdetail_Icon_filem);
		iconList.add(cntdetail_Icon_filem);
		cm.setIcon_file(iconList);
		
		// A magazine type of 0 becomes ""; division, by contrast, is always converted, so 0
		// becomes "0".
		if(getMagazineType() ==0){
			cm.setDivisiontype("");
		}else{
			cm.setDivisiontype(String.valueOf(getMagazineType()));
		}
		cm.setDivision(String.valueOf(getDivision()));
		// The download URL is exported as the EPUB address.
		cm.setEpubAddrUrl(downloadurl);
		cm.setBeginchapter(String.valueOf(this.beginChapter));
        cm.setProductpkgindex(this.pdtPkgIndex);
        cm.setProductid(this.pdtId);
		cm.setCntid(this.cntid);
		cm.setChargetype(chargetype);
		cm.setCntRarFlag(this.cntrarflag);
		cm.setCatalogname(this.catalogname);
		cm.setFee_2g(this.fee_2g);
		cm.setFee2gActive(this.fee_2g_active);
		cm.setIsordered(this.isordered);
		cm.setIsrealbuy(this.isrealbuy);
		cm.setSerialnewestchap(this.serialnewestchap);
		// Takes catindex from statInfo, because WorkInfo keeps no catindex field of its own.
		cm.setCatindex(getCatindex());
		cm.setActivetype(this.activetype);
		cm.setChapter_p_flag(this.chapter_p_flag);
		cm.setPkgindex(this.pkgindex);
		cm.setIstestbook(this.istestbook);
		cm.setIsQingting(this.isQingting);
		cm.setPtcontentid(this.ptId);
		cm.setBroadcastname(this.broadcastname);
		cm.setPublisher(this.publisher);
		return cm;
	}

    /**
     * Every tracking getter and setter below dereferences statInfo, so after setStatInfo(null)
     * they throw NullPointerException.
     */
    public String getCatindex()
    {
        return statInfo.getCatindex();
    }

    public void setCatindex(String catindex)
    {
        statInfo.setCatindex(catindex);
    }

    public String getTopicid() {
        return statInfo.getTopicid();
    }

	public String getPageindex()
	{
		return statInfo.getPageindex();
	}

	public void setPageindex(String pageindex)
	{
		statInfo.setPageindex(pageindex);
	}

    public void setTopicid(String topicid) {
        statInfo.setTopicid(topicid);
    }

    public String getActivityid() {
        return statInfo.getActivityid();
    }

    public void setActivityid(String activityid) {
        statInfo.setActivityid(activityid);
    }

    public int getStattype() {
        return statInfo.getStattype();
    }

    public void setStattype(int stattype) {
        statInfo.setStattype(stattype);
    }

    public String getCardid() {
        return statInfo.getCardid();
    }

    public void setCardid(String cardid) {
        statInfo.setCardid(cardid);
    }

	public StatInfo getStatInfo()
	{
		return statInfo;
	}

	/**
	 * Replaces the shared object, so later catindex or topicid changes also show in any other
	 * holder of the same StatInfo.
	 */
	public void setStatInfo(StatInfo statInfo)
	{
		this.statInfo = statInfo;
	}

	public int getWorkId() {
		return workId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	

	public String getCntindex() {
		return cntindex;
	}

	public void setCntindex(String cntindex) {
		this.cntindex = cntindex;
	}

	public String getCntname() {
		return cntname;
	}

	public void setCntname(String cntname) {
		this.cntname = cntname;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}


	public int getCnttype() {
		return cnttype;
	}

	public void setCnttype(int cnttype) {
		this.cnttype = cnttype;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getPressName() {
		return pressName;
	}

	public void setPressName(String pressName) {
		this.pressName = pressName;
	}

	public String getLongDesc() {
		return longDesc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	public String getShortgDesc() {
		return shortgDesc;
	}

	public void setShortgDesc(String shortgDesc) {
		this.shortgDesc = shortgDesc;
	}

    public int getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public int getChapternum() {
        return chapternum;
    }

    public void setChapternum(int chapternum) {
        this.chapternum = chapternum;
    }

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getMagazineType() {
		return magazineType;
	}

	public void setMagazineType(int magazineType) {
		this.magazineType = magazineType;
	}

	public long getDivision() {
		return division;
	}

	public void setDivision(long division) {
		this.division = division;
	}

	public String getMagazineSerialNumber() {
		return magazineSerialNumber;
	}

	public void setMagazineSerialNumber(String magazineSerialNumber) {
		this.magazineSerialNumber = magazineSerialNumber;
	}

	public String getMagazineName() {
		return magazineName;
	}

	public void setMagazineName(String magazineName) {
		this.magazineName = magazineName;
	}

	public boolean isImport() {
		return isImport;
	}

	public void setImport(boolean anImport) {
		isImport = anImport;
	}
	/**
	 * Integer form of isImport, for example for storage: true becomes 1 and false becomes 0.
	 */
	public int getIsImport(){
	    return isImport?1:0;
    }
    /**
     * Only 1 counts as imported; 0, 2 or -1 all give false.
     */
    public void setIsImport(int isImport){
	    this.isImport = isImport==1?true:false;
    }

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

    public String getPdtPkgIndex() {
        return pdtPkgIndex;
    }

    public void setPdtPkgIndex(String pdtPkgIndex) {
        this.pdtPkgIndex = pdtPkgIndex;
    }

    public int getBookSource() {
		return bookSource;
	}

	public void setBookSource(int bookSource) {
		this.bookSource = bookSource;
	}

    public String getPdtId() {
        return pdtId;
    }

    public void setPdtId(String pdtId) {
        this.pdtId = pdtId;
    }

    public int getBeginChapter() {
        return beginChapter;
    }

    public void setBeginChapter(int beginChapter) {
        this.beginChapter = beginChapter;
    }

    public int getParserState()
	{
		return parserState;
	}

	public void setParserState(int parserState)
	{
		this.parserState = parserState;
	}

	public long getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(long operatorTime) {
		this.operatorTime = operatorTime;
	}

	public String getCntid() {
		return cntid;
	}

	public void setCntid(String cntid) {
		this.cntid = cntid;
	}

	public String getChargetype() {
		return chargetype;
	}

	public void setChargetype(String chargetype) {
		this.chargetype = chargetype;
	}

	public int getCntrarflag() {
		return cntrarflag;
	}

	public void setCntrarflag(int cntrarflag) {
		this.cntrarflag = cntrarflag;
	}

	public String getCatalogname() {
		return catalogname;
	}

	public void setCatalogname(String catalogname) {
		this.catalogname = catalogname;
	}

	public String getFee_2g() {
		return fee_2g;
	}

	public void setFee_2g(String fee_2g) {
		this.fee_2g = fee_2g;
	}

	public String getIsordered() {
		return isordered;
	}

	public void setIsordered(String isordered) {
		this.isordered = isordered;
	}
	
	/**
	 * True only for the exact string "1"; null, empty, "0" or "true" all give false.
	 */
	public boolean isOrdered(){
		return TextUtils.isEmpty(isordered)?false:"1".equals(isordered);
	}
	

	public int getIsrealbuy() {
		return isrealbuy;
	}

	public void setIsrealbuy(int isrealbuy) {
		this.isrealbuy = isrealbuy;
	}

	public String getSerialnewestchap() {
		return serialnewestchap;
	}

	public void setSerialnewestchap(String serialnewestchap) {
		this.serialnewestchap = serialnewestchap;
	}

	public String getUacount() {
		return uacount;
	}

	public void setUacount(String uacount) {
		this.uacount = uacount;
	}

	public int getActivetype() {
		return activetype;
	}
	public void setActivetype(int activetype) {
		this.activetype = activetype;
	}
	public int getFee_2g_active() {
		return fee_2g_active;
	}
	public void setFee_2g_active(int fee_2g_active) {
		this.fee_2g_active = fee_2g_active;
	}
	public String getFullFilePath() {
		return fullFilePath;
	}

	public void setFullFilePath(String fullFilePath) {
		this.fullFilePath = fullFilePath;
	}

	public boolean isFullFileExist() {
		return isFullFileExist;
	}

	public void setFullFileExist(boolean fullFileExist) {
		isFullFileExist = fullFileExist;
	}

	public String getChapter_p_flag() {
		return chapter_p_flag;
	}

	public void setChapter_p_flag(String chapter_p_flag) {
		this.chapter_p_flag = chapter_p_flag;
	}

	public String getPkgindex() {
		return pkgindex;
	}

	public void setPkgindex(String pkgindex) {
		this.pkgindex = pkgindex;
	}

	public String getIstestbook() {
		return istestbook;
	}

	public void setIstestbook(String istestbook) {
		this.istestbook = istestbook;
	}
	public String getPapercntindex() {
		return papercntindex;
	}
	public void setPapercntindex(String papercntindex) {
		this.papercntindex = papercntindex;
	}
	public int getIsQingting() {
		return isQingting;
	}

	public void setIsQingting(int isQingting) {
		this.isQingting = isQingting;
	}
	
	public String getPtId() {
		return ptId;
	}

	public void setPtId(String ptId) {
		this.ptId = ptId;
	}
	public String getIsEntBookFlag() {
		return isEntBookFlag;
	}

	public void setIsEntBookFlag(String isEntBookFlag) {
		this.isEntBookFlag = isEntBookFlag;
	}
	
	public String getBroadcastname() {
		return broadcastname;
	}

	public void setBroadcastname(String broadcastname) {
		this.broadcastname = broadcastname;
	}
	
	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**是否完整*/
	public boolean isCompleteInfo(){
		// Imported works always count as complete; otherwise every clause of the condition below
		// has to hold.
		boolean isComplete = false;
		if (isImport()){
			isComplete = true;
		}else {
			// Because && binds tighter than ||, the first group reads as (iconPath and uacount
			// set) or not audio. An audio work with an icon but an empty uacount therefore fails.
			// Magazines also need a name, chapternum must be non-zero, isordered must be
			// non-empty, and cntrarflag 2 needs a downloadurl, so a rar-flag-2 work with a null
			// URL counts as incomplete.
			if ((!TextUtils.isEmpty(iconPath) && !TextUtils.isEmpty(uacount) || cnttype !=CNTTYPE_AUDIO)
					&& !(cnttype == CNTTYPE_MAGAZINE && TextUtils.isEmpty(magazineName))
					&& chapternum !=0
					&& !TextUtils.isEmpty(isordered)
					&& (cntrarflag !=2 ||!TextUtils.isEmpty(downloadurl))){
				isComplete = true;
			}
		}
		return isComplete;
	}

}
