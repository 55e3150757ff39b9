// Stand-in for Umeng social share (com.umeng.socialize, old API): what a share carries.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String content;
	private String title;
	private String targetUrl;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	/** The content and the link, as one text. */
	public String getText() {
		if (targetUrl == null) {
			return content;
		}
		return content == null ? targetUrl : content + " " + targetUrl;
	}
}
