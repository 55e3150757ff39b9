/*
 * Ties a phone number to a usage type through a type name, count, rest and used amounts, and a
 * type code. Unlike UseInfo, the amounts are strings, so they must be parsed before any arithmetic
 * and may be null or non-numeric. No field is checked when set.
 */
package uni.jdxt.app.model;

/**
 * UserInfo
 */
public class UserInfo {
	private String phone;
	private String typename;
	private String count;
	private String rest;
	private String used;
	private String type;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getRest() {
		return rest;
	}

	public void setRest(String rest) {
		this.rest = rest;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
