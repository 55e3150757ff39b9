/*
 * Holds the fields of one search-result entry as strings. They are filled one by one through a
 * setter per field and read back through a smaller set of getters. Several getters are aliases
 * that read the same field, and two setters write the rating, so callers using either naming reach
 * the same stored value. Nothing is parsed, trimmed or checked: each value is kept exactly as it
 * is passed in and returned as it is.
 */
package unnamed;

/**
 * A programme, channel or catch-up programme of a search result, with the search server's fields.
 * Its VOD id is its programme code, its type the result's sub-type ("1" a film, "14" a series)
 * and its column the result's subject.
 */
public class VodProgramBean {

    /**
     * Every field starts as "", so a getter answers "" until its setter runs. A setter called with
     * null stores null, and the matching getter then returns null.
     */
    private String actor = "";
    private String channelCode = "";
    private String channelName = "";
    private String contentCode = "";
    private String contentName = "";
    private String contentType = "";
    private String countryName = "";
    private String cpCode = "";
    private String director = "";
    private String elapsedTime = "";
    private String endTime = "";
    private String genre = "";
    private String isFavorite = "";
    private String markFileName = "";
    private String mediaService = "";
    private String postFileList = "";
    private String prevueCode = "";
    private String programCode = "";
    private String ratingIdValue = "";
    private String releaseDate = "";
    private String seriesNum = "";
    private String startTime = "";
    private String subGenre = "";
    private String subType = "";
    private String subjectCode = "";
    private String subjectName = "";
    private String topPick = "";

    /**
     * Of the fields set below, this class's getters read back programCode, contentName, subType,
     * subjectCode, ratingIdValue and postFileList. The other fields are written through their
     * setters and kept.
     */
    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setMarkFileName(String markFileName) {
        this.markFileName = markFileName;
    }

    public void setMediaService(String mediaService) {
        this.mediaService = mediaService;
    }

    public void setPostFileList(String postFileList) {
        this.postFileList = postFileList;
    }

    public void setPrevueCode(String prevueCode) {
        this.prevueCode = prevueCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    /**
     * setRatingIdValue and setRatingId both write ratingIdValue, so whichever of the two runs last
     * decides what getRatingId returns.
     */
    public void setRatingIdValue(String ratingIdValue) {
        this.ratingIdValue = ratingIdValue;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSeriesNum(String seriesNum) {
        this.seriesNum = seriesNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubGenre(String subGenre) {
        this.subGenre = subGenre;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTopPick(String topPick) {
        this.topPick = topPick;
    }

    /** The rating as the ratingid setter gives it. */
    public void setRatingId(String ratingId) {
        ratingIdValue = ratingId;
    }

    public String getProgramCode() {
        return programCode;
    }

    /**
     * Same value as getProgramCode: an entry whose programCode is "P9" gives the VOD id "P9".
     */
    public String getVodId() {
        return programCode;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * Same value as getContentName, under the shorter name.
     */
    public String getName() {
        return contentName;
    }

    public String getProgramType() {
        return subType;
    }

    public String getColumnCode() {
        return subjectCode;
    }

    public String getRatingId() {
        return ratingIdValue;
    }

    /**
     * getPosterFileList and getPosterList both return postFileList as it was set; no splitting
     * into separate entries happens here.
     */
    public String getPosterFileList() {
        return postFileList;
    }

    public String getPosterList() {
        return postFileList;
    }
}
