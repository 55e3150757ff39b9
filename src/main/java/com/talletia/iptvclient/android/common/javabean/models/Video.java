/*
 * Holds values only: 31 string fields, all starting as "", set one at a time with no parsing or
 * checks. Most fields can be written but not read back here. Getters exist for the programme type,
 * id, poster, title, star level, rating id and column code. getConntentType is a second reader of
 * the programme type, not a separate field.
 */
package com.talletia.iptvclient.android.common.javabean.models;

/**
 * A programme as the recommendation and favourite services give it (title, posters, stream and
 * web addresses, rating). Unset fields are empty.
 */
public class Video {

	/**
	 * Because every field starts as "", a getter on an unset field returns empty, not null. A
	 * setter given null still stores null.
	 */
	private String actor = "";
	private String programtype = "";
	private String favoritetype = "";
	private String bigImg1 = "";
	private String bigImg2 = "";
	private String categoryCode = "";
	private String genre = "";
	private String id = "";
	private String language = "";
	private String length = "";
	private String posterImg = "";
	private String region = "";
	private String smallImg1 = "";
	private String smallImg2 = "";
	/**
	 * Written only through setStramUrl, with no getter here.
	 */
	private String stramUrl = "";
	private String trailer = "";
	private String title = "";
	private String year = "";
	private String clipCode = "";
	private String itemCode = "";
	private String packageCode = "";
	private String packageType = "";
	private String price = "";
	private String director = "";
	private String webUrl = "";
	/**
	 * Separate from the programme type that getConntentType returns; setting one does not change
	 * the other.
	 */
	private String contentCode = "";
	private String ratingnum = "";
	private String ratingsum = "";
	/**
	 * Read back as the raw string given to setStarLevel; nothing here converts it to a number.
	 */
	private String starLevel = "";
	private String ratingID = "";
	private String columncode = "";

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getProgramtype() {
		return programtype;
	}

	/**
	 * Also changes what getConntentType returns, since both read programtype.
	 */
	public void setProgramtype(String programtype) {
		this.programtype = programtype;
	}

	public void setFavoritetype(String favoritetype) {
		this.favoritetype = favoritetype;
	}

	public void setBigImg1(String bigImg1) {
		this.bigImg1 = bigImg1;
	}

	public void setBigImg2(String bigImg2) {
		this.bigImg2 = bigImg2;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getId() {
		return id;
	}

	/**
	 * The id is stored as given; nothing here checks it for uniqueness or emptiness.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getPosterImg() {
		return posterImg;
	}

	public void setPosterImg(String posterImg) {
		this.posterImg = posterImg;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setSmallImg1(String smallImg1) {
		this.smallImg1 = smallImg1;
	}

	public void setSmallImg2(String smallImg2) {
		this.smallImg2 = smallImg2;
	}

	public void setStramUrl(String stramUrl) {
		this.stramUrl = stramUrl;
	}

	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setClipCode(String clipCode) {
		this.clipCode = clipCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public void setPackageCode(String packageCode) {
		this.packageCode = packageCode;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public void setRatingnum(String ratingnum) {
		this.ratingnum = ratingnum;
	}

	public void setRatingsum(String ratingsum) {
		this.ratingsum = ratingsum;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getRatingID() {
		return ratingID;
	}

	/**
	 * The name keeps its upper-case "ID", unlike the lower-case ratingid of the EPG beans.
	 */
	public void setRatingID(String ratingID) {
		this.ratingID = ratingID;
	}

	public String getColumncode() {
		return columncode;
	}

	/**
	 * Only the stored column; no other field follows it.
	 */
	public void setColumncode(String columncode) {
		this.columncode = columncode;
	}

	/** The content type is the programme type ("1" a film, "14" a series). */
	public String getConntentType() {
		// Returns the same field as getProgramtype, so the two always agree. For example, after
		// setProgramtype("14") both return "14".
		return programtype;
	}
}
