/*
 * Adds title and summary strings, empty by default, to BaseInfo2; only title can be set.
 */
package unnamed;

public class TitledInfo extends BaseInfo2 {
	private String title = "";
	private String summary = "";

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
