/*
 * Carries one user's account details as private fields, mostly Strings, reached through getter and
 * setter methods, and is Serializable with a fixed serialVersionUID. Defaults differ by field:
 * userid starts as "0", the two client-sent flags as -1, and the sent-money amount and notice flag
 * as 0, while every other instance field starts as null. toString reports only seven of the
 * fields. Several fields that share a name with fields in Accountinfos have a different type
 * there, so moving data between the two classes needs explicit conversion.
 */
package com.unicom.zworeader.model.response;

import java.io.Serializable;

public class Accountinfo implements Serializable {

	/**
	 * Serialization compares a stream's version against this fixed value rather than a computed
	 * hash, so changing it makes instances serialized earlier fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6775254532847139808L;
	/**
	 * A fresh instance reports userid "0" until setUserid is called, whereas Accountinfos leaves
	 * its userid null.
	 */
	private String userid = "0";
	private String userindex;
	private String nickname;
	private String verifycode;
	private String usercode;
	private String useraccount;
	private String loginuseraccount;
	private String provindex;
	private String cityindex;
	/**
	 * Held and returned exactly as set; toString leaves this field out.
	 */
	private String userpwd;
	private String checkcode;
	private String avatar_m;
	private String isnew;
	private String isacquire;
	private String wobindflag;
	private String revpkgidx;
	private String createtime;
	private String iffreeuser;
	private String limitstarttime;
	public String getIfneedrestpasswd() {
		return ifneedrestpasswd;
	}
	public void setIfneedrestpasswd(String ifneedrestpasswd) {
		this.ifneedrestpasswd = ifneedrestpasswd;
	}
	private String limitendtime;
	/**
	 * A String here but an int in Accountinfos, so copying it across means parsing, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String ifneedrestpasswd;
	private String receivetime;
	/**
	 * 获赠阅文一号通提示信息
	 */
	private String getclientwyhflag;

	/**
	 * 是否送用户（0：未送，1：已送，2：已领取）
	 */
	private int ifclientsent = -1;
	/**
	 * Like ifclientsent, this starts at -1, outside the 0/1/2 values listed for ifclientsent, so
	 * -1 shows the field was never set; in Accountinfos both fields start at 0 instead.
	 */
	private int isThisLoginClientSent=-1;
	/**
	 * An int amount here but a String in Accountinfos, so values need String.valueOf or
	 * Integer.parseInt when passed between the two classes.
	 */
	private int clientSentMoney=0;
	private int ifsentnotice=0;
	private String isNeedSetUserLoginName;//0否，1是，2已设置
	private String useraccount4UserLoginName;
	
