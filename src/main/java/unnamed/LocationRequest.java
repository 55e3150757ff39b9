/*
 * Sends latitude, longitude and source type to API "b.m.sys.location.get" version 1.0 and delivers
 * the reply, parsed as a LocationBean, to the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationRequest extends Business {

    public void requestLocation(double lat, double lon, String source, ResultListener<LocationBean> listener) {
        ApiParams params = new ApiParams("b.m.sys.location.get", "1.0");
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        params.putPostData("type", source);
        // No login session is required for this call.
        params.setSessionRequire(false);
        asyncRequest(params, LocationBean.class, listener);
    }


}
