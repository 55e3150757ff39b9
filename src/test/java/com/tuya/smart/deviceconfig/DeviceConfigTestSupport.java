/*
 * Test helpers that put the Robolectric app into the state the setup-flow tests need: a signed-in
 * account whose new home is the current one, a phone reporting a connected Wi-Fi network with a
 * chosen name, and devices paired into a home. Each helper drives the home SDK through callbacks
 * and reads the result right afterwards. So it depends on those callbacks having run by then,
 * either at once or during the main-looper idling done here. joinWifi can be called again mid-test
 * to switch the reported network, and pairADevice takes the home returned by signInWithAHome.
 */
package com.tuya.smart.deviceconfig;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A signed-in user in a home of their own, and a phone on a Wi-Fi network.
 */
public class DeviceConfigTestSupport {

    /**
     * Signs in, creates a home, makes it the current family and returns it; the login callbacks do
     * nothing, so a failed sign-in only shows up in later steps.
     */
    public static HomeBean signInWithAHome() {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "13900000000", "pw", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // A one-element array lets the anonymous callback hand its result out, since a captured
        // local must be effectively final; created[0] is read as soon as createHome returns, so
        // the callback must already have run or the shift below throws a NullPointerException.
        final HomeBean[] created = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", null, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                created[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        // Making the new home the current family is what lets pages opened afterwards find a home
        // to bind devices to; the EZ test shifts to -1 to get the opposite case.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        familyService.shiftCurrentFamily(created[0].getHomeId(), created[0].getName());
        return created[0];
    }

    /**
     * Makes the phone report a connected Wi-Fi network named ssid: the name goes on the
     * WifiManager connection info and the network type on ConnectivityManager, so code asking
     * either service sees the same Wi-Fi. A second call with another name replaces both, as the AP
     * test does with a hotspot-style name.
     */
    public static void joinWifi(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A view of the page on top: the pages of a setup flow are stacked in one container.
     */
    public static <T extends View> T topView(FragmentActivity activity, int id) {
        // The last fragment in the manager's list is taken as the page on top; with no fragments
        // this throws, and a fragment without a view gives a NullPointerException.
        java.util.List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView().findViewById(id);
    }

    /**
     * A device in pairing mode, paired to the home.
     */
    public static DeviceBean pairADevice(HomeBean home) {
        // On success the token starts a multi-device activator; every listener method is empty, so
        // the result is read from the home afterwards, not from these callbacks.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(home.getHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setToken(token).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
        // Two seconds of simulated main-looper time let the work the activator posts run and add
        // the device to the home before its list is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The newest device is taken as the last in the home's list, so two calls give two
        // different devices, as the home-tab tests need; an empty list throws.
        return home.getDeviceList().get(home.getDeviceList().size() - 1);
    }
}
