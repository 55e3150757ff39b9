/*
 * Resolves a list of GPS points into address records in a background task, one point at a time.
 * Each point's coordinates are converted into the AMap system for the stored position. An
 * asynchronous reverse-geocode search then runs on the original GPS values, and the task blocks on
 * a one-shot latch until the callback fills in the address or twenty seconds pass. Every point
 * yields one record, in input order, whether or not its search succeeded. The full list then goes
 * to the listener on the activity's UI thread, unless the activity is finishing.
 */
package com.tuya.smart.map.amap;

import android.app.Activity;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 根据经纬度获取位置信息
 */
public class TuyaAmpGeocodeSearch {

    /**
     * Holds the latch for the point being searched; it is set before each query, so the await
     * below waits on the latch the matching callback counts down.
     */
    private CountDownLatch mDownLatch;

    public void getLocationAddress(final Activity activity, final List<TuyaLatLonPoint> points, final OnTuyaGeocodeSearchListener listener) {
        int size = points.size();
        // One record is appended per point, so an empty input delivers an empty list.
        final List<TuyaLatLonAddress> list = new ArrayList<>(size);
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (final TuyaLatLonPoint point : points) {
                    // A new count-one latch per point lets the callback's single countDown release
                    // only this point's wait, so searches never overlap.
                    final CountDownLatch downLatch = new CountDownLatch(1);
                    mDownLatch = downLatch;
                    final TuyaLatLonAddress latLonAddress = new TuyaLatLonAddress();
                    // Only the stored latitude and longitude come from the converted values; the
                    // query below still sends the raw GPS point.
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.GPS);
                    converter = converter.coord(new LatLng(point.latitude,
                            point.longitude));
                    LatLng desLatLng = null;
                    try {
                        desLatLng = converter.convert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If conversion threw, desLatLng stays null and the record keeps the original
                    // GPS coordinates.
                    if (desLatLng != null) {
                        latLonAddress.setLatitude(desLatLng.latitude);
                        latLonAddress.setLongitude(desLatLng.longitude);
                    } else {
                        latLonAddress.setLatitude(point.latitude);
                        latLonAddress.setLongitude(point.longitude);
                    }
                    // The query is tagged GeocodeSearch.GPS to match the unconverted coordinates
                    // it carries, with a radius of 200.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(point.latitude,
                            point.longitude), 200,GeocodeSearch.GPS);
                    GeocodeSearch geocodeSearch = new GeocodeSearch(TuyaSdk.getApplication());
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                            // The record is filled only when a result with an address arrives;
                            // otherwise it keeps just its coordinates, and the latch is still
                            // released.
                            if (regeocodeResult != null) {
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                if (regeocodeAddress != null) {
                                    String formatAddress = regeocodeAddress.getFormatAddress();
                                    if (formatAddress != null) {
                                        latLonAddress.setAddress(formatAddress);
                                    }
                                    // Joins district, township, street, direction and number with
                                    // no separator, skipping only a null district or township;
                                    // e.g. A, B, S, E, 5 gives ABSE5.
                                    String subAddress = "";
                                    String district = regeocodeAddress.getDistrict();
                                    if (district != null) {
                                        subAddress += district;
                                    }
                                    String township = regeocodeAddress.getTownship();
                                    if (township != null) {
                                        subAddress += township;
                                    }
                                    StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                                    if (streetNumber != null) {
                                        subAddress += streetNumber.getStreet();
                                        subAddress += streetNumber.getDirection();
                                        subAddress += streetNumber.getNumber();
                                    }
                                    latLonAddress.setSubAddress(subAddress);
                                }
                            }
                            // Released on success and failure alike, so the loop does not sit out
                            // the full timeout.
                            downLatch.countDown();
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                    geocodeSearch.getFromLocationAsyn(query);
                    try {
                        // On timeout the record is added as it stands, and a late callback can
                        // still write into that same object.
                        mDownLatch.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt reports an error but does not stop the loop, so the list is
                        // still delivered afterwards.
                        listener.onTuyaRegeocodeError();
                    }
                    list.add(latLonAddress);
                }
                // If the activity is finishing, the listener receives nothing.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTuyaRegeocodeSearched(list);
                        }
                    });
                }

            }
        });
    }
}
