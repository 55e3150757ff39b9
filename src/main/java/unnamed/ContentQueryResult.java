/*
 * Holds one content query record as strings, built by copying entries out of a loosely typed
 * result map. The map constructor hands the map to parseMap, which reads each known key, converts
 * the value with StringUtils2.asString and stores it through the matching setter. Fields that no
 * key feeds, such as the two reserved ones, keep their empty-string defaults. Only the content
 * name can be read back, and it is also the one field that two keys compete for.
 */
package unnamed;

import java.util.Map;

/**
 * Description: ContentQueryResult  <br>
 * 
 */
public class ContentQueryResult {

	/**
	 * 错误码
	 */
	private String errorCode = "";
	/**
	 * 描述
	 */
	private String description = "";
	/**
	 * 总记录数
	 */
	private String totalHits = "";
	/**
	 * 总页数
	 */
	private String totalPages = "";
	/**
	 * Reserved1
	 */
	private String reserved1 = "";
	/**
	 * 片段编码(影片)
	 */
	private String contentCode = "";
	/**
	 * 片段名称(影片)
	 */
	private String contentName = "";
	/**
	 * 内容类型
	 */
	private String contentType = "";
	/**
	 * 内容子类型
	 */
	private String subType = "";
	/**
	 * 节目编码
	 */
	private String programCode = "";
	/**
	 * 栏目编码
	 */
	private String subjectCode = "";
	/**
	 * 栏目名称
	 */
	private String subjectName = "";
	/**
	 * CP编码
	 */
	private String cpCode = "";
	/**
	 * CP名称
	 */
	private String cpName = "";
	/**
	 * reserved2
	 */
	private String reserved2 = "";
	/**
	 * Filled from the map's "Reduplicate" key; like the other fields it starts as an empty string.
	 */
	private String reduplicate = "";
	/**
	 * 码率
	 */
	private String bitRate = "";
	/**
	 * 集数
	 */
	private String seriesNum = "";
	/**
	 * viewCount
	 */
	private String viewCount = "";
	/**
	 * topPick
	 */
	private String topPick = "";
	/**
	 * Topcontent
	 */
	private String topContent = "";
	
	/**
	 * Leaves every field at its empty-string default, so values can then be filled one at a time
	 * through the setters.
	 */
	public ContentQueryResult(){
		
	}
	
	/**
	 * The map must not be null, since parseMap calls get on it straight away and would throw a
	 * NullPointerException.
	 */
	public ContentQueryResult(Map<String, Object> mapResult) {
		parseMap(mapResult);
	}
	
	/**
	 * Keys are matched exactly and case-sensitively, so a key spelled differently in the map
	 * passes null to asString, and the field gets whatever asString returns for null.
	 */
	private void parseMap(Map<String, Object> mapResult) {
		
		setErrorCode(StringUtils2.asString(mapResult.get("ErrorCode")));
		setDescription(StringUtils2.asString(mapResult.get("Description")));
		setTotalHits(StringUtils2.asString(mapResult.get("TotalHits")));
		setTotalPages(StringUtils2.asString(mapResult.get("TotalPages")));
		setContentCode(StringUtils2.asString(mapResult.get("CotentCode")));//这里是CotentCode
		setContentName(StringUtils2.asString(mapResult.get("ContentName")));
		setContentType(StringUtils2.asString(mapResult.get("ContentType")));
		setSubType(StringUtils2.asString(mapResult.get("SubType")));
		setProgramCode(StringUtils2.asString(mapResult.get("ProgramCode")));
		setSubjectCode(StringUtils2.asString(mapResult.get("SubjectCode")));
		setSubjectName(StringUtils2.asString(mapResult.get("SubjectName")));
		setCpCode(StringUtils2.asString(mapResult.get("CpCode")));
		setCpName(StringUtils2.asString(mapResult.get("CpName")));
		setReduplicate(StringUtils2.asString(mapResult.get("Reduplicate")));
		setBitRate(StringUtils2.asString(mapResult.get("BitRate")));
		setSeriesNum(StringUtils2.asString(mapResult.get("SeriesNum")));
		// Unlike its neighbours this key starts with a lower-case letter, so a map holding
		// "ViewCount" would not fill the field.
		setViewCount(StringUtils2.asString(mapResult.get("viewCount")));
		setTopPick(StringUtils2.asString(mapResult.get("TopPick")));
		setTopContent(StringUtils2.asString(mapResult.get("TopContent")));
		// This runs after ContentName is read, so a non-null ItemList wins: with ContentName "A"
		// and ItemList "B" the stored name ends up as asString of "B", while a null ItemList keeps
		// the earlier name.
		if(mapResult.get("ItemList")!=null){
			setContentName(StringUtils2.asString(mapResult.get("ItemList")));
		}
		
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTotalHits(String totalHits) {
		this.totalHits = totalHits;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setProgramCode(String programeCode) {
		this.programCode = programeCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public void setReduplicate(String reduplicate) {
		this.reduplicate = reduplicate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	public void setSeriesNum(String seriesNum) {
		this.seriesNum = seriesNum;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public void setTopPick(String topPick) {
		this.topPick = topPick;
	}

	public void setTopContent(String topContent) {
		this.topContent = topContent;
	}
	
	
}
