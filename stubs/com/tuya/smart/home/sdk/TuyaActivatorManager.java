// Stand-in for the device SDK's pairing service (devices are not rebuilt). A token names the home
// a device joins (or none: the device is bound to a home afterwards). Each activator plays one
// device in pairing mode near the phone, which hears the settings, shows up and joins; one wired
// gateway is on the local network until it is bound.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TuyaActivatorManager {
    static final int CAPABILITY_WIFI = 1;
    static final int CAPABILITY_GATEWAY = 4097;

    private final Map<String, Long> tokens = new HashMap<>();
    /**
     * Devices that joined with a token of no home, until they are bound to one.
     */
    final Map<String, DeviceBean> unbound = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HgwBean lanGateway = new HgwBean();

    public TuyaActivatorManager() {
        lanGateway.gwId = newId();
        lanGateway.productKey = "wired_gateway";
    }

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
            String token = newId().substring(0, 8);
            tokens.put(token, homeId);
            callback.onSuccess(token);
        }
    }

    public synchronized void getActivatorToken(ITuyaActivatorCreateToken callback) {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            callback.onFailure("USER_SESSION_LOSS", "not signed in");
        } else {
            String token = newId().substring(0, 8);
            tokens.put(token, null);
            callback.onSuccess(token);
        }
    }

    /**
     * The device of AP mode opens its own hotspot, which the phone joins to hand it the settings.
     */
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        return newMultiActivator(builder);
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        // The builder's Wi-Fi name and password are ignored; nothing is sent to any device.
        return new Activator(builder.getToken(), "Wi-Fi device", CAPABILITY_WIFI, builder.getListener());
    }

    /**
     * A device in pairing mode that hears the Wi-Fi settings the app saved joins no home yet.
     */
    public ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        return new Activator(null, "Wi-Fi device", CAPABILITY_WIFI, builder.getListener());
    }

    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return new Activator(builder.getToken(), "Wi-Fi device", CAPABILITY_WIFI, builder.getListener());
    }

    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return new Activator(builder.getToken(), "Wi-Fi device", CAPABILITY_WIFI, builder.getListener());
    }

    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder) {
        return new Activator(builder.getToken(), "Gateway", CAPABILITY_GATEWAY, builder.getListener(), builder.getHgwBean().getGwId());
    }

    /**
     * The camera reads the QR code (the Wi-Fi settings and the token) and joins.
     */
    public ITuyaCameraDevActivator newCameraDevActivator(final TuyaCameraActivatorBuilder builder) {
        ITuyaSmartActivatorListener listener = new ITuyaSmartActivatorListener() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                builder.getListener().onError(errorCode, errorMsg);
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                builder.getListener().onActiveSuccess(devResp);
            }

            @Override
            public void onStep(String step, Object data) {
            }
        };
        return new Activator(builder.getToken(), "Camera", CAPABILITY_WIFI, listener) {
            @Override
            public void createQRCode() {
                builder.getListener().onQRCodeSuccess("{\"s\":\"" + builder.getSsid() + "\",\"p\":\""
                        + builder.getPassword() + "\",\"t\":\"" + builder.getToken() + "\"}");
            }
        };
    }

    /**
     * The device whose QR code the phone read (by its uuid) joins the home; one of no uuid is not
     * found.
     */
    public ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder) {
        String token = null;
        if (builder.getUuid() != null && !builder.getUuid().isEmpty()) {
            token = newId().substring(0, 8);
            synchronized (this) {
                tokens.put(token, builder.getHomeId());
            }
        }
        return new Activator(token == null ? "" : token, "QR code device", CAPABILITY_WIFI, builder.getListener());
    }

    public TuyaGwActivator newTuyaGwActivator() {
        return new TuyaGwActivator();
    }

    /**
     * Gateways: the wired one on the local network, and the sub-devices that join through one.
     */
    public class TuyaGwActivator {

        public ITuyaGwSearcher newSearcher() {
            return new ITuyaGwSearcher() {
                private final Runnable found = new Runnable() {
                    @Override
                    public void run() {
                        // One fixed gateway is reported a second after registering, unless it is
                        // already bound, unlike the SDK, which searches the local network.
                        if (listener != null && TuyaHomeSdk.getDataInstance().getDeviceBean(lanGateway.getGwId()) == null) {
                            listener.onDevFind(lanGateway);
                        }
                    }
                };
                private IGwSearchListener listener;

                @Override
                public void registerGwSearchListener(IGwSearchListener listener) {
                    this.listener = listener;
                    handler.postDelayed(found, 1000);
                }

                @Override
                public void unRegisterGwSearchListener() {
                    listener = null;
                    handler.removeCallbacks(found);
                }
            };
        }

        public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
            DeviceBean gateway = TuyaHomeSdk.getDataInstance().getDeviceBean(builder.getDevId());
            Long homeId = gateway == null ? null : TuyaHomeSdk.getDataInstance().homeOf(gateway);
            String token = newId().substring(0, 8);
            synchronized (TuyaActivatorManager.this) {
                tokens.put(token, homeId);
            }
            Activator activator = new Activator(token, "Zigbee device", 0, builder.getListener());
            activator.zigBeeSub = true;
            return activator;
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20);
    }

    /**
     * The device of a token joins the token's home, or no home for a token of none; null when the
     * token is not known.
     */
    synchronized DeviceBean bind(String token, String name, int capability, String devId, boolean zigBeeSub) {
        if (token != null && !tokens.containsKey(token)) {
            return null;
        }
        Long homeId = token == null ? null : tokens.get(token);
        HomeBean home = homeId == null ? null : TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        DeviceBean device = new DeviceBean();
        device.devId = devId != null ? devId : newId();
        device.name = name + " " + device.devId.substring(0, 4);
        device.isOnline = true;
        device.activeTime = System.currentTimeMillis() / 1000;
        device.zigBeeSubDev = zigBeeSub;
        device.productBean = new ProductBean();
        device.productBean.capability = capability;
        if (home != null) {
            home.getDeviceList().add(device);
        } else {
            unbound.put(device.devId, device);
        }
        return device;
    }

    class Activator implements ITuyaCameraDevActivator {
        private final String token;
        private final String name;
        private final int capability;
        private final String devId;
        private final ITuyaSmartActivatorListener listener;
        boolean zigBeeSub;
        private final Runnable pairing = new Runnable() {
            @Override
            public void run() {
                DeviceBean device = bind(token, name, capability, devId, zigBeeSub);
                if (device == null) {
                    listener.onError("TOKEN_INVALID", "pairing failed");
                } else {
                    listener.onStep("device_find", device.getDevId());
                    listener.onStep("device_bind_success", device);
                    listener.onActiveSuccess(device);
                }
            }
        };

        Activator(String token, String name, int capability, ITuyaSmartActivatorListener listener) {
            this(token, name, capability, listener, null);
        }

        Activator(String token, String name, int capability, ITuyaSmartActivatorListener listener, String devId) {
            this.token = token;
            this.name = name;
            this.capability = capability;
            this.listener = listener;
            this.devId = devId;
        }

        @Override
        public void start() {
            // The device always joins after one second, with no search and no timeout, unlike the
            // SDK, which waits for a real device and can time out.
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
