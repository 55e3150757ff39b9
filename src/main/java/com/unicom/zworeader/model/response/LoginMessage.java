/*
 * Serializable holder for the fields of a login reply, each kept as text except the nested
 * Accountinfo, read and written through plain getters and setters with no checks. LoginResp
 * extends Result typed with this class, so a login reply model carries one of these. toString
 * joins most of the fields into a single line.
 */
package com.unicom.zworeader.model.response;

import java.io.Serializable;

public class LoginMessage implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances still load after fields are added or
	 * removed, as long as this value stays the same; changing it makes earlier serialized data
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = -52872870349812353L;
	private String bateupgradeflag;
	private String bateversion;
	private String clientdownurl;
	private String cndescription;
	private String versionsize;
	private String nickname;
	/**
	 * The only field not held as a String; toString prints it through its own toString, or as
	 * "null" when it is unset.
	 */
	private Accountinfo accountinfo;
	private String signature;
	private String totalscore;
	private String avatar_m;
	/**
	 * Held as text and preset to the string "false", so it is null only if a setter passes null;
	 * LoginResp keeps a separate boolean field with the same name.
	 */
	private String imsilogin="false";
	private String logintime;
	private String iconurl;
	private String width;
	private String snsid;
	private String token;
	private String snstoken;

	private String userLoginName;//用户登录名(用户输入的 能为邮箱，手机号，用户账号等)
	private String useraccount4UserLoginName;//用户账号

	/**
	 * Returns the String field as is, so a caller must compare it as text, for example with
	 * "false", to test it.
	 */
	public String isImsilogin() {
		return imsilogin;
	}

	public void setImsilogin(String imsilogin) {
		this.imsilogin = imsilogin;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}

	public String getAvatar_m() {
		return avatar_m;
	}

	public void setAvatar_m(String avatar_m) {
		this.avatar_m = avatar_m;
	}

	public String getSnsid() {
		return snsid;
	}

	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSnstoken() {
		return snstoken;
	}

	public void setSnstoken(String snstoken) {
		this.snstoken = snstoken;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public Accountinfo getAccountinfo() {
		return accountinfo;
	}

	public void setAccountinfo(Accountinfo accountinfo) {
		this.accountinfo = accountinfo;
	}

	public String getBateupgradeflag() {
		return bateupgradeflag;
	}

	public void setBateupgradeflag(String bateupgradeflag) {
		this.bateupgradeflag = bateupgradeflag;
	}

	public String getBateversion() {
		return bateversion;
	}

	public void setBateversion(String bateversion) {
		this.bateversion = bateversion;
	}

	public String getClientdownurl() {
		return clientdownurl;
	}

	public void setClientdownurl(String clientdownurl) {
		this.clientdownurl = clientdownurl;
	}

	public String getCndescription() {
		return cndescription;
	}

	public void setCndescription(String cndescription) {
		this.cndescription = cndescription;
	}

	public String getVersionsize() {
		return versionsize;
	}

	public void setVersionsize(String versionsize) {
		this.versionsize = versionsize;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		// Joins the fields in a fixed order; userLoginName and useraccount4UserLoginName are not
		// included, so a new field appears here only if it is added to this expression.
		return "LoginMessage [token=" + token + ", snstoken=" + snstoken
				+ ", logintime=" + logintime + ", iconurl=" + iconurl
				+ ", width=" + width + ", snsid=" + snsid + ", accountinfo="
				+ accountinfo + ", bateupgradeflag=" + bateupgradeflag
				+ ", bateversion=" + bateversion + ", clientdownurl="
				+ clientdownurl + ", cndescription=" + cndescription
				+ ", versionsize=" + versionsize + ", signature=" + signature
				+ ", totalscore=" + totalscore + ", avatar_m=" + avatar_m
				+ ", imsilogin=" + imsilogin + ", nickname=" + nickname + "]";
	}


	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUseraccount4UserLoginName() {
		return useraccount4UserLoginName;
	}

	public void setUseraccount4UserLoginName(String useraccount4UserLoginName) {
		this.useraccount4UserLoginName = useraccount4UserLoginName;
	}
}
