/*
 * Extends BaseInfo2 with two more string values, code2 and detail, each starting empty and read or
 * replaced through plain accessors.
 */
package unnamed;

public class CodedInfo extends BaseInfo2 {
	private String code2 = "";
	private String detail = "";

	public String getCode2() {
		return code2;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
