/*
 * Holds five strings (id, number, time, value, type) and implements Serializable, so instances can
 * go through Java serialization. No serialVersionUID is declared, so the runtime derives one from
 * the class shape, and changing the fields changes it.
 */
package uni.jdxt.app.model;

import java.io.Serializable;

/**
 * Protocol
 */
public class Protocol implements Serializable {
	private String id;
	private String number;
	private String time;
	private String value;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
