/*
 * Runs one location attempt at a time for the app and keeps the last server-resolved location.
 * updateLocation sets a busy flag, then starts the chosen ILocation provider and a 15-second
 * timer. A fix arrives through onLocation, while a timeout restarts the provider once before
 * giving up. Each attempt ends in drainCallbacks, which clears the busy flag and sends the
 * tuya.intent.action.LOCATION broadcast with a boolean result. A fix far from the cached position,
 * or a language change, is first sent to the server through LocationRequest, and the reply is
 * cached in memory and in LocationStorage.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.listener.ILocation;
import com.tuyasmart.listener.ILocationManager;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.location.AmapLocationService;
import com.tuyasmart.stencil.location.GoogleLocationService;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LocationRequest;

public class TuyaLocationManager implements ILocationManager {
    private static final String TAG = "TuyaLocationManager";
    public static final String BROADCAST_ACTION_LOCATION = "tuya.intent.action.LOCATION";

    /**
     * The product is 7,200,000; SystemLocation passes it and MIN_DISTANCE to the platform as
     * update thresholds.
     */
    public static final long MIN_TIME = 2 * 60 * 60 * 1000;  // 2 hours in ms
    public static final float MIN_DISTANCE = 50;// m

    /**
     * Declared volatile so the double-checked locking in getInstance does not hand out a partly
     * built instance.
     */
    private static volatile TuyaLocationManager mLocationManager;
    private Context mContext;
    private LocationStorage mLocationStorage;
    private ILocation mLocation;
    /**
     * Last known resolved location: first an empty bean, then the stored one from loadFromCache,
     * then each server reply. onLocation compares every new fix against it.
     */
    private LocationBean mLocationInfo;
    /**
     * True from the moment updateLocation claims an attempt until drainCallbacks clears it.
     */
    private AtomicBoolean mIsUpdating = new AtomicBoolean(false);
    private LocationRequest mLocationBusiness;
    private String locationProvider;
    private AsyncTask<Void, Void, Void> mTimerKiller;
    /**
     * Counts provider starts in the current attempt; reset by a fix or after the second timeout.
     */
    private int retry = 0;
    /**
     * Set by the first fix and never cleared in this class, so later updateLocation calls report
     * success at once without starting the provider.
     */
    private AtomicBoolean locationOK = new AtomicBoolean(false);

    private Business.ResultListener<LocationBean> mLocationListener = new Business.ResultListener<LocationBean>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, LocationBean bizResult, String apiName) {
            drainCallbacks(1);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, LocationBean location, String apiName) {
            // Stamps the reply with the current language so the next onLocation can detect a
            // language change.
            location.setLang(TuyaUtil.getLang(mContext));
            mLocationInfo = location;
            mLocationStorage.setLocation(location);
            drainCallbacks(0);
        }
    };

    /**
     * Keeps the application context rather than the one passed in. getLocationManager runs here
     * before LocationRequest is created, and init then loads the cached bean through TuyaExecutor.
     */
    private TuyaLocationManager(Context cxt) {
        this.mContext = cxt.getApplicationContext();
        mLocationInfo = new LocationBean();
        mLocationStorage = LocationStorage.getInstance(mContext);
        mLocation = getLocationManager();
        mLocationBusiness = new LocationRequest();
        init();
    }

    public static TuyaLocationManager getInstance(Context cxt) {
        if (mLocationManager == null) {
            synchronized (TuyaLocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new TuyaLocationManager(cxt);
                }
            }
        }
        return mLocationManager;
    }

    private void init() {
        TuyaExecutor.getInstance().submitCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                loadFromCache();
            }
        });
    }

    public synchronized void updateLocation() {
        // 如果已经在定位则返回
        if (mIsUpdating.compareAndSet(false, true)) {
            if (!locationOK.get()) {
                // Stopping first removes any listener left from an earlier start before
                // registering again.
                stopLocate();
                startLocation();
            } else {
                drainCallbacks(0);
            }
        }
    }

    private void startLocation() {
        // 15秒后定位结束
        setTimerKiller(15);
        // The first start makes retry 1, so the timer allows one restart (retry 2) before failing,
        // and an attempt lasts about 30 seconds at most.
        retry++;
        mLocation.start();
    }

    private void stopLocate() {
        mLocation.stop();
    }

    /**
     * 定时停止定位
     *
     * @param seconds the time interval
     */
    private void setTimerKiller(final int seconds) {
        // Any running timer is cancelled first, so only the newest one acts.
        cancelTimerKiller();
        mTimerKiller = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Sleeps in one-second steps and checks isCancelled between them, so a cancelled
                // timer ends within about a second.
                for (int i = 0; i < seconds && !isCancelled(); i++) {
                    SystemClock.sleep(1000);
                }
                return null;
            }

            @Override
            protected void onCancelled() {

            }

            @Override
            protected void onPostExecute(Void v) {
                if (isCancelled())
                    return;

                // stop location
                if (mIsUpdating.get()) {
                    // Reached only while an attempt is still open; the provider is stopped before
                    // it is restarted or the failure is reported.
                    L.d(TAG, "TuyaLocationManager >> time out!");
                    stopLocate();
                    // 如果有多余的重试次数
                    if (retry < 2) {
                        startLocation();
                    } else {
                        // The counter is reset so the next updateLocation gets two tries again.
                        retry = 0;
                        drainCallbacks(1);
                    }
                }
            }
        };

        L.d(TAG, "TimeKiller >> start!");
        mTimerKiller.execute(null, null);
    }

    private synchronized void cancelTimerKiller() {
        if (mTimerKiller != null) {
            mTimerKiller.cancel(true);
            L.d(TAG, "TimeKiller >> canceled!");
        }
    }

    /**
     * Reports true when no timer has been created yet.
     */
    private synchronized boolean isTimerKillerCanceled() {
        boolean canceled = true;

        if (mTimerKiller != null) {
            L.d(TAG, "TimeKiller >> canceled=" + mTimerKiller.isCancelled());
            canceled = mTimerKiller.isCancelled();
        }

        return canceled;
    }

    private void loadFromCache() {
        //从自己的定位存储中读取地址信息
        mLocationInfo = mLocationStorage.getLocation();
        // Gives TuyaSdk the cached coordinates at start-up; an empty bean supplies its default
        // values.
        TuyaSdk.setLatAndLong(String.valueOf(mLocationInfo.getLat()), String.valueOf(mLocationInfo.getLon()));
    }

    public LocationBean getLocation() {
        return mLocationInfo;
    }

    private synchronized void disableLocation() {
        mIsUpdating.set(false);
    }

    /**
     * 是否正在定位
     *
     * @return the flag indicate whether locating
     */
    public boolean getIsLocating() {
        return mIsUpdating.get();
    }

    // result: 0 = success, 1 = failure
    private void drainCallbacks(int result) {
        // disable location flag
        disableLocation();

        Intent intent = new Intent(BROADCAST_ACTION_LOCATION);
        // A result of 1 gives the extra false; 0, or any other value, gives true.
        intent.putExtra("result", result != 1);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onLocation(LocationBean locationBean) {
        // cancel timer killer AND force stop
        if (mIsUpdating.get()) {
            // Cancelling the timer keeps it from stopping or restarting the provider after this
            // fix.
            cancelTimerKiller();
        }
        // Marks success for the life of the singleton, then hands the raw coordinates to TuyaSdk
        // and event-bus subscribers before any server call.
        retry = 0;
        locationOK.set(true);
        TuyaSdk.setLatAndLong(String.valueOf(locationBean.getLat()), String.valueOf(locationBean.getLon()));

        TuyaSmartSdk.getEventBus().post(new LocationEventModel(locationBean));

        // 检查位置改变，改变则上报服务器
        if (MapUtil.calculateDistance(mLocationInfo.getLat(), mLocationInfo.getLon(), locationBean.getLat(), locationBean.getLon()) > 1000
                || !TextUtils.equals(mLocationInfo.getLang(), TuyaUtil.getLang(mContext))) {
            // The server is asked only when the fix is more than 1000 from the cached location, as
            // measured by MapUtil.calculateDistance, or when the cached language differs from the
            // current one. mLocationListener then ends the attempt.
            mLocationBusiness.requestLocation(locationBean.getLat(), locationBean.getLon(), locationProvider, mLocationListener);
        } else {
            drainCallbacks(0);
        }
        // The provider is stopped after a single fix, so each attempt uses one position.
        mLocation.stop();
    }

    /**
     * 根据账号使用对应的地图
     */
    private ILocation getLocationManager() {
        ILocation map;
        // Non-foreign accounts prefer the amap service and fall back to Google; foreign accounts
        // prefer Google and fall back to amap. The provider name set here is sent with every
        // server request.
        if (!TuyaSdk.isForeginAccount()) {
            locationProvider = "amap";
            L.d(TAG, locationProvider);
            AmapLocationService amapLocationService = ((AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName()));
            if (null != amapLocationService)
                map = amapLocationService.getLocationMap(mContext, this);
            else {
                // 没有高德服务时使用google地图
                L.d(TAG, "\u6ca1\u6709\u9ad8\u5fb7\u670d\u52a1\uff0c\u8d70google\u5730\u56fe");
                map = getGoogleLocationService();
            }
        } else {
            locationProvider = "google";
            L.d(TAG, locationProvider);

            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
            // An unavailable Play Services status is only logged; selection carries on regardless.
            if (errorCode != ConnectionResult.SUCCESS) {
                L.e(TAG, "google map\u4e0d\u53ef\u7528 status:" + errorCode);
            }
            if (getGoogleLocationService() != null)
                map = getGoogleLocationService();
            else
                map = getAmapLocationService();
        }
        // Null when neither service is registered.
        return map;
    }

    /**
     * Returns null when no GoogleLocationService is registered. The exception is thrown and caught
     * only to log a stack trace.
     */
    private ILocation getGoogleLocationService() {
        ILocation locationService = null;
        GoogleLocationService googleLocationService = (GoogleLocationService) MicroServiceManager.getInstance().findServiceByInterface(GoogleLocationService.class.getName());
        if (null != googleLocationService)
            locationService = googleLocationService.getGoogleMap(mContext, this);
        else {
            try {
                throw new ClassNotFoundException("can't acquire google map class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  google map  class");
            } finally {
            }

        }
        return locationService;

    }

    /**
     * Does the same lookup for the amap service and returns null when it is not registered.
     */
    private ILocation getAmapLocationService() {
        ILocation mapLocation = null;
        AmapLocationService googleLocationService = (AmapLocationService) MicroServiceManager.getInstance().findServiceByInterface(AmapLocationService.class.getName());
        if (null != googleLocationService)
            mapLocation = googleLocationService.getLocationMap(mContext, this);
        else {
            try {
                throw new ClassNotFoundException("can't acquire amap  class");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                L.e(TAG, "can't acquire  amap   class");
            } finally {
            }
        }
        return mapLocation;

    }
}
