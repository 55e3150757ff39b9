/*
 * Plain bean for one tag: its id, value, type and image path, each a string with a getter and
 * setter and null until set; no field is checked or derived.
 */
package unnamed;

/**
 * FileName: TagInfo.java Description: TagInfo
 * 
 */
public class TagInfo {
	/**
	 * 标签编码
	 */
	private String tagId;
	/**
	 * 标签内容
	 */
	private String tagValue;
	/**
	 * 标签类型
	 */
	private String tagType;
	/**
	 * 图片路径
	 */
	private String imgPath;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
