/*
 * Holds one service hall's name, address, phone and city as strings and its position as two
 * doubles.
 */
package uni.jdxt.app.model;

/**
 * 封装营业厅的相关信息（营业厅名字，地址，电话，经纬度）
 **/
public class UnicomInfo {
    private String unicomname;
    private String unicomaddress;
    private String unicomphone;
    /**
     * longitude and latitude are primitive doubles, so an unset location reads as 0.0, 0.0, a real
     * point rather than a missing one.
     */
    private double longitude;
    private double latitude;
    private String unicomcity;

    public double getLatitude() {
        return latitude;
    }

    /**
     * No range check is made: a latitude outside -90 to 90 is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getUnicomaddress() {
        return unicomaddress;
    }

    public void setUnicomaddress(String unicomaddress) {
        this.unicomaddress = unicomaddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getUnicomname() {
        return unicomname;
    }

    public void setUnicomname(String unicomname) {
        this.unicomname = unicomname;
    }

    public String getUnicomphone() {
        return unicomphone;
    }

    public void setUnicomphone(String unicomphone) {
        this.unicomphone = unicomphone;
    }

    public String getUnicomcity() {
        return unicomcity;
    }

    public void setUnicomcity(String unicomcity) {
        this.unicomcity = unicomcity;
    }
}
