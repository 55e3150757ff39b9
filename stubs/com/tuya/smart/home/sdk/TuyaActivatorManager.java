// Stand-in for the device SDK's pairing service (devices are not rebuilt): a token names the home
// a device joins; each activator plays one device in pairing mode near the phone, which hears the
// Wi-Fi settings, shows up and is bound to the token's home.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TuyaActivatorManager {
    private final Map<String, Long> tokens = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        getActivatorToken(homeId, null, callback);
    }

    /**
     * Needs a signed-in user and one of the user's homes.
     */
    public synchronized void getActivatorToken(long homeId, String productId, ITuyaActivatorGetToken callback) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            callback.onFailure("USER_SESSION_LOSS", "not signed in");
        } else if (TuyaHomeSdk.getDataInstance().getHomeBean(homeId) == null) {
            callback.onFailure("HOME_NOT_EXIST", "no such home");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
            tokens.put(token, homeId);
            callback.onSuccess(token);
        }
    }

    /**
     * The device of AP mode opens its own hotspot, which the phone joins to hand it the settings.
     */
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return newMultiActivator(builder);
    }

    public ITuyaActivator newMultiActivator(final ActivatorBuilder builder) {
        return new Activator(builder.getToken(), "Wi-Fi device") {
            @Override
            void onDevice(DeviceBean device, String errorCode) {
                ITuyaSmartActivatorListener listener = builder.getListener();
                if (device == null) {
                    listener.onError(errorCode, "pairing failed");
                } else {
                    listener.onStep("device_find", device.getDevId());
                    listener.onStep("device_bind_success", device);
                    listener.onActiveSuccess(device);
                }
            }
        };
    }

    /**
     * The camera reads the QR code (the Wi-Fi settings and the token) and joins.
     */
    public ITuyaCameraDevActivator newCameraDevActivator(final TuyaCameraActivatorBuilder builder) {
        return new Activator(builder.getToken(), "Camera") {
            @Override
            void onDevice(DeviceBean device, String errorCode) {
                if (device == null) {
                    builder.getListener().onError(errorCode, "pairing failed");
                } else {
                    builder.getListener().onActiveSuccess(device);
                }
            }

            @Override
            public void createQRCode() {
                builder.getListener().onQRCodeSuccess("{\"s\":\"" + builder.getSsid() + "\",\"p\":\""
                        + builder.getPassword() + "\",\"t\":\"" + builder.getToken() + "\"}");
            }
        };
    }

    /**
     * The device of a token joins the token's home; null when the token is not known.
     */
    synchronized DeviceBean bind(String token, String name) {
        Long homeId = token == null ? null : tokens.get(token);
        HomeBean home = homeId == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home == null) {
            return null;
        }
        DeviceBean device = new DeviceBean();
        device.devId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        device.name = name + " " + device.devId.substring(0, 4);
        device.isOnline = true;
        home.getDeviceList().add(device);
        return device;
    }

    abstract class Activator implements ITuyaCameraDevActivator {
        private final String token;
        private final String name;
        private final Runnable pairing = new Runnable() {
            @Override
            public void run() {
                DeviceBean device = bind(token, name);
                onDevice(device, device == null ? "TOKEN_INVALID" : null);
            }
        };

        Activator(String token, String name) {
            this.token = token;
            this.name = name;
        }

        abstract void onDevice(DeviceBean device, String errorCode);

        @Override
        public void start() {
            handler.postDelayed(pairing, 1000);
        }

        @Override
        public void stop() {
            handler.removeCallbacks(pairing);
        }

        @Override
        public void onDestroy() {
            stop();
        }

        @Override
        public void createQRCode() {
        }
    }
}
