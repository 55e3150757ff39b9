/*
 * Plain data holder for one record: type, date, monery, time, lenth and phone, all Strings with
 * getters and setters.
 */
package uni.jdxt.app.model;

/**
 * GSMInfo
 */
public class GSMInfo {
	private String type;
	/**
	 * date and time are separate String fields, and neither is parsed.
	 */
	private String date;
	/**
	 * monery and lenth stay as text; nothing here parses them as numbers.
	 */
	private String monery;
	private String time;
	private String lenth;
	private String phone;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMonery() {
		return monery;
	}

	public void setMonery(String monery) {
		this.monery = monery;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLenth() {
		return lenth;
	}

	public void setLenth(String lenth) {
		this.lenth = lenth;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
