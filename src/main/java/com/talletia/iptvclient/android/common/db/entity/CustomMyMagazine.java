/*
 * Carries one magazine in two shapes at once. One shape is the fields an EPG reply gives: id,
 * name, description, frame code, content, public flag, creation time and poster. The other is the
 * fields a stored row gives, where the programmes' codes, types, names, ratings and images each
 * sit in a single string. While a magazine is edited, its programmes also travel as
 * CustomMagazineMovie objects in movieList. No setter checks a value or keeps one field in step
 * with another, so code that reads a group of fields must make sure that group was filled.
 */
package com.talletia.iptvclient.android.common.db.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A magazine the user made, as the custom_home_magazine_all_magazines table keeps it; the
 * programmes' fields are joined lists. A magazine kept at the EPG (sdk_getusermagz.jsp) has its
 * id, name, description, frame (template), content (the programmes), whether it is public and
 * shown on several screens; while it is edited it carries its programmes (movieList).
 */
public class CustomMyMagazine implements Serializable {

    private String magzid;
    private String magzname;
    private String magzdesc;
    private String framecode;
    private String magzcontent;
    private String ispublic;
    private String ismultiscreen;
    private String columncode;
    /**
     * Starts empty rather than null, so callers can add programmes at once. getMovieList hands out
     * this live list, so changes to it change the magazine, and setMovieList replaces the list
     * itself.
     */
    private ArrayList<CustomMagazineMovie> movieList = new ArrayList<CustomMagazineMovie>();

    /** A magazine of an EPG reply; null when it has no id. */
    public static CustomMyMagazine jsonToBean(JSONObject json) {
        // optString gives an empty string for a missing key, so a reply with no magzid, or an
        // empty one, yields null, and callers must check for that.
        if (json == null || json.optString("magzid").isEmpty()) {
            return null;
        }
        CustomMyMagazine magazine = new CustomMyMagazine();
        // Each field read here becomes an empty string, not null, when its key is missing.
        magazine.magzid = json.optString("magzid");
        magazine.magzname = json.optString("magzname");
        magazine.magzdesc = json.optString("magzdesc");
        magazine.framecode = json.optString("framecode");
        magazine.magzcontent = json.optString("magzcontent");
        magazine.ispublic = json.optString("ispublic");
        // The reply's createtime and posterurl land in the stored-row fields magazineCreatedTime
        // and imgUrls, so both shapes share these two values.
        magazine.magazineCreatedTime = json.optString("createtime");
        magazine.imgUrls = json.optString("posterurl");
        // ismultiscreen, columncode, magazineName and the joined programme fields are not read
        // from the reply and stay null; movieList stays empty.
        return magazine;
    }

    public String getMagzid() {
        return magzid;
    }

    public void setMagzid(String magzid) {
        this.magzid = magzid;
    }

    public String getMagzname() {
        return magzname;
    }

    public void setMagzname(String magzname) {
        this.magzname = magzname;
    }

    public String getMagzdesc() {
        return magzdesc;
    }

    public void setMagzdesc(String magzdesc) {
        this.magzdesc = magzdesc;
    }

    public String getFramecode() {
        return framecode;
    }

    public void setFramecode(String framecode) {
        this.framecode = framecode;
    }

    public String getMagzcontent() {
        return magzcontent;
    }

    public void setMagzcontent(String magzcontent) {
        this.magzcontent = magzcontent;
    }

    public String getIspublic() {
        return ispublic;
    }

    public void setIspublic(String ispublic) {
        this.ispublic = ispublic;
    }

    public String getIsmultiscreen() {
        return ismultiscreen;
    }

    public void setIsmultiscreen(String ismultiscreen) {
        this.ismultiscreen = ismultiscreen;
    }

    public String getColumncode() {
        return columncode;
    }

    public void setColumncode(String columncode) {
        this.columncode = columncode;
    }

    public ArrayList<CustomMagazineMovie> getMovieList() {
        return movieList;
    }

    public void setMovieList(ArrayList<CustomMagazineMovie> movieList) {
        this.movieList = movieList;
    }

    /**
     * These fields belong to the stored row. magazineName is kept apart from magzname, which is
     * the field jsonToBean fills.
     */
    private String magazineCreatedTime;
    private String magazineName;
    /**
     * Each of these holds the values of all the magazine's programmes in one string; nothing here
     * splits or joins them.
     */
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
