/*
 * Describes one tab of a category zone as read from JSON. fromJson fills every field from a fixed
 * set of keys, and getters expose the URL, name, type, sibId and column code. Keys differ from the
 * field names in places: "tagid" feeds sibId and "programelist" feeds programList.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 类型专区的tab
 */
public class TabBean
{

  private String webUrl;

  private String tabName;

  private String tabType;

  private String tabBackground;

  private String tabRelatedKey;

  /**
   * Stored as the raw string from the JSON, not parsed into a list.
   */
  private String programList;

  private String sibId;

  private String columnCode;

  /**
   * @param columnCode 要设置的 columnCode
   */
  public void setColumnCode(String columncode)
  {
    this.columnCode = columncode;
  }

  /**
   * @param sibId 要设置的 sibId
   */
  public void setSibId(String sibId)
  {
    this.sibId = sibId;
  }

  /**
   * @param weburl 要设置的 weburl
   */
  public void setWebUrl(String weburl)
  {
    this.webUrl = weburl;
  }

  /**
   * @param tabname 要设置的 tabname
   */
  public void setTabName(String tabname)
  {
    this.tabName = tabname;
  }

  /**
   * @param tabtype 要设置的 tabtype
   */
  public void setTabType(String tabtype)
  {
    this.tabType = tabtype;
  }

  /**
   * @param tabbackground 要设置的 tabbackground
   */
  public void setTabBackground(String tabbackground)
  {
    this.tabBackground = tabbackground;
  }

  /**
   * @param programelist 要设置的 programelist
   */
  public void setProgramList(String programelist)
  {
    this.programList = programelist;
  }

  /**
   * @param tabRelatedKey 要设置的 tabRelatedKey
   */
  public void setTabRelatedKey(String tabrelatedkey)
  {
    this.tabRelatedKey = tabrelatedkey;
  }

  /**
   * @return the webUrl
   */
  public String getWebUrl()
  {
    return webUrl;
  }

  /**
   * @return the tabName
   */
  public String getTabName()
  {
    return tabName;
  }

  /**
   * @return the tabType
   */
  public String getTabType()
  {
    return tabType;
  }

  /**
   * 获取sibId
   */
  public String getSibId()
  {
    return sibId;
  }

  /**
   * Getter for columnCode, exposed under this name.
   */
  public String getColumnCodeValue()
  {
    return columnCode;
  }

  /**
   * A null object gives null rather than an empty bean. Otherwise every field is set through
   * optString, so any absent key becomes an empty string, not null. For example,
   * {"tabname":"News"} yields tabName "News" and "" for the other seven fields.
   */
  public static final TabBean fromJson(JSONObject jsonObj)
  {
    TabBean tabBean = null;
    if (jsonObj == null)
    {
      return null;
    }
    tabBean = new TabBean();
    tabBean.setSibId(jsonObj.optString("tagid"));
    tabBean.setWebUrl(jsonObj.optString("weburl"));
    tabBean.setTabName(jsonObj.optString("tabname"));
    tabBean.setTabType(jsonObj.optString("tabtype"));
    tabBean.setTabBackground(jsonObj.optString("tabbackground"));
    tabBean.setProgramList(jsonObj.optString("programelist"));
    tabBean.setTabRelatedKey(jsonObj.optString("tabrelatedkey"));
    tabBean.setColumnCode(jsonObj.optString("columncode"));
    return tabBean;
  }
}
