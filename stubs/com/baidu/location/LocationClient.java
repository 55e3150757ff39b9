// Stand-in for Baidu location (com.baidu.location.LocationClient): Baidu's location service
// can't be had here. start() reports the device's last known fix from Android's LocationManager
// (the address from Android's Geocoder where it has one), or nothing when the device has none.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	/**
	 * Only needAddress is read from the option; the location mode set on it changes nothing here.
	 */
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Delivers at most one fix, synchronously on the calling thread, unlike Baidu's client, which
	 * sends fixes asynchronously from its service.
	 */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (fix == null && manager != null) {
					fix = manager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			fix = null;
		}
		if (fix == null) {
			return;
		}
		BDLocation location = new BDLocation();
		location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation);
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fix.getTime())));
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					location.setAddrStr(addresses.get(0).getAddressLine(0));
				}
			} catch (Exception e) {
			}
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
	}
}
