/*
 * Plain data holder for phone, name, user, type and num, all Strings, with getters and setters and
 * no checks.
 */
package uni.jdxt.app.model;

/**
 * BankInfo
 */
public class BankInfo {
	private String phone;
	private String name;
	private String user;
	private String type;
	/**
	 * num is a String, so leading zeros are kept exactly as given.
	 */
	private String num;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
