/*
 * Holds a numeric id, a title and a context text. The id defaults to 0 and the strings to null
 * until their setters run.
 */
package uni.jdxt.app.model;

/**
 * Knowledge
 */
public class Knowledge {
	private int id;
	private String title;
	private String context;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
