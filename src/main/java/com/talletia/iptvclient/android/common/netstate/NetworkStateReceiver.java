package com.talletia.iptvclient.android.common.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Tells the registered observers whether the device is online, and on which kind of network,
 * whenever the connectivity changes or checkNetworkState is called.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetChangeObserver {
        /** type is a ConnectivityManager.TYPE_* value. */
        void onNetConnected(int type);

        void onNetDisConnect();
    }

    private static final ArrayList<NetChangeObserver> sObservers = new ArrayList<NetChangeObserver>();

    @Override
    public void onReceive(Context context, Intent intent) {
        checkNetworkState(context);
    }

    public static void registerObserver(NetChangeObserver observer) {
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unregisterObserver(NetChangeObserver observer) {
        sObservers.remove(observer);
    }

    public static void checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A copy is walked, so an observer may unregister itself while it is told.
        for (NetChangeObserver observer : new ArrayList<NetChangeObserver>(sObservers)) {
            if (info != null && info.isConnected()) {
                observer.onNetConnected(info.getType());
            } else {
                observer.onNetDisConnect();
            }
        }
    }
}
