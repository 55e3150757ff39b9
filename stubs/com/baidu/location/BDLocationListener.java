// Stand-in for Baidu location (com.baidu.location): the fix callbacks.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
