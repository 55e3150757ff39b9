/*
 * Wraps an AMap 2D map fragment and the AMap location client behind the map model interface,
 * reporting events through resultSuccess with integer codes. initMap must run first. It binds the
 * map, registers this object as location source and camera listener, and creates the geocoder.
 * activate then starts high-accuracy location updates, and the first update with non-zero
 * coordinates builds a camera update centred on it. Each time the camera stops, its centre is
 * reverse-geocoded and the resulting address fields are kept for locationInfo to read.
 */
package com.tuya.smart.map.amap.model;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.mvp.model.IMapModel;

public class AMapModel extends BaseModel implements AMapLocationListener,
                                                    AMap.OnCameraChangeListener,
                                                    LocationSource,
                                                    GeocodeSearch.OnGeocodeSearchListener,
                                                    IMapModel {

    private AMap aMap;
    /**
     * Province and city start as empty strings while the other address fields start null, so
     * locationInfo before any geocode returns empty text for two fields and null for the rest.
     */
    private String mProvince="";
    private String mCity="";
    private String mDistrict;
    private String mTownship;
    private String mNeighborhood;
    private String mAddress;
    private AMapLocationClient mLocationClient;
    private GeocodeSearch mGeocodeSearch;
    private CameraUpdate mCameraUpdate;
    private AMapLocationClientOption mLocationClientOption;
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;

    /**
     * Set after the first usable location update, so only that update triggers an automatic camera
     * update.
     */
    private boolean mLocationGet = false;
    private SupportMapFragment supportMapFragment = new SupportMapFragment();
    /**
     * Centre of the last camera stop, written before its geocode result arrives, so it can be
     * newer than the address fields.
     */
    private double lat;
    private double lng;
    private AMapLocation mLocation;

    public AMapModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    @Override
    public void onDestroy() {
        if(null != mLocationClient){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the reference lets a later activate build a new client.
        mLocationClient = null;

    }

    @Override
    public void onLowMemory() {
        if (supportMapFragment != null) {
            supportMapFragment.onLowMemory();
        }
    }

    @Override
    public boolean initMap() {
        boolean isSuccess = true;
        try {
            MapsInitializer.initialize(mContext);
            aMap = supportMapFragment.getMap();
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.a(false);
            uiSettings.c(false);
            // Zoom 17 is the level positioning and the first location update also use.
            mCameraUpdate = CameraUpdateFactory.zoomTo(17f);
            aMap.b(mCameraUpdate);
            aMap.setOnCameraChangeListener(this);
            mGeocodeSearch = new GeocodeSearch(mContext);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
            // Code 3 is sent only if every step above succeeded; a RemoteException skips it and
            // the method returns false.
            resultSuccess(3, "");

        } catch (RemoteException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }


    @Override
    public void positioning() {
        // Does nothing before the first location update; otherwise it targets the last update at
        // zoom 17 with zero tilt and bearing.
        if(mLocation != null){
            LatLng latLng = new LatLng(mLocation.getLatitude(),
                    mLocation.getLongitude());
            mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,17,0,0));
            if (null != aMap)
                aMap.b(mCameraUpdate);
        }
    }

    @Override
    public void manualPositioning() {
        // Behaves the same as positioning, using the last stored location.
        if(mLocation != null){
            LatLng latLng = new LatLng(mLocation.getLatitude(),
                    mLocation.getLongitude());
            mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,17,0,0));
            if (null != aMap) {
                aMap.b(mCameraUpdate);
            }
        }
    }

    @Override
    public boolean isForeign() {
        return false;
    }

    @Override
    public LocationInfo locationInfo() {
        // A fresh snapshot per call, whose lat and lng may belong to a camera stop whose address
        // has not arrived yet.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setProvince(mProvince);
        locationInfo.setCity(mCity);
        locationInfo.setDistrict(mDistrict);
        locationInfo.setTownship(mTownship);
        locationInfo.setNeighorhood(mNeighborhood);
        locationInfo.setAddress(mAddress);
        locationInfo.setLat(lat);
        locationInfo.setLng(lng);
        return locationInfo;
    }

    @Override
    public void setGeoFences(LocationInfo locationInfo) {

    }

    @Override
    public void searchAddress(String toString) {

    }

    @Override
    public Fragment getMapView() {
        return supportMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        if (supportMapFragment != null) {
            supportMapFragment.onResume();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (supportMapFragment != null) {
            supportMapFragment.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Sent with code 2 on every camera movement, before the stop triggers a geocode.
        resultSuccess(2,"");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // The new centre is searched with a radius of 10, tagged GeocodeSearch.AMAP.
        RegeocodeQuery query = new RegeocodeQuery(point, 10,
                GeocodeSearch.AMAP);
        lat = cameraPosition.target.latitude;
        lng = cameraPosition.target.longitude;
        // Address fields change only when onRegeocodeSearched runs, so until then they describe
        // the previous stop.
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        // A client is created and started only while none exists; repeated calls just replace the
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationClientOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A missing result or address leaves every stored field unchanged and reports nothing.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        mProvince = regeocodeAddress.getProvince();
        mCity = regeocodeAddress.getCity();
        mDistrict = regeocodeAddress.getDistrict();
        mTownship = regeocodeAddress.getTownship();
        mNeighborhood = regeocodeAddress.getNeighborhood();
        // Without a neighbourhood the address is district plus township, otherwise township plus
        // neighbourhood; e.g. D, T and empty give DT, and D, T and N give TN.
        if (TextUtils.isEmpty(mNeighborhood)) {
            mAddress = mDistrict + mTownship;
        } else {
            mAddress = mTownship + mNeighborhood;

        }
        // Code 1 carries the new short address.
        resultSuccess(1, mAddress);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Every update is stored, so positioning always uses the latest one.
        mLocation = amapLocation;

        if (!mLocationGet) {
            // An update with latitude or longitude exactly 0.0 is skipped for centring, and the
            // next update is tried instead.
            if(mLocation.getLongitude() != 0.0 && mLocation.getLatitude() != 0.0){
                LatLng latLng = new LatLng(mLocation.getLatitude(),
                        mLocation.getLongitude());
                mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,17,0,0));
                aMap.b(mCameraUpdate);
                mLocationGet = true;
            }
        }
        if (null != mOnLocationChangedListener) {
            if (null != mLocation) {
            }
        }
    }

}
