/*
 * Holds one account record as private fields, each with a getter and a setter that store or return
 * the value unchanged. The class adds no validation, conversion, equals, hashCode or toString
 * override. Fields for flags, levels and indexes are int and default to 0, while ids, codes, names
 * and time values are String and default to null. Unlike Accountinfo it is not Serializable, and
 * many same-named fields have different types and defaults there, so data copied between the two
 * classes must be converted field by field.
 */
package com.unicom.zworeader.model.response;

/**
 * There is no declared constructor, so only the implicit no-argument one exists, and each field is
 * filled through its setter.
 */
public class Accountinfos {
    /**
     * userlogintype is an int while logintype further down is a String; they are separate fields,
     * and neither setter touches the other.
     */
    private int userlogintype;
    /**
     * userid is a String but userindex is an int here, while Accountinfo keeps both as Strings;
     * moving userindex between the classes needs Integer.parseInt or String.valueOf.
     */
    private String userid;
    /**
     * An int here but a String in Accountinfo; an unset value reads as 0 here and as null there.
     */
    private int getclientwyhflag;
    private String uaid;
    private String verifycode;
    private int spindex;
    /**
     * An unset int reads as 0, so a missing flag cannot be told apart from an explicit 0 through
     * this getter.
     */
    private int iffreeuser;
    private int usercredit;
    private int registertype;
    private String userLoginName;
    private int channelindex;
    private String usercode;
    /**
     * receivetime is an int here, while lastlogintime, createtime, synctime, canceltime and
     * checkcodetime are Strings, and Accountinfo holds receivetime as a String.
     */
    private int receivetime;
    private int sanxiangprovflag;
    private String useraccount;
    private int userindex;
    private int boindex;
    private int workflow;
    private int offlineprdtflag;
    private String checkcodetime;
    private String useraccount4UserLoginName;
    private int emailactivateflag;
    /**
     * Stored and returned exactly as set; because the class has no toString override, printing an
     * instance shows only the class name and hash code, not this value.
     */
    private String userpwd;
    private int usertype;
    /**
     * whitelist, blacklist and redlist sit apart from whitelevel, blacklevel and redlevel; no code
     * here keeps a list flag in step with its level.
     */
    private int whitelist;
    private int priority;
    private int vipflag;
    private int terminalindex;
    private int bossstatus;
    private int brandmode;
    private int hascommentpurview;
    private int hasdelpurview;
    private int workflowlife;
    private String logintype;
    private int is3guser;
    /**
     * isacquire and isnew are ints here but Strings in Accountinfo.
     */
    private int isacquire;
    /**
     * Defaults to 0, whereas Accountinfo starts the same field at -1, so an unset value copied
     * over arrives as 0 rather than -1.
     */
    private int isThisLoginClientSent;
    private int operatetype;
    private int needfeenotify;
    private int packagetype;
    private int redlist;
    private String checkcode;
    private int status;
    private String synctime;
    private int usercodetype;
    private int iphoneflag;
    /**
     * Kept as a String, the same type as in Accountinfo, so it can be copied across without
     * conversion.
     */
    private String isNeedSetUserLoginName;
    private int isnew;
    private int is4guser;
    private String lastlogintime;
    private int corpindex;
    private int isselfsupport;
    private int testflag;
    /**
     * An int with accessors named getWobindflag and setWobindflag, while Accountinfo uses a String
     * with getWoBindFlag and setWoBindFlag, so matching by method name finds no pair.
     */
    private int wobindflag;
    /**
     * ifpasswdreset and ifneedrestpasswd are two independent fields; setting one leaves the other
     * unchanged.
     */
    private int ifpasswdreset;
    private int ifsentnotice;
    private String nickname;
    private int cityindex;
    private int pointlevel;
    /**
     * Set through setTable, whose parameter is named itable rather than table.
     */
    private String table;
    /**
     * A String here but an int in Accountinfo, so copying needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String clientSentMoney;
    private int cntsvrindex;
    /**
     * An int here but a String in Accountinfo.
     */
    private int ifneedrestpasswd;
    private String loginuseraccount;
    private int whitelevel;
    private String createtime;
    private int userlabel;
    private int communitybindflag;
    private String canceltime;
    /**
     * An int with getProvindex and setProvindex, whereas Accountinfo stores a String behind
     * getprovindex and setprovindex with a lower-case p.
     */
    private int provindex;
    private int blacklist;
    private int terminalcode;
    private int blacklevel;
    private int userwkfwlevel;
    private int areaindex;
    private int customerindex;
    private int settlementindex;
    private int redlevel;
    private int isothernetuser;
    /**
     * revpkgidx, iffreeuser and cityindex are ints here but Strings in Accountinfo.
     */
    private int revpkgidx;
    private int twogenerationflag;
    private int alibindflag;
    private int phonesegindex;
    private int paytype;
    private int activestatus;
    /**
     * Defaults to 0 here, while Accountinfo starts ifclientsent at -1 to mark it unset.
     */
    private int ifclientsent;

