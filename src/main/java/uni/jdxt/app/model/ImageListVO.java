/*
 * Carries a response made of a message and code string, four string lists, several business and
 * card identifier strings, and four lists of ProImage entries. It implements Serializable so an
 * instance can travel whole, for example in an Intent extra; serializing succeeds only if every
 * element in the ProImage lists is itself serializable, while the String and ArrayList fields
 * already are. With no serialVersionUID declared, the JVM derives one from the class structure, so
 * adding or removing a field makes earlier serialized instances unreadable.
 */
package uni.jdxt.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageListVO implements Serializable {

    private String msg;
    /**
     * The code is kept as a String, so callers compare it with equals rather than as a number.
     */
    private String intcode;
    private String btye;

    /**
     * The four string lists are declared as ArrayList, not List, so their setters only accept
     * ArrayList instances, which are Serializable.
     */
    private ArrayList<String> xy;
    private ArrayList<String> sl;
    private ArrayList<String> cn;
    private ArrayList<String> zs;

    private String bpnum;
    private String usercardname;
    private String businesscode;
    private String businessphonetype;

    /**
     * Declared as List, so the concrete list passed to the setter decides whether the list itself
     * can be serialized, along with its ProImage elements.
     */
    private List<ProImage> businessres;
    private List<ProImage> businesspro;
    private List<ProImage> businesscom;
    private List<ProImage> businesscard;

    public ArrayList<String> getXy() {
        return xy;
    }

    public void setXy(ArrayList<String> xy) {
        this.xy = xy;
    }

    public ArrayList<String> getSl() {
        return sl;
    }

    public void setSl(ArrayList<String> sl) {
        this.sl = sl;
    }

    public ArrayList<String> getCn() {
        return cn;
    }

    public void setCn(ArrayList<String> cn) {
        this.cn = cn;
    }

    public ArrayList<String> getZs() {
        return zs;
    }

    public void setZs(ArrayList<String> zs) {
        this.zs = zs;
    }

    public String getIntcode() {
        return intcode;
    }

    public void setIntcode(String intcode) {
        this.intcode = intcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBtye() {
        return btye;
    }

    public void setBtye(String btye) {
        this.btye = btye;
    }

    public String getBusinessphonetype() {
        return businessphonetype;
    }

    public void setBusinessphonetype(String businessphonetype) {
        this.businessphonetype = businessphonetype;
    }

    public String getBusinesscode() {
        return businesscode;
    }

    public void setBusinesscode(String businesscode) {
        this.businesscode = businesscode;
    }

    public String getBpnum() {
        return bpnum;
    }

    public void setBpnum(String bpnum) {
        this.bpnum = bpnum;
    }

    public String getUsercardname() {
        return usercardname;
    }

    public void setUsercardname(String usercardname) {
        this.usercardname = usercardname;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ProImage> getBusinessres() {
        return businessres;
    }

    public void setBusinessres(List<ProImage> businessres) {
        this.businessres = businessres;
    }

    public List<ProImage> getBusinesspro() {
        return businesspro;
    }

    public void setBusinesspro(List<ProImage> businesspro) {
        this.businesspro = businesspro;
    }

    public List<ProImage> getBusinesscom() {
        return businesscom;
    }

    public void setBusinesscom(List<ProImage> businesscom) {
        this.businesscom = businesscom;
    }

    public List<ProImage> getBusinesscard() {
        return businesscard;
    }

    public void setBusinesscard(List<ProImage> businesscard) {
        this.businesscard = businesscard;
    }
}