	public String getIsNeedSetUserLoginName() {
		return isNeedSetUserLoginName;
	}
	public void setIsNeedSetUserLoginName(String isNeedSetUserLoginName) {
		this.isNeedSetUserLoginName = isNeedSetUserLoginName;
	}
	public String getUseraccount4UserLoginName() {
		return useraccount4UserLoginName;
	}
	public void setUseraccount4UserLoginName(String useraccount4UserLoginName) {
		this.useraccount4UserLoginName = useraccount4UserLoginName;
	}
	public String getUseraccount() {
		return useraccount;
	}
	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}	
	/**
	 * revpkgidx is a String here but an int in Accountinfos.
	 */
	public String getRevpkgidx() {
		return revpkgidx;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setRevpkgidx(String revpkgidx) {
		this.revpkgidx = revpkgidx;
	}

	/**
	 * iffreeuser, like isnew and isacquire below, is a String here and an int in Accountinfos.
	 */
	public String getIffreeuser() {
		return iffreeuser;
	}

	public void setIffreeuser(String iffreeuser) {
		this.iffreeuser = iffreeuser;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public String getIsacquire() {
		return isacquire;
	}

	public void setIsacquire(String isacquire) {
		this.isacquire = isacquire;
	}
	/**
	 * @return the limitstarttime
	 */
	public String getLimitstarttime() {
		return limitstarttime;
	}
	/**
	 * @param limitstarttime the limitstarttime to set
	 */
	public void setLimitstarttime(String limitstarttime) {
		this.limitstarttime = limitstarttime;
	}
	/**
	 * @return the limitendtime
	 */
	public String getLimitendtime() {
		return limitendtime;
	}
	/**
	 * @param limitendtime the limitendtime to set
	 */
	public void setLimitendtime(String limitendtime) {
		this.limitendtime = limitendtime;
	}
	public String getLoginuseraccount() {
		return loginuseraccount;
	}

	public void setLoginuseraccount(String loginuseraccount) {
		this.loginuseraccount = loginuseraccount;
	}

	/**
	 * Spelled with a lower-case p, unlike the other accessors here and unlike getProvindex in
	 * Accountinfos, so callers and any reflection-based mapping must use this exact spelling.
	 */
	public String getprovindex() {
		return provindex;
	}

	public void setprovindex(String provindex) {
		this.provindex = provindex;
	}

	public String getCityindex() {
		return cityindex;
	}

	public void setCityindex(String cityindex) {
		this.cityindex = cityindex;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserindex() {
		return userindex;
	}

	public void setUserindex(String userindex) {
		this.userindex = userindex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The accessors say WoBindFlag while the field is wobindflag, so mapping by accessor sees the
	 * property woBindFlag and mapping by field sees wobindflag; Accountinfos uses getWobindflag
	 * and an int for the same name.
	 */
	public void setWoBindFlag(String wobindflag) {
		this.wobindflag = wobindflag;
	}

	public String getWoBindFlag() {
		return wobindflag;
	}

	/**
	 * Returns -1 until setIfclientsent has been called.
	 */
	public int getIfclientsent() {
		return ifclientsent;
	}

	public void setIfclientsent(int ifclientsent) {
		this.ifclientsent = ifclientsent;
	}
	public int getIsThisLoginClientSent() {
		return isThisLoginClientSent;
	}
	public void setIsThisLoginClientSent(int isThisLoginClientSent) {
		this.isThisLoginClientSent = isThisLoginClientSent;
	}
	public int getClientSentMoney() {
		return clientSentMoney;
	}
	public void setClientSentMoney(int clientSentMoney) {
		this.clientSentMoney = clientSentMoney;
	}
	public int getIfsentnotice() {
		return ifsentnotice;
	}
	public void setIfsentnotice(int ifsentnotice) {
		this.ifsentnotice = ifsentnotice;
	}

	public String getAvatar_m() {
		return avatar_m;
	}
	public void setAvatar_m(String avatar_m) {
		this.avatar_m = avatar_m;
	}
	/**
	 * getclientwyhflag is a String here and an int in Accountinfos.
	 */
	public String getGetclientwyhflag() {
		return getclientwyhflag;
	}
	public void setGetclientwyhflag(String getclientwyhflag) {
		this.getclientwyhflag = getclientwyhflag;
	}
	/**
	 * Joins userid, userindex, nickname, verifycode, checkcode, usercode and wobindflag into one
	 * bracketed name=value list; unset Strings print as null, and the password, account names and
	 * int flags are omitted. A fresh instance gives "Accountinfo [userid=0, userindex=null,
	 * nickname=null, verifycode=null, checkcode=null, usercode=null, wobindflag=null]".
	 */
	@Override
	public String toString() {
		return "Accountinfo [userid=" + userid + ", userindex=" + userindex
				+ ", nickname=" + nickname + ", verifycode=" + verifycode
				+ ", checkcode=" + checkcode + ", usercode=" + usercode
				+ ", wobindflag=" + wobindflag + "]";
	}
	/**
	 * receivetime is a String here but an int in Accountinfos.
	 */
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	public String getReceivetime() {
		return receivetime;
	}
	
}
