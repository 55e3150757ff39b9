/*
 * Adds a single tag string, empty by default, to BaseInfo2.
 */
package unnamed;

public class SimpleInfo extends BaseInfo2 {
	private String tag = "";

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