    public void setUserlogintype(int userlogintype) {
        this.userlogintype = userlogintype;
    }

    public int getUserlogintype() {
        return userlogintype;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setGetclientwyhflag(int getclientwyhflag) {
        this.getclientwyhflag = getclientwyhflag;
    }

    public int getGetclientwyhflag() {
        return getclientwyhflag;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    public String getUaid() {
        return uaid;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setSpindex(int spindex) {
        this.spindex = spindex;
    }

    public int getSpindex() {
        return spindex;
    }

    public void setIffreeuser(int iffreeuser) {
        this.iffreeuser = iffreeuser;
    }

    public int getIffreeuser() {
        return iffreeuser;
    }

    public void setUsercredit(int usercredit) {
        this.usercredit = usercredit;
    }

    public int getUsercredit() {
        return usercredit;
    }

    public void setRegistertype(int registertype) {
        this.registertype = registertype;
    }

    public int getRegistertype() {
        return registertype;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setChannelindex(int channelindex) {
        this.channelindex = channelindex;
    }

    public int getChannelindex() {
        return channelindex;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setReceivetime(int receivetime) {
        this.receivetime = receivetime;
    }

    public int getReceivetime() {
        return receivetime;
    }

    public void setSanxiangprovflag(int sanxiangprovflag) {
        this.sanxiangprovflag = sanxiangprovflag;
    }

    public int getSanxiangprovflag() {
        return sanxiangprovflag;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getUseraccount() {
        return useraccount;
    }

    public void setUserindex(int userindex) {
        this.userindex = userindex;
    }

    public int getUserindex() {
        return userindex;
    }

    public void setBoindex(int boindex) {
        this.boindex = boindex;
    }

    public int getBoindex() {
        return boindex;
    }

    public void setWorkflow(int workflow) {
        this.workflow = workflow;
    }

    public int getWorkflow() {
        return workflow;
    }

    public void setOfflineprdtflag(int offlineprdtflag) {
        this.offlineprdtflag = offlineprdtflag;
    }

    public int getOfflineprdtflag() {
        return offlineprdtflag;
    }

    public void setCheckcodetime(String checkcodetime) {
        this.checkcodetime = checkcodetime;
    }

    public String getCheckcodetime() {
        return checkcodetime;
    }

    public void setUseraccount4UserLoginName(String useraccount4UserLoginName) {
        this.useraccount4UserLoginName = useraccount4UserLoginName;
    }

    public String getUseraccount4UserLoginName() {
        return useraccount4UserLoginName;
    }

    public void setEmailactivateflag(int emailactivateflag) {
        this.emailactivateflag = emailactivateflag;
    }

    public int getEmailactivateflag() {
        return emailactivateflag;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setWhitelist(int whitelist) {
        this.whitelist = whitelist;
    }

    public int getWhitelist() {
        return whitelist;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setVipflag(int vipflag) {
        this.vipflag = vipflag;
    }

    public int getVipflag() {
        return vipflag;
    }

    public void setTerminalindex(int terminalindex) {
        this.terminalindex = terminalindex;
    }

    public int getTerminalindex() {
        return terminalindex;
    }

    public void setBossstatus(int bossstatus) {
        this.bossstatus = bossstatus;
    }

    public int getBossstatus() {
        return bossstatus;
    }

    public void setBrandmode(int brandmode) {
        this.brandmode = brandmode;
    }

    public int getBrandmode() {
        return brandmode;
    }

    public void setHascommentpurview(int hascommentpurview) {
        this.hascommentpurview = hascommentpurview;
    }

    public int getHascommentpurview() {
        return hascommentpurview;
    }

    public void setHasdelpurview(int hasdelpurview) {
        this.hasdelpurview = hasdelpurview;
    }

    public int getHasdelpurview() {
        return hasdelpurview;
    }

    public void setWorkflowlife(int workflowlife) {
        this.workflowlife = workflowlife;
    }

    public int getWorkflowlife() {
        return workflowlife;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setIs3guser(int is3guser) {
        this.is3guser = is3guser;
    }

    public int getIs3guser() {
        return is3guser;
    }

    public void setIsacquire(int isacquire) {
        this.isacquire = isacquire;
    }

    public int getIsacquire() {
        return isacquire;
    }

    public void setIsThisLoginClientSent(int isThisLoginClientSent) {
        this.isThisLoginClientSent = isThisLoginClientSent;
    }

    public int getIsThisLoginClientSent() {
        return isThisLoginClientSent;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public void setNeedfeenotify(int needfeenotify) {
        this.needfeenotify = needfeenotify;
    }

    public int getNeedfeenotify() {
        return needfeenotify;
    }

    public void setPackagetype(int packagetype) {
        this.packagetype = packagetype;
    }

    public int getPackagetype() {
        return packagetype;
    }

    public void setRedlist(int redlist) {
        this.redlist = redlist;
    }

    public int getRedlist() {
        return redlist;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSynctime(String synctime) {
        this.synctime = synctime;
    }

    public String getSynctime() {
        return synctime;
    }

    public void setUsercodetype(int usercodetype) {
        this.usercodetype = usercodetype;
    }

    public int getUsercodetype() {
        return usercodetype;
    }

    public void setIphoneflag(int iphoneflag) {
        this.iphoneflag = iphoneflag;
    }

    public int getIphoneflag() {
        return iphoneflag;
    }

    public void setIsNeedSetUserLoginName(String isNeedSetUserLoginName) {
        this.isNeedSetUserLoginName = isNeedSetUserLoginName;
    }

    public String getIsNeedSetUserLoginName() {
        return isNeedSetUserLoginName;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIs4guser(int is4guser) {
        this.is4guser = is4guser;
    }

    public int getIs4guser() {
        return is4guser;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setCorpindex(int corpindex) {
        this.corpindex = corpindex;
    }

    public int getCorpindex() {
        return corpindex;
    }

    public void setIsselfsupport(int isselfsupport) {
        this.isselfsupport = isselfsupport;
    }

    public int getIsselfsupport() {
        return isselfsupport;
    }

    public void setTestflag(int testflag) {
        this.testflag = testflag;
    }

    public int getTestflag() {
        return testflag;
    }

    public void setWobindflag(int wobindflag) {
        this.wobindflag = wobindflag;
    }

    public int getWobindflag() {
        return wobindflag;
    }

    public void setIfpasswdreset(int ifpasswdreset) {
        this.ifpasswdreset = ifpasswdreset;
    }

    public int getIfpasswdreset() {
        return ifpasswdreset;
    }

    public void setIfsentnotice(int ifsentnotice) {
        this.ifsentnotice = ifsentnotice;
    }

    public int getIfsentnotice() {
        return ifsentnotice;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCityindex(int cityindex) {
        this.cityindex = cityindex;
    }

    public int getCityindex() {
        return cityindex;
    }

    public void setPointlevel(int pointlevel) {
        this.pointlevel = pointlevel;
    }

    public int getPointlevel() {
        return pointlevel;
    }

    /**
     * Assigns the itable argument to the table field with no check, so null is stored as given.
     */
    public void setTable(String itable) {
        this.table = itable;
    }

    public String getTable() {
        return table;
    }

    public void setClientSentMoney(String clientSentMoney) {
        this.clientSentMoney = clientSentMoney;
    }

    public String getClientSentMoney() {
        return clientSentMoney;
    }

    public void setCntsvrindex(int cntsvrindex) {
        this.cntsvrindex = cntsvrindex;
    }

    public int getCntsvrindex() {
        return cntsvrindex;
    }

    public void setIfneedrestpasswd(int ifneedrestpasswd) {
        this.ifneedrestpasswd = ifneedrestpasswd;
    }

    public int getIfneedrestpasswd() {
        return ifneedrestpasswd;
    }

    public void setLoginuseraccount(String loginuseraccount) {
        this.loginuseraccount = loginuseraccount;
    }

    public String getLoginuseraccount() {
        return loginuseraccount;
    }

    public void setWhitelevel(int whitelevel) {
        this.whitelevel = whitelevel;
    }

    public int getWhitelevel() {
        return whitelevel;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setUserlabel(int userlabel) {
        this.userlabel = userlabel;
    }

    public int getUserlabel() {
        return userlabel;
    }

    public void setCommunitybindflag(int communitybindflag) {
        this.communitybindflag = communitybindflag;
    }

    public int getCommunitybindflag() {
        return communitybindflag;
    }

    public void setCanceltime(String canceltime) {
        this.canceltime = canceltime;
    }

    public String getCanceltime() {
        return canceltime;
    }

    public void setProvindex(int provindex) {
        this.provindex = provindex;
    }

    public int getProvindex() {
        return provindex;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setTerminalcode(int terminalcode) {
        this.terminalcode = terminalcode;
    }

    public int getTerminalcode() {
        return terminalcode;
    }

    public void setBlacklevel(int blacklevel) {
        this.blacklevel = blacklevel;
    }

    public int getBlacklevel() {
        return blacklevel;
    }

    public void setUserwkfwlevel(int userwkfwlevel) {
        this.userwkfwlevel = userwkfwlevel;
    }

    public int getUserwkfwlevel() {
        return userwkfwlevel;
    }

    public void setAreaindex(int areaindex) {
        this.areaindex = areaindex;
    }

    public int getAreaindex() {
        return areaindex;
    }

    public void setCustomerindex(int customerindex) {
        this.customerindex = customerindex;
    }

    public int getCustomerindex() {
        return customerindex;
    }

    public void setSettlementindex(int settlementindex) {
        this.settlementindex = settlementindex;
    }

    public int getSettlementindex() {
        return settlementindex;
    }

    public void setRedlevel(int redlevel) {
        this.redlevel = redlevel;
    }

    public int getRedlevel() {
        return redlevel;
    }

    public void setIsothernetuser(int isothernetuser) {
        this.isothernetuser = isothernetuser;
    }

    public int getIsothernetuser() {
        return isothernetuser;
    }

    public void setRevpkgidx(int revpkgidx) {
        this.revpkgidx = revpkgidx;
    }

    public int getRevpkgidx() {
        return revpkgidx;
    }

    public void setTwogenerationflag(int twogenerationflag) {
        this.twogenerationflag = twogenerationflag;
    }

    public int getTwogenerationflag() {
        return twogenerationflag;
    }

    public void setAlibindflag(int alibindflag) {
        this.alibindflag = alibindflag;
    }

    public int getAlibindflag() {
        return alibindflag;
    }

    public void setPhonesegindex(int phonesegindex) {
        this.phonesegindex = phonesegindex;
    }

    public int getPhonesegindex() {
        return phonesegindex;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setActivestatus(int activestatus) {
        this.activestatus = activestatus;
    }

    public int getActivestatus() {
        return activestatus;
    }

    /**
     * Stores the value as given; the 0/1/2 meanings documented in Accountinfo are not checked
     * here.
     */
    public void setIfclientsent(int ifclientsent) {
        this.ifclientsent = ifclientsent;
    }

    public int getIfclientsent() {
        return ifclientsent;
    }
}
