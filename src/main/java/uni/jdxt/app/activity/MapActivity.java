/*
 * Starts a location client when the screen opens and shows the resolved address, or
 * latitude,longitude when no address comes back. On tap, it asks a map app to search for 营业厅
 * around the last fix. The listener stores each fix in location, which the button reads. onDestroy
 * unregisters the listener and stops the client.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import uni.jdxt.app.R;

/**
 * 营业厅地图:定位后在地图应用中查找附近的营业厅
 */
public class MapActivity extends Activity {
	/**
	 * Last fix delivered by the listener; null until the first one arrives.
	 */
	private BDLocation location;
	private TextView locationText;
	private LocationClient client;
	private BDLocationListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		locationText = (TextView) findViewById(R.id.map_location_text);
		locationText.setText("正在定位…");
		client = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// Address lookup is requested so getAddrStr can return text instead of only coordinates.
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		listener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				location = bdLocation;
				locationText.setText(bdLocation.getAddrStr() != null ? bdLocation.getAddrStr()
						: bdLocation.getLatitude() + "," + bdLocation.getLongitude());
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		};
		client.registerLocationListener(listener);
		client.start();
		findViewById(R.id.map_open_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any fix, the query is centred at 0,0. A fix at 30.5,114.3 gives
				// geo:30.5,114.3?q= followed by 营业厅 URL-encoded.
				String where = location == null ? "0,0" : location.getLatitude() + "," + location.getLongitude();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + where + "?q=" + Uri.encode("营业厅"))));
			}
		});
	}

	@Override
	protected void onDestroy() {
		client.unRegisterLocationListener(listener);
		client.stop();
		super.onDestroy();
	}
}
