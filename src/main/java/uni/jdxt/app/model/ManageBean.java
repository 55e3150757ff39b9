/*
 * Describes one offering using strings only: id, name, remark, business type, entry-in-force,
 * cast, icon URL, package time and two voice-call figures. Numeric-looking values such as the call
 * count and the minutes are kept as text, so callers must parse them before doing arithmetic. Any
 * field never set is null.
 */
package uni.jdxt.app.model;

/**
 * ManageBean
 */
public class ManageBean {
	private String id;
	private String name;
	private String remark;
	private String businessType;
	private String entryIntForce;
	private String cast;
	private String iconurl;
	private String packageTime;
	private String exExternalVoiceCallNum;
	private String pExternalVoiceCallMinutes;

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getEntryIntForce() {
		return entryIntForce;
	}

	public void setEntryIntForce(String entryIntForce) {
		this.entryIntForce = entryIntForce;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getPackageTime() {
		return packageTime;
	}

	public void setPackageTime(String packageTime) {
		this.packageTime = packageTime;
	}

	public String getExExternalVoiceCallNum() {
		return exExternalVoiceCallNum;
	}

	public void setExExternalVoiceCallNum(String exExternalVoiceCallNum) {
		this.exExternalVoiceCallNum = exExternalVoiceCallNum;
	}

	/**
	 * This accessor keeps the field's lowercase p right after get and set, so bean-style or
	 * reflective lookups must use this exact spelling.
	 */
	public String getpExternalVoiceCallMinutes() {
		return pExternalVoiceCallMinutes;
	}

	public void setpExternalVoiceCallMinutes(String pExternalVoiceCallMinutes) {
		this.pExternalVoiceCallMinutes = pExternalVoiceCallMinutes;
	}
}
