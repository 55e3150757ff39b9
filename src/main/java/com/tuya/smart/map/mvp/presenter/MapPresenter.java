/*
 * Chooses a map backend, wires it to the view and relays events between them. The constructor asks
 * the micro-service manager for a Google map service or an AMap service, depending on the account,
 * and takes an IMapModel from it that is bound to the presenter's handler. If neither is found it
 * falls back to a plain MapModel. Lifecycle and search calls are forwarded to that model. The
 * model reports back by posting messages to mHandler, and handleMessage turns each message code
 * into the matching IMapView call.
 */
package com.tuya.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.map.AbsAmapService;
import com.tuya.smart.map.AbsGoogleMapService;
import com.tuya.smart.map.R;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.mvp.model.IMapModel;
import com.tuya.smart.map.mvp.model.MapModel;
import com.tuya.smart.map.mvp.view.IMapView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

public class MapPresenter extends BasePresenter {

    /**
     * Message codes the model posts through mHandler. For codes 1, 5, 6 and 7, handleMessage
     * expects msg.obj to be a Result whose obj field carries the payload.
     */
    public static final int WHAT_MSG_MAP_ADDRESS = 1;
    public static final int WHAT_MSG_MAP_MOVE = 2;
    public static final int WHAT_MSG_MAP_READY = 3;
    public static final int WHAT_MSG_MAP_FAIL = 4;
    public static final int WHAT_MSG_GEOFENCE_RADIUS = 5;
    public static final int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 6;
    public static final int WHAT_MSG_NEXT = 7;

    /**
     * Set once in the constructor and non-null afterwards, because the MapModel fallback covers
     * every case where no service is found.
     */
    private IMapModel mapModel;
    private IMapView mapView;

    private Context mContext;

    public MapPresenter(Context context, IMapView mapView) {
        super(context);
        mContext = context;
        // When isForeginAccount() is true only the Google service is tried. Otherwise AMap is
        // tried first, then Google, and the MapModel fallback below applies in both paths.
        if (TuyaSdk.isForeginAccount()) {
            AbsGoogleMapService service = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
            if (service != null) {
                mapModel = service.getMapModel(context, mHandler);
                // checkGoogleKey returns true when the key is missing, so the toast warns about
                // the missing key while the service's model is still used.
                if (checkGoogleKey()) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
                }
            }
        } else {
            AbsAmapService service = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
            if (service != null) {
                mapModel = service.getMapModel(context, mHandler);
                if (checkAmapKey()) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
                }
            } else {
                AbsGoogleMapService googleService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
                if (googleService != null) {
                    mapModel = googleService.getMapModel(context, mHandler);
                    if (checkGoogleKey()) {
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
                    }
                }
            }
        }
        // Reached when no matching service is registered. A toast is shown here too, even though
        // no key was checked.
        if (mapModel == null) {
            mapModel = new MapModel();
            ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
        }
        this.mapView = mapView;
    }

    /**
     * Returns true when the AMap key in the manifest meta-data is absent or empty. It returns
     * false if the package lookup throws NameNotFoundException.
     */
    private boolean checkAmapKey() {
        boolean keyNull = false;
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo) {
                String key = appInfo.metaData.getString("com.amap.api.v2.apikey");
                keyNull = TextUtils.isEmpty(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return keyNull;
    }

    private boolean checkGoogleKey() {
        // Returns true when the google_maps_key string resource equals "error" or is empty.
        return TextUtils.equals(mContext.getString(R.string.google_maps_key), "error") || TextUtils.isEmpty(mContext.getString(R.string.google_maps_key));
    }

    public void setGeoFenceAddress(LocationInfo locationInfo) {
        mapModel.setGeoFences(locationInfo);
    }

    public Fragment getMapView() {
        return mapModel.getMapView();
    }


    /**
     * Only the GPS provider is checked. When it is off, the view's noLocationGPS is called and the
     * model is not asked to locate.
     */
    public void manualPositioning() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsStatus) {
            mapModel.manualPositioning();
        } else {
            mapView.noLocationGPS();
        }
    }

    public LocationInfo getLocationInfo() {
        return mapModel.locationInfo();
    }

    /**
     * initMap runs before the model receives the saved state.
     */
    public void onCreate(final Bundle savedInstanceState) {
        mapModel.initMap();
        mapModel.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapModel.onResume();
    }

    public void positioning() {
        mapModel.positioning();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModel.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // The base class is torn down before the map model.
        super.onDestroy();
        mapModel.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_MAP_ADDRESS:
                // Address payload: result.obj must be a String, since it is cast directly.
                Result result = (Result) msg.obj;
                mapView.showAddress((String) result.obj);
                break;
            case WHAT_MSG_MAP_MOVE:
                mapView.mapMove();
                break;
            case WHAT_MSG_MAP_READY:
                mapView.mapViewReady();
                break;
            case WHAT_MSG_MAP_FAIL:
                mapView.mapViewFail();
                break;
            case WHAT_MSG_GEOFENCE_RADIUS:
                Result radiusResult = (Result) msg.obj;
                // For example, a payload of 200 gives "<radius label>: 200<meter label>". The obj
                // is concatenated as text, so any type works here.
                String mRadiusTip =mContext.getResources().getString(R.string.ty_geofence_radius)+": "+radiusResult.obj+mContext.getResources().getString(R.string.ty_geofence_meter);
                mapView.showRadius(mRadiusTip);
                break;
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS:
                Result stringResult = (Result) msg.obj;
                // Unlike the address case, String.valueOf accepts any payload type and shows
                // "null" for a null obj.
                mapView.showAddress(String.valueOf(stringResult.obj));
                break;
            case WHAT_MSG_NEXT:
                Result boolResult = (Result) msg.obj;
                // The payload must be a non-null Boolean, because it is cast and then unboxed.
                mapView.nextStatus((Boolean) boolResult.obj);
                break;
            default:
                break;
        }
        // Every message is still passed to the base class, and its return value becomes the
        // result.
        return super.handleMessage(msg);
    }

    public void searchAddress(String newText) {
        mapModel.searchAddress(newText);
    }
}
