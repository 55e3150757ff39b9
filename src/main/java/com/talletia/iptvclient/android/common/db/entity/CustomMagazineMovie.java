/*
 * Holds one programme's fields as plain strings with no checks; each stays null until it is set.
 * It is Serializable, so it can travel inside an Intent or Bundle. It is also the element type of
 * CustomMyMagazine's movie list.
 */
package com.talletia.iptvclient.android.common.db.entity;

import java.io.Serializable;

/**
 * A programme the user put into the home magazine, as the custom_home_magazine_all_movies table
 * keeps it, with the column it is in.
 */
public class CustomMagazineMovie implements Serializable {

    private String columncode;

    public String getColumncode() {
        return columncode;
    }

    public void setColumncode(String columncode) {
        this.columncode = columncode;
    }

    /**
     * The programme's code, type, name, rating and image address. CustomMyMagazine keeps the same
     * kinds of values for all of its programmes, each kind joined into one string (programCodes,
     * programTypes and so on).
     */
    private String programCode;
    private String programType;
    private String programName;
    private String programRating;
    private String imgURL;
    private String account;

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramRating() {
        return programRating;
    }

    public void setProgramRating(String programRating) {
        this.programRating = programRating;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
