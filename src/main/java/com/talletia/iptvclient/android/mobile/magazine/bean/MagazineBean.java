/*
 * Holds one magazine record as public string fields, filled from a JSON object by parseJsonToBean
 * and serializable with Java object streams. Each JSON key matches its field name, and every value
 * is kept as text, flags and timestamps included. writeObject and readObject only call the default
 * mechanism, so all fields are written and read as they would be without those hooks.
 */
package com.talletia.iptvclient.android.mobile.magazine.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * The fields are public and also have getters and setters, so other code can assign them directly
 * without going through a setter.
 */
public class MagazineBean implements Serializable {
    /**
     * Every field is a String; parseJsonToBean stores an empty string rather than null for a
     * missing key.
     */
    public String magzid;
    public String magzname;
    public String magzdesc;
    public String isrecommend;
    public String createtime;
    public String updatetime;
    public String tagsname;
    public String ispublic;
    public String status;
    public String posterurl;
    public String userid;
    public String username;
    public String framecode;
    public String framename;
    public String filepath;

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

    public String getIspublic() {
        return ispublic;
    }

    public void setIspublic(String ispublic) {
        this.ispublic = ispublic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTagsname() {
        return tagsname;
    }

    public void setTagsname(String tagsname) {
        this.tagsname = tagsname;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getFramecode() {
        return framecode;
    }

    public void setFramecode(String framecode) {
        this.framecode = framecode;
    }

    public String getFramename() {
        return framename;
    }

    public void setFramename(String framename) {
        this.framename = framename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Reads each key with optString, which returns an empty string for a missing key and the text
     * form of a non-string value, so an unexpected JSON shape does not throw here. A null obj
     * throws NullPointerException on the first read; the catch prints it and a bean whose fields
     * are all null is returned.
     */
    public static MagazineBean parseJsonToBean(JSONObject obj) {
        MagazineBean bean = new MagazineBean();
        try {
            // Key names must match the JSON exactly; a misspelt key silently yields an empty
            // field.
            bean.setMagzid(obj.optString("magzid"));
            bean.setMagzname(obj.optString("magzname"));
            bean.setMagzdesc(obj.optString("magzdesc"));
            bean.setIsrecommend(obj.optString("isrecommend"));
            bean.setCreatetime(obj.optString("createtime"));
            bean.setUpdatetime(obj.optString("updatetime"));
            bean.setTagsname(obj.optString("tagsname"));
            bean.setIspublic(obj.optString("ispublic"));
            bean.setStatus(obj.optString("status"));
            bean.setPosterurl(obj.optString("posterurl"));
            bean.setUserid(obj.optString("userid"));
            bean.setUsername(obj.optString("username"));
            bean.setFramecode(obj.optString("framecode"));
            bean.setFramename(obj.optString("framename"));
            bean.setFilepath(obj.optString("filepath"));

        } catch (Exception e) {
            // Errors are only printed, so a caller always receives a bean, possibly with fields
            // left null.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Delegates to defaultWriteObject, so the output matches plain default serialization of all
     * non-transient fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Mirrors writeObject; any custom data added to one must be read back in the same order by the
     * other.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        in.defaultReadObject();
    }
}
