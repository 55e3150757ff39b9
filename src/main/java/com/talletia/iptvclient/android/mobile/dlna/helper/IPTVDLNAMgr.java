package com.talletia.iptvclient.android.mobile.dlna.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talletia.androidsdk.cast.DlnaNativeSDK;
import com.talletia.androidsdk.cast.bean.DLNAEvent;
import com.talletia.androidsdk.cast.bean.Device;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.dlna.bean.BackplayPositionInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The set-top boxes on the local network, reached over DLNA: it finds them, keeps the one the
 * user picked and sends it addresses to play, remote-control keys and commands, and asks it where
 * it is. Listeners hear "dlna.device.online" when a search finds a box and "dlna.device.offline"
 * when one is gone.
 */
public class IPTVDLNAMgr {

    private static final String TAG = "IPTVDLNAMgr";

    public interface DLNAEventListener {
        void onEventNofity(DLNAEvent event);
    }

    public interface IQuerySTBPositionCallback {
        void onQueryResult(BackplayPositionInfoBean bean);
    }

    public interface stbTransportCallback {
        void onTransportInfo(String returncode, String currentTransportState, String currentTransportStatus);
    }

    private static final IPTVDLNAMgr INSTANCE = new IPTVDLNAMgr();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<DLNAEventListener> mListeners = new ArrayList<DLNAEventListener>();
    private final List<Device> mDevices = new ArrayList<Device>();
    private Device mSelectedDevice;

    public static IPTVDLNAMgr getInstance() {
        return INSTANCE;
    }

    public void addEventListener(DLNAEventListener listener, int type) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeEventListener(DLNAEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Searches the network; the listeners hear about boxes that came and went. The picked box is
     * dropped when it is gone.
     */
    public void searchDevices() {
        DlnaNativeSDK.JNI_RefreshDevList();
        List<Device> found = new ArrayList<Device>();
        for (DlnaNativeSDK.Box box : DlnaNativeSDK.JNI_GetDevList()) {
            found.add(new Device(box.udn, box.name, box.mac, box.name));
        }
        boolean online = false;
        for (Device device : found) {
            online |= indexOf(mDevices, device.getUDN()) < 0;
        }
        boolean offline = false;
        for (Device device : mDevices) {
            offline |= indexOf(found, device.getUDN()) < 0;
        }
        mDevices.clear();
        mDevices.addAll(found);
        if (mSelectedDevice != null && indexOf(found, mSelectedDevice.getUDN()) < 0) {
            mSelectedDevice = null;
        }
        if (online) {
            notifyListeners("dlna.device.online");
        }
        if (offline) {
            notifyListeners("dlna.device.offline");
        }
    }

    private static int indexOf(List<Device> devices, String udn) {
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getUDN(), udn)) {
                return i;
            }
        }
        return -1;
    }

    private void notifyListeners(final String event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DLNAEventListener listener : new ArrayList<DLNAEventListener>(mListeners)) {
                    listener.onEventNofity(new DLNAEvent(event));
                }
            }
        });
    }

    public List<Device> getDeviceList() {
        return new ArrayList<Device>(mDevices);
    }

    public List<Device> getDmrList() {
        return getDeviceList();
    }

    /** Picks a box the last search found; returns it, or null when it is not among them. */
    public Device selectDevice(Device device) {
        int index = device == null ? -1 : indexOf(mDevices, device.getUDN());
        mSelectedDevice = index < 0 ? null : mDevices.get(index);
        return mSelectedDevice;
    }

    public Device getSelectedDevice() {
        return mSelectedDevice;
    }

    public Device getCurrentDevice() {
        return mSelectedDevice;
    }

    public Device getDevice() {
        return mSelectedDevice;
    }

    public Device getConnectedDevice() {
        return mSelectedDevice;
    }

    public Device getFavoriteDevice() {
        return mSelectedDevice;
    }

    private String selectedUdn() {
        return mSelectedDevice == null ? null : mSelectedDevice.getUDN();
    }

    /** Has the picked box play an address; 0 when it did. */
    public int pushUrl(String url) {
        int result = DlnaNativeSDK.JNI_Play(selectedUdn(), url);
        LogEx.debug(TAG, "pushUrl " + url + " result " + result);
        return result;
    }

    /** Presses a remote-control key on the picked box; 0 when it got it. */
    public int sendKey(int keyCode) {
        return DlnaNativeSDK.JNI_SendKey(selectedUdn(), keyCode);
    }

    public int sendStbCommand(int command) {
        return DlnaNativeSDK.JNI_SendCommand(selectedUdn(), command);
    }

    public int sendUserNameAndDeviceIdToStb(String userName, String userId, String deviceId) {
        return DlnaNativeSDK.JNI_SetUser(selectedUdn(), userName);
    }

    /**
     * Asks the picked box where it is; the answer comes on the main thread. Returns -1 at once
     * when no box answers.
     */
    public int querySTBPlayPosition(final IQuerySTBPositionCallback callback) {
        final String[] info = DlnaNativeSDK.JNI_GetPositionInfo(selectedUdn());
        if (info == null) {
            return -1;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onQueryResult(new BackplayPositionInfoBean(info[0], info[1], programOf(info[0])));
            }
        });
        return 0;
    }

    /** The value of "contentcode" in the track URI, or "". */
    private static String programOf(String trackURI) {
        if (trackURI != null) {
            int query = trackURI.indexOf('?');
            for (String pair : trackURI.substring(query + 1).split("&")) {
                if (pair.startsWith("contentcode=")) {
                    return pair.substring("contentcode=".length());
                }
            }
        }
        return "";
    }

    public void queryTransportInfo(final stbTransportCallback callback) {
        final String state = DlnaNativeSDK.JNI_GetTransportInfo(selectedUdn());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == null) {
                    callback.onTransportInfo("-1", "NO_MEDIA_PRESENT", "ERROR_OCCURRED");
                } else {
                    callback.onTransportInfo("0", state, "OK");
                }
            }
        });
    }
}
