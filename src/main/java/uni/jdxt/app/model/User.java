/*
 * Holds a user's address, id, name, phone, picture, type and mold, all as strings. Setters
 * overwrite without checks and getters return exactly what was stored. Every field stays null
 * until set, so callers must handle null before using any of them.
 */
package uni.jdxt.app.model;

/**
 * User
 */
public class User {
	private String address;
	private String id;
	private String name;
	private String phone;
	private String picture;
	private String type;
	private String mold;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMold() {
		return mold;
	}

	public void setMold(String mold) {
		this.mold = mold;
	}
}
