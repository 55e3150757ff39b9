/*
 * Carries the parameters of a search query as strings. The constructor sets the keyword, its type,
 * the search type, the platform and the language. The paging, filter, sort and start index fields
 * start from defaults and can be changed through setters, with setKeyword and setPageSize acting
 * as second names for setCondition and setPageRows.
 */
package unnamed;

import com.talletia.iptvclient.android.mobile.search.bean.SearchType;

/**
 * Description: SearchRequest  <br>
 * 
 */
public class SearchRequest {

	/**
	 * 保留字段1
	 */
	private String reserved1 = "";
	/**
	 * 保留字段2
	 */
	private String reserved2 = "";
	/**
	 * 搜索关键字
	 */
	private String condition = "";
	/**
	 * 关键字类型
	 */
	private String conditionType = "";
	/**
	 * 搜索类型
	 */
	private String searchType = "";
	/**
	 * 终端类型，默认为0
	 */
	private String platformId = "0";
	/**
	 * 语言类型
	 */
	private String languageType = "";
	/**
	 * 其他字段
	 */
	private String extraType= "";
	
	/**
	 * 保留字段3,默认为1
	 */
	private String reserved3= "1";
	
	/**
	 * 分页数，默认为12
	 */
	private String pageRows = "12";
	/**
	 * 过滤条件
	 */
	private String filterType = "";
	/**
	 * 排序类型
	 */
	private String sortType = "1";
	/**
	 * tag类型
	 */
	private String searchTag = "";
	/**
	 * 搜索范围
	 */
	private String searchScope = "";
	
	
	
	public SearchRequest(String condition,String conditionType,SearchType searchType,
			String platformId,String languageType){
		this.condition = condition;
		this.conditionType = conditionType;
		// Stores the enum's integer value as text, so a search type whose getIntValue returns 3
		// becomes "3"; a null searchType throws a NullPointerException here.
		this.searchType = String.valueOf(searchType.getIntValue());
		// Overwrites the "0" default with whatever is passed, including null.
		this.platformId = platformId;
		this.languageType = languageType;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getConditionType() {
		return conditionType;
	}

	public String getSearchType() {
		return searchType;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getLanguageType() {
		return languageType;
	}

	public String getExtraType() {
		return extraType;
	}

	public String getPageRows() {
		return pageRows;
	}

	public void setPageRows(String pageRows) {
		this.pageRows = pageRows;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSearchTag() {
		return searchTag;
	}

	public String getSearchScope() {
		return searchScope;
	}
	
	
	

	/**
	 * The keyword searched for (the condition).
	 */
	public void setKeyword(String keyword) {
		// Goes through setCondition, so both names write the same field and getCondition sees the
		// change.
		setCondition(keyword);
	}

	/**
	 * The number of results a page (the page rows).
	 */
	public void setPageSize(String pageSize) {
		setPageRows(pageSize);
	}

	/**
	 * Starts at "0" and, like matchType, has a setter but no getter.
	 */
	private String startIndex = "0";

	private String matchType = "";

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}
}
