/*
 * Mutable record of one home member: home and member ids, display name, avatar address, account
 * with its country code, admin flag, role, uid and status. The accessors only read and write
 * fields, with no checks. Unset numbers stay 0, unset strings null and admin false.
 */
package com.tuya.smart.family.bean;

/**
 * A member of a home as the family pages show and edit it.
 */
public class MemberBean {
    private long homeId;
    private long memberId;
    private String memberName;
    private String headUrl;
    private String countryCode;
    private String account;
    /**
     * The admin flag is stored separately from role, and nothing here derives one from the other.
     */
    private boolean admin;
    private int role;
    private String uid;
    private int memberStatus;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
