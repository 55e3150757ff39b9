/*
 * A mutable holder for share title, content, image URL, page URL and description. It is filled
 * through setters and read through package-private fields. Each field stays null until its setter
 * runs.
 */
package unnamed;

public class SnsShareParams {

	String title;
    String content;
    String imageUrl;
    String url;
    String description;
	
	public void setTitle(final String p_strTitle) {
		this.title = p_strTitle;
	}

	public void setContent(final String p_strContent) {
		this.content = p_strContent;
	}

	public void setImageUrl(final String p_strImageUrl) {
		this.imageUrl = p_strImageUrl;
	}
	
	public void setUrl(final String p_strUrl) {
		this.url = p_strUrl;
	}
	
	public void setDescription(final String p_strDescription) {
		this.description = p_strDescription;
	}
}
