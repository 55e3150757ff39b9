/*
 * Holds a template's selection state and the frame fields read from a JSON object. fromJson fills
 * the six frame fields and leaves the template code and title null. templateSelected stays false
 * until setTemplateSelected runs.
 */
package unnamed;

import org.json.JSONObject;

public class CustomTemplate {
	private String templateCode;
	private String templateTitle;
	private boolean templateSelected;

	private String frameCode;
	private String frameName;
	private String boCode;
	private String frameType;
	private String applyTime;
	private String framePath;

	public boolean getTemplateSelected() {
		return templateSelected;
	}

	public void setTemplateSelected(boolean selected) {
		this.templateSelected = selected;
	}

	public String getTemplateCode() {
		return templateCode;
	}

	public String getTemplateTitle() {
		return templateTitle;
	}

	public String getFrameCode() {
		return frameCode;
	}

	public void setFrameCode(String framecode) {
		this.frameCode = framecode;
	}

	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String framename) {
		this.frameName = framename;
	}

	public void setBoCode(String bocode) {
		this.boCode = bocode;
	}

	public void setFrameType(String frametype) {
		this.frameType = frametype;
	}

	public void setApplyTime(String applytime) {
		this.applyTime = applytime;
	}

	public void setFramePath(String framepath) {
		this.framePath = framepath;
	}

	/**
	 * Returns null for a null argument. optString gives an empty string for an absent key, so
	 * missing fields become empty rather than null. Any exception is printed, and the partly
	 * filled object is still returned.
	 */
	public static CustomTemplate fromJson(JSONObject jsonObject) {
		CustomTemplate customTemplate = null;
		if (jsonObject != null) {
			try {
				customTemplate = new CustomTemplate();
				customTemplate.setFrameCode(jsonObject.optString("framecode"));
				customTemplate.setFrameName(jsonObject.optString("framename"));
				customTemplate.setBoCode(jsonObject.optString("bocode"));
				customTemplate.setFrameType(jsonObject.optString("frametype"));
				customTemplate.setApplyTime(jsonObject.optString("applytime"));
				customTemplate.setFramePath(jsonObject.optString("framepath"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return customTemplate;
	}

}
