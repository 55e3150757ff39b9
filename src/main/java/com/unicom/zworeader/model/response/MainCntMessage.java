/*
 * Plain bean for a content entry made of an index, id, chapter number, product id and an index
 * string, with unchecked getters and setters.
 */
package com.unicom.zworeader.model.response;

public class MainCntMessage {

	/**
	 * The two int fields read 0 when unset, while the three String fields read null.
	 */
	private int cntindex;
	private String cntid;
	private int chapterseno;
	private String productid;
	private String chapterallindex;

	public int getCntindex() {
		return cntindex;
	}

	public void setCntindex(int cntindex) {
		this.cntindex = cntindex;
	}

	public String getCntid() {
		return cntid;
	}

	public void setCntid(String cntid) {
		this.cntid = cntid;
	}

	public int getChapterseno() {
		return chapterseno;
	}

	public void setChapterseno(int chapterseno) {
		this.chapterseno = chapterseno;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getChapterallindex() {
		return chapterallindex;
	}

	public void setChapterallindex(String chapterallindex) {
		this.chapterallindex = chapterallindex;
	}
}
