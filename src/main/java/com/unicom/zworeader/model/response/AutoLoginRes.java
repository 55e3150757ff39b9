/*
 * Holds one auto-login reply: a LoginResult with message, innercode and status strings, each in a
 * private field with a plain getter and setter, and each null until set.
 */
package com.unicom.zworeader.model.response;

public class AutoLoginRes {
	private LoginResult result;
	private String message;
	private String innercode;
	private String status;
	public void setResult(LoginResult result) {
	    this.result = result;
	}
	public LoginResult getResult() {
	    return result;
	}
	public void setMessage(String message) {
	    this.message = message;
	}
	public String getMessage() {
	    return message;
	}
	public void setInnercode(String innercode) {
	    this.innercode = innercode;
	}
	public String getInnercode() {
	    return innercode;
	}
	public void setStatus(String status) {
	    this.status = status;
	}
	public String getStatus() {
	    return status;
	}
}
