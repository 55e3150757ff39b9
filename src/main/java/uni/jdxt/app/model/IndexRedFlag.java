/*
 * Holds an id, a data string and a red-flag string, each with its own getter and setter. All three
 * start as null.
 */
package uni.jdxt.app.model;

/**
 * IndexRedFlag
 */
public class IndexRedFlag {
	private String id;
	private String data;
	private String redflag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRedflag() {
		return redflag;
	}

	public void setRedflag(String redflag) {
		this.redflag = redflag;
	}
}
