/*
 * Holds one programme search for the search server as a set of strings, each starting as "" so
 * that an unset filter goes out empty rather than null. The constructor fixes the platform and the
 * language. The setters fill the typed condition, the extra keywords, the page size and a few
 * filters, and the getters return each field under its own name to whatever builds the request. No
 * value is checked or converted here.
 */
package unnamed;

/**
 * A programme search as the search server takes it: the condition typed, the page asked for and
 * the filters, each sent under its own name. Unset filters are sent empty.
 */
public class SearchServerListRequest {

    /**
     * Of the 31 fields, only condition, keywords, pageRows, filterType, mediaServices, searchType,
     * sortType and subType have setters, and platformId and languageType are set by the
     * constructor; the other 21 keep "" for the life of the object.
     */
    private String actor = "";
    private String condition = "";
    private String contentCode = "";
    private String contentHeadLengthMax = "";
    private String contentHeadLengthMin = "";
    private String countryName = "";
    private String cpCode = "";
    private String director = "";
    private String endTime = "";
    private String filterType = "";
    private String genre = "";
    private String keywords = "";
    private String language = "";
    private String languageType = "";
    private String mediaServices = "";
    private String operatorFlag = "";
    private String pageRows = "";
    private String platformId = "";
    private String prevueCode = "";
    private String releaseYear = "";
    private String releaseYearMax = "";
    private String releaseYearMin = "";
    private String rspField = "";
    private String searchType = "";
    private String showTime = "";
    private String sortType = "";
    private String startTime = "";
    private String subGenre = "";
    private String subType = "";
    private String tags = "";
    private String unContentCode = "";

    /**
     * Both arguments are stored as given, so a null passed here replaces the empty default and
     * getPlatformId or getLanguageType then return null.
     */
    public SearchServerListRequest(String platformId, String languageType) {
        this.platformId = platformId;
        this.languageType = languageType;
    }

    /** The words typed: the search's condition. */
    public void setKeyword(String keyword) {
        condition = keyword;
    }

    /**
     * Writes the same field as setKeyword, so whichever of the two is called last decides the
     * condition: setKeyword("news") followed by setSearchKey("film") leaves getCondition() at
     * "film".
     */
    public void setSearchKey(String searchKey) {
        condition = searchKey;
    }

    /** Words the search adds to the condition typed. */
    public void setExtraCondition(String extraCondition) {
        keywords = extraCondition;
    }

    /** How many programmes a page holds. */
    public void setPageSize(String pageSize) {
        // Kept as text with no check that it is a number: setPageSize("20") makes both getPageRows
        // and getPageRowsText return "20".
        pageRows = pageSize;
    }

    /**
     * Returns the same field as getPageRows.
     */
    public String getPageRowsText() {
        return pageRows;
    }

    public String getActor() {
        return actor;
    }

    public String getCondition() {
        return condition;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getContentHeadLengthMax() {
        return contentHeadLengthMax;
    }

    public String getContentHeadLengthMin() {
        return contentHeadLengthMin;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getDirector() {
        return director;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * Returns what setExtraCondition stored, not the typed words; those are read with
     * getCondition.
     */
    public String getKeywords() {
        return keywords;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageType() {
        return languageType;
    }

    public String getMediaServices() {
        return mediaServices;
    }

    public void setMediaServices(String mediaServices) {
        this.mediaServices = mediaServices;
    }

    public String getOperatorFlag() {
        return operatorFlag;
    }

    public String getPageRows() {
        return pageRows;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPrevueCode() {
        return prevueCode;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public String getReleaseYearMax() {
        return releaseYearMax;
    }

    public String getReleaseYearMin() {
        return releaseYearMin;
    }

    public String getRspField() {
        return rspField;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubGenre() {
        return subGenre;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTags() {
        return tags;
    }

    public String getUnContentCode() {
        return unContentCode;
    }
}
