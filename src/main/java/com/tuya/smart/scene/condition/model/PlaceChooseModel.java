/*
 * Looks up city information for scene conditions through the scene manager in three ways: from
 * longitude and latitude, from a numeric city id, or as a list for a country code. Each outcome is
 * reported to the handler passed to the constructor, using one of the WHAT_* codes, through
 * resultSuccess or resultError. Each SDK PlaceFacadeBean is copied into the stencil module's
 * PlaceFacadeBean before it is posted, so receivers get the stencil type. The
 * coordinate-to-address path also runs the platform Geocoder to add a street address and, when the
 * server gave no city, a city and province. mContext is cast to Activity for the permission
 * requests, so the coordinate methods need an Activity context.
 */
package com.tuya.smart.scene.condition.model;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceChooseModel extends BaseModel {
    /**
     * 通过接口获取城市信息成功
     */
    public static final int WHAT_GET_CITY_INFO_SUCCESS = 2;
    /**
     * 通过接口获取城市信息失败
     */
    public static final int WHAT_GET_CITY_INFO_FAILURE = 1;
    /**
     * 获取全球城市列表失败
     */
    public static final int WHAT_GET_CITY_LIST_FAILURE = 3;
    /**
     * 获取全球城市列表成功
     */
    public static final int WHAT_GET_CITY_LIST_SUCCESS = 4;
    /**
     * 根据location id获取城市信息成功
     */
    public static final int WHAT_GET_CITY_INFO_BY_ID_SUCCESS = 5;
    /**
     * 根据location id获取城市信息失败
     */
    public static final int WHAT_GET_CITY_INFO_BY_ID_FALIURE = 6;
    /**
     * 获取经纬度坐标的地址
     */
    public static final int WHAT_GET_GEOCODER_ADDRESS = 7;

    /**
     * The handler given here is the one that later receives every resultSuccess and resultError
     * message from the lookups below.
     */
    public PlaceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The lookup starts only when CheckPermissionUtils.requestPermission returns true for coarse
     * location. Both coordinates arrive as strings. If either is null or empty, a
     * location_permission toast is shown and nothing is posted to the handler.
     */
    public void getCityInfo(String lon, String lat) {
        if (CheckPermissionUtils.requestPermission((Activity) mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION, 1, "")) {
            if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(lon, lat, new ITuyaResultCallback<PlaceFacadeBean>() {
                    @Override
                    public void onSuccess(PlaceFacadeBean result) {
                        // On success the converted stencil bean is posted under code 2. A server
                        // error is posted under code 1 with its code and message.
                        resultSuccess(WHAT_GET_CITY_INFO_SUCCESS, convertPlaceFacadeBean(result));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_GET_CITY_INFO_FAILURE, errorCode, errorMessage);
                    }
                });
            } else {
                ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
            }
        }
    }

    /**
     * Copies exactly six fields: the choose flag, area, province, city, cityId and pinyin. The
     * address is not among them; getGeoAddres sets it afterwards on the copy.
     */
    private com.tuyasmart.stencil.bean.PlaceFacadeBean convertPlaceFacadeBean(PlaceFacadeBean placeFacadeBean) {
        com.tuyasmart.stencil.bean.PlaceFacadeBean oldBean = new com.tuyasmart.stencil.bean.PlaceFacadeBean();
        oldBean.setChoose(placeFacadeBean.isChoose());
        oldBean.setArea(placeFacadeBean.getArea());
        oldBean.setProvince(placeFacadeBean.getProvince());
        oldBean.setCity(placeFacadeBean.getCity());
        oldBean.setCityId(placeFacadeBean.getCityId());
        oldBean.setPinyin(placeFacadeBean.getPinyin());
        return oldBean;
    }

    /**
     * Unlike the coordinate overload, this one requests no permission. It posts code 5 with the
     * converted bean, or code 6 on error.
     */
    public void getCityInfo(long cityId) {
        TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(cityId, new ITuyaResultCallback<PlaceFacadeBean>() {
            @Override
            public void onSuccess(PlaceFacadeBean result) {
                resultSuccess(WHAT_GET_CITY_INFO_BY_ID_SUCCESS, convertPlaceFacadeBean(result));

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_CITY_INFO_BY_ID_FALIURE, errorCode, errorMessage);
            }
        });
    }

    /**
     * On success every returned bean is converted in list order, and the stencil list is posted
     * under code 4. An empty server list posts an empty list, and failures post code 3.
     */
    public void getCityData(String countryCode) {
        TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode(countryCode, new ITuyaResultCallback<List<PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<PlaceFacadeBean> result) {
                List<PlaceFacadeBean> newList=result;
                List<com.tuyasmart.stencil.bean.PlaceFacadeBean> placeFacadeBeen = new ArrayList<>();
                for (PlaceFacadeBean placeFacadeBean : newList) {
                    placeFacadeBeen.add(convertPlaceFacadeBean(placeFacadeBean));
                }
                resultSuccess(WHAT_GET_CITY_LIST_SUCCESS, placeFacadeBeen);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_CITY_LIST_FAILURE, errorCode, errorMessage);
            }
        });
    }

    /**
     * The return value of the permission request is ignored here, so the server lookup starts
     * whether or not permission was granted. Geocoding begins only inside the success callback,
     * after the server has answered.
     */
    public void getGeoAddres(final LatLng latLng, final Context context) {
        CheckPermissionUtils.requestPermission((Activity) mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        if (!TextUtils.isEmpty(String.valueOf(latLng.longitude)) && !TextUtils.isEmpty(String.valueOf(latLng.latitude))) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude), new ITuyaResultCallback<PlaceFacadeBean>() {
                @Override
                public void onSuccess(PlaceFacadeBean result) {
                    com.tuyasmart.stencil.bean.PlaceFacadeBean placeCityBean;
                    placeCityBean = convertPlaceFacadeBean(result);
                    Geocoder geocoder = new Geocoder(context);
                    List<Address> addresses;
                    StringBuilder sb = new StringBuilder();
                    try {
                        // The request is for at most one address. The Geocoder takes latitude
                        // first, while the SDK call above took longitude first.
                        addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (null != addresses && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                sb.append((i == 0) ? address.getAddressLine(i) : ("" + address.getAddressLine(i)));
                            }
                            String resultAddress;
                            // This fallback runs only when the server returned no city and the
                            // geocoder found an address. The province becomes the admin area, and
                            // the city becomes the locality, or the admin area when the locality
                            // is empty.
                            if (TextUtils.isEmpty(placeCityBean.getCity())) {
                                //备选方案
                                placeCityBean.setProvince(address.getAdminArea());
                                if (!TextUtils.isEmpty(address.getLocality())) {
                                    placeCityBean.setCity(address.getLocality());
                                } else {
                                    placeCityBean.setCity(address.getAdminArea());
                                }
                            }
                            resultAddress = sb.toString();
                            placeCityBean.setAddress(resultAddress);
                        }
                    } catch (IOException e) {
                        // An IOException from the geocoder is only logged, and the bean is still
                        // posted below without an address.
                        e.printStackTrace();
                    }
                    // Code 7 is posted on every server success, whether or not geocoding produced
                    // an address.
                    resultSuccess(WHAT_GET_GEOCODER_ADDRESS, placeCityBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A server failure here reuses code 1, the same failure code as
                    // getCityInfo(lon, lat), so a receiver cannot tell which of the two calls
                    // failed.
                    resultError(WHAT_GET_CITY_INFO_FAILURE, errorCode, errorMessage);
                }
            });
        } else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }

    public void uploadCityData() {
    }

    @Override
    public void onDestroy() {

    }

}
