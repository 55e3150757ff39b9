/*
 * Login reply model that extends Result typed with LoginMessage and adds its own status text
 * fields, a wrong-password counter and a boolean imsilogin flag, all read and set through plain
 * accessors.
 */
package com.unicom.zworeader.model.response;

import com.unicom.zworeader.framework.retrofit.entity.Result;

/**
 * @ClassName: LoginResp
 */
public class LoginResp extends Result<LoginMessage> {
	private String encode ;
	private String eninnercode ;
	private String enmassage ;
	/**
	 * A primitive boolean that starts false, unlike the String imsilogin field in LoginMessage.
	 */
	private boolean imsilogin ;
    private String loginflag ;

    /**
     * Kept as text and preset to "0", so reading it before any setter runs returns "0" rather than
     * null.
     */
    private String invalidPWDTimes = "0";//用户输入的密码错误次数

    public String getInvalidPWDTimes() {
        return invalidPWDTimes;
    }

    public void setInvalidPWDTimes(String invalidPWDTimes) {
        this.invalidPWDTimes = invalidPWDTimes;
    }

    public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public String getEninnercode() {
		return eninnercode;
	}

	public void setEninnercode(String eninnercode) {
		this.eninnercode = eninnercode;
	}

	public String getEnmassage() {
		return enmassage;
	}

	public void setEnmassage(String enmassage) {
		this.enmassage = enmassage;
	}

	public boolean isImsilogin() {
		return imsilogin;
	}

	public void setImsilogin(boolean imsilogin) {
		this.imsilogin = imsilogin;
	}

	public String getLoginflag() {
		return loginflag;
	}

	public void setLoginflag(String loginflag) {
		this.loginflag = loginflag;
	}
}
