/*
 * Plain data holder for one downloadable app: int id, name, context, icon and download addresses,
 * dcount and state, with getters and setters only.
 */
package uni.jdxt.app.model;

/**
 * Apply
 */
public class Apply {
	/**
	 * id, dcount and state are ints that default to 0 until they are set.
	 */
	private int id;
	private String name;
	private String context;
	private String iconUrl;
	/**
	 * downUrl is kept apart from iconUrl, and neither is checked.
	 */
	private String downUrl;
	private int dcount;
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public int getDcount() {
		return dcount;
	}

	public void setDcount(int dcount) {
		this.dcount = dcount;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
