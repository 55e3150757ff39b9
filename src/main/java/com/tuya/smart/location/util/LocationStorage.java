/*
 * Persists location data in the private SharedPreferences file TY_LOCATION through a single shared
 * instance. It keeps two independent records: a city, whose id, name and two coordinates sit under
 * four separate keys, and a whole LocationBean stored as one JSON string. Writes use commit, so
 * each setter blocks until its value is written. Reads fall back to null, zero or an empty bean
 * when nothing was stored.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationStorage {

    /**
     * Plain holder passed to setCity and returned by getCity; posx and posy read back as 0 when
     * never stored.
     */
    public static class CityInfo {
        public String cityId;
        public String cityName;
        public double posx;
        public double posy;

        public CityInfo(String cityId, String cityName,double posx, double posy) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.posx = posx;
            this.posy = posy;
        }
    }

    private static final String TY_LOCATION = "TY_LOCATION";
    private static final String LOCATION_CITY_ID = "LOCATION_CITY_ID";
    private static final String LOCATION_CITY_NAME = "LOCATION_CITY_NAME";
    private static final String LOCATION_POSX = "LOCATION_POSX";
    private static final String LOCATION_POSY = "LOCATION_POSY";
    /**
     * 将整个LocationBean字段缓存下来
     */
    private static final String LOCATION_INFO = "LOCATION_INFO";
    private static LocationStorage sCityStorage;

    private SharedPreferences mCityPref;

    private LocationStorage(Context context) {
        mCityPref = context.getSharedPreferences(TY_LOCATION, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's Context opens the preferences; contexts passed on later calls are
     * ignored.
     */
    public static synchronized LocationStorage getInstance(Context context) {
        if (sCityStorage == null) {
            sCityStorage = new LocationStorage(context);
        }

        return sCityStorage;
    }

    /**
     * A null argument writes nothing. Each field is committed on its own, so one call makes four
     * separate writes.
     */
    public synchronized void setCity(CityInfo cityInfo) {
        if (cityInfo != null) {
            setCityId(cityInfo.cityId);
            setCityName(cityInfo.cityName);
            setPosx(cityInfo.posx);
            setPosy(cityInfo.posy);
        }
    }

    /**
     * Synchronized with setCity so the four fields are not read while a setCity call is halfway
     * through writing them.
     */
    public synchronized CityInfo getCity() {
        return new CityInfo(getCityId(), getCityName(), getPosx(), getPosy());
    }

    public void setLocation(LocationBean mLocation) {
        SharedPreferences.Editor editor = mCityPref.edit();
        editor.putString(LOCATION_INFO, JSON.toJSONString(mLocation));
        editor.commit();

    }

    /**
     * Starts from a new empty bean, so a missing entry, or a parse exception (which is swallowed),
     * yields a fresh empty LocationBean.
     */
    public LocationBean getLocation() {
        LocationBean loc = new LocationBean();
        try {
            String stredLocationInfo = mCityPref.getString(LOCATION_INFO, "");
            if(!TextUtils.isEmpty(stredLocationInfo)){
                loc = JSON.parseObject(stredLocationInfo,LocationBean.class);
            }
        } catch (Exception e) {
        }
        return loc;
    }


    private void setCityId(String cityId) {
        SharedPreferences.Editor editor = mCityPref.edit();
        editor.putString(LOCATION_CITY_ID, cityId);
        editor.commit();
    }

    private void setCityName(String cityName) {
        SharedPreferences.Editor editor = mCityPref.edit();
        editor.putString(LOCATION_CITY_NAME, cityName);
        editor.commit();
    }

    private void setPosx(double posx) {
        SharedPreferences.Editor editor = mCityPref.edit();
        // Doubles are stored as text, so 31.25 becomes "31.25", which createDouble parses back.
        editor.putString(LOCATION_POSX, String.valueOf(posx));
        editor.commit();
    }

    private void setPosy(double posy) {
        SharedPreferences.Editor editor = mCityPref.edit();
        editor.putString(LOCATION_POSY, String.valueOf(posy));
        editor.commit();
    }

    private String getCityId() {
        return mCityPref.getString(LOCATION_CITY_ID, null);
    }

    private String getCityName() {
        return mCityPref.getString(LOCATION_CITY_NAME, null);
    }

    private double getPosx() {
        return createDouble(mCityPref.getString(LOCATION_POSX, ""));
    }

    private double getPosy() {
        return createDouble(mCityPref.getString(LOCATION_POSY, ""));
    }

    /**
     * An empty or missing value maps to 0.0; getPosx and getPosy unbox the result.
     */
    private Double createDouble(String str) {
        return TextUtils.isEmpty(str) ? Double.valueOf(0) : Double.valueOf(str);
    }
}
