/*
 * Holds four strings: name, content, value and date. The date is kept as text with no parsing or
 * format check, so callers decide its format. Every field is null until its setter runs.
 */
package uni.jdxt.app.model;

/**
 * LogInfo
 */
public class LogInfo {
	private String name;
	private String content;
	private String value;
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
