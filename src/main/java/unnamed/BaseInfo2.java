/*
 * A mutable bean of six string values that CodedInfo, SimpleInfo and TitledInfo extend with
 * further fields.
 */
package unnamed;

public class BaseInfo2 {

	/**
	 * Every field starts as an empty string, so getters return "" rather than null until a setter
	 * stores another value; setters store whatever is passed, null included.
	 */
	private String name = "";
	private String version = "";
	private String token = "";
	private String url = "";
	private String code = "";
	private String message = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}



}
