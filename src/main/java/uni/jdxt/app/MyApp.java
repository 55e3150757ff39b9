/*
 * Holds the logged-in user's session values in memory, on top of what BaseApp sets up. Other code
 * reads and writes them through plain getters and setters. None of the setters check or convert
 * what they are given.
 */
package uni.jdxt.app;

import java.util.List;

import com.talletia.iptvclient.android.common.BaseApp;

import uni.jdxt.app.model.SType;

/**
 * 应用入口：在 BaseApp（电视客户端、阅读、智能家居的初始化）之上保存掌厅的会话状态
 */
public class MyApp extends BaseApp {

	// 用户编号（custid）
	private String id;
	// 登录号码
	private String phone;
	private String nickname;
	// 头像地址
	private String photo;
	// 设备标识
	private String uuid;
	// 签名用的 md5 串
	private String returnstr;
	// 版本号
	private String appver;
	private String pdes;
	/**
	 * stype, sutype and userflag are kept as text, and this class gives them no meaning.
	 */
	private String stype;
	private String sutype;
	private String userflag;
	// 返回到哪个页面
	private int reback;
	// 余额闪充开通标识
	private String blanceFlag;
	// 自动充开通标识
	private String rechargeFlag;
	// 金豆数
	private String moneyCounts;
	// 联系人
	private String name;
	// 新版本下载地址
	private String appDownUrl;
	/**
	 * userid, stationid and list have getters only. Nothing in this class assigns them, so they
	 * read null here.
	 */
	private String userid;
	private String stationid;
	// 业务类型
	private List<SType> list;

	/**
	 * Gives the custid, which is a separate field from userid.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getReturnstr() {
		return returnstr;
	}

	public void setReturnstr(String returnstr) {
		this.returnstr = returnstr;
	}

	public String getAppver() {
		return appver;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public String getPdes() {
		return pdes;
	}

	public void setPdes(String pdes) {
		this.pdes = pdes;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getSutype() {
		return sutype;
	}

	public void setSutype(String sutype) {
		this.sutype = sutype;
	}

	public String getUserflag() {
		return userflag;
	}

	public void setUserflag(String userflag) {
		this.userflag = userflag;
	}

	/**
	 * reback is 0 until it is set.
	 */
	public int getReback() {
		return reback;
	}

	public void setReback(int reback) {
		this.reback = reback;
	}

	public String getBlanceFlag() {
		return blanceFlag;
	}

	public void setBlanceFlag(String blanceFlag) {
		this.blanceFlag = blanceFlag;
	}

	public String getRechargeFlag() {
		return rechargeFlag;
	}

	public void setRechargeFlag(String rechargeFlag) {
		this.rechargeFlag = rechargeFlag;
	}

	public String getMoneyCounts() {
		return moneyCounts;
	}

	public void setMoneyCounts(String moneyCounts) {
		this.moneyCounts = moneyCounts;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppDownUrl() {
		return appDownUrl;
	}

	public void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}

	/**
	 * Returns the stored list itself, so any change the caller makes shows here too.
	 */
	public List<SType> getList() {
		return list;
	}

	public String getUserid() {
		return userid;
	}

	public String getStationid() {
		return stationid;
	}
}
