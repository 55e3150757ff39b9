/*
 * Holds one search result as strings, filled from a loosely typed result map. The constructor
 * passes the map to parseMap, which looks up ten fixed keys, converts each value with
 * StringUtils2.asString and stores it through its setter. The two reserved fields are never read
 * from the map and keep their empty-string defaults.
 */
package unnamed;

import java.util.Map;

/**
 * Description: SearchContentResult  <br>
 * 
 */
public class SearchContentResult
{
	/**
	 * 保留字段1
	 */
	private String reserved1 = "";
	/**
	 * 描述
	 */
	private String description = "";
	/**
	 * 保留字段
	 */
	private String reserved2 = "";
	/**
	 * 总页数
	 */
	private String totalPages = "";
	/**
	 * 匹配内容名称
	 */
	private String contentName = "";
	/**
	 * 关键字集合
	 */
	private String itemList = "";
	/**
	 * 单词类型
	 */
	private String wordType = "";
	/**
	 * 是否推荐
	 */
	private String topPick = "";
	/**
	 * 总关键字
	 */
	private String totalGroups = "";
	/**
	 * 匹配标题
	 */
	private String byTitle = "";
	/**
	 * 匹配的主演
	 */
	private String byActor = "";
	/**
	 * 匹配导演
	 */
	private String byDirector = "";
	
	/**
	 * This is the only constructor, so a map is required; a null map makes the first get call
	 * throw a NullPointerException.
	 */
	public SearchContentResult(Map<String, Object> mapResult)
	{
		parseMap(mapResult);
	}
	
	/**
	 * Each key feeds its own field, so the order of the calls does not change the result; keys
	 * must match exactly, including case, and an absent key passes null to asString.
	 */
	private void parseMap(Map<String, Object> mapResult)
	{
		setByActor(StringUtils2.asString(mapResult.get("ByActor")));
		setByDirector(StringUtils2.asString(mapResult.get("ByDirector")));
		setByTitle(StringUtils2.asString(mapResult.get("ByTitle")));
		setContentName(StringUtils2.asString(mapResult.get("ContentName")));
		setDescription(StringUtils2.asString(mapResult.get("Description")));
		setItemList(StringUtils2.asString(mapResult.get("ItemList")));
		setTopPick(StringUtils2.asString(mapResult.get("TopPick")));
		setTotalGroups(StringUtils2.asString(mapResult.get("TotalGroups")));
		setTotalPages(StringUtils2.asString(mapResult.get("TotalPages")));
		setWordType(StringUtils2.asString(mapResult.get("WordType")));
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setTotalPages(String totalPages)
	{
		this.totalPages = totalPages;
	}
	
	/**
	 * The content name is the only value that has a getter.
	 */
	public String getContentName()
	{
		return contentName;
	}
	
	public void setContentName(String contentName)
	{
		this.contentName = contentName;
	}
	
	public void setItemList(String itemList)
	{
		this.itemList = itemList;
	}
	
	public void setWordType(String wordType)
	{
		this.wordType = wordType;
	}
	
	public void setTopPick(String topPick)
	{
		this.topPick = topPick;
	}
	
	public void setTotalGroups(String totalGroups)
	{
		this.totalGroups = totalGroups;
	}
	
	public void setByTitle(String byTitle)
	{
		this.byTitle = byTitle;
	}
	
	public void setByActor(String byActor)
	{
		this.byActor = byActor;
	}
	
	public void setByDirector(String byDirector)
	{
		this.byDirector = byDirector;
	}
}
