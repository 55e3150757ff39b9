/*
 * Mutable holder for seven string attributes of one program, such as its codes, name, description
 * and update time. Each field starts null and is read or replaced only through its own getter and
 * setter. Nothing here parses or validates a value.
 */
package unnamed;

/**
 * bean of a program
 */
public class ProgramBean {

	private String type;
	private String contentCode;
	private String columnCode;
	/**
	 * Kept as a string, so its format is whatever the setter receives; nothing here parses or
	 * compares it.
	 */
	private String updateTime;
	private String description;
	private String programName;
	private String contentMediaCode;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContentCode() {
		return contentCode;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public String getColumnCode() {
		return columnCode;
	}

	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getContentMediaCode() {
		return contentMediaCode;
	}

	public void setContentMediaCode(String contentMediaCode) {
		this.contentMediaCode = contentMediaCode;
	}
}
