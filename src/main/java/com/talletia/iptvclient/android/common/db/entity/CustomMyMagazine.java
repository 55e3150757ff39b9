package com.talletia.iptvclient.android.common.db.entity;

/**
 * A magazine the user made, as the custom_home_magazine_all_magazines table keeps it; the
 * programmes' fields are joined lists.
 */
public class CustomMyMagazine {

    private String magazineCreatedTime;
    private String magazineName;
    private String programCodes;
    private String programTypes;
    private String programNames;
    private String programRatings;
    private String imgUrls;
    private String account;
    private String templateName;
    private String contentAbstract;

    public String getMagazineCreatedTime() {
        return magazineCreatedTime;
    }

    public void setMagazineCreatedTime(String magazineCreatedTime) {
        this.magazineCreatedTime = magazineCreatedTime;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public String getProgramCodes() {
        return programCodes;
    }

    public void setProgramCodes(String programCodes) {
        this.programCodes = programCodes;
    }

    public String getProgramTypes() {
        return programTypes;
    }

    public void setProgramTypes(String programTypes) {
        this.programTypes = programTypes;
    }

    public String getProgramNames() {
        return programNames;
    }

    public void setProgramNames(String programNames) {
        this.programNames = programNames;
    }

    public String getProgramRatings() {
        return programRatings;
    }

    public void setProgramRatings(String programRatings) {
        this.programRatings = programRatings;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }
}
