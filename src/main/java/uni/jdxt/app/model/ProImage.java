/*
 * Holds an id, a path and an oriurl string. Each setter simply replaces the stored value, and
 * unset fields are null.
 */
package uni.jdxt.app.model;

/**
 * ProImage
 */
public class ProImage {
	private String id;
	private String path;
	private String oriurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOriurl() {
		return oriurl;
	}

	public void setOriurl(String oriurl) {
		this.oriurl = oriurl;
	}
}
