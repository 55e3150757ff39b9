/*
 * Singleton wrapper over the registered LocationService, which is resolved once when the instance
 * is built. getLocation never returns null: a missing service or a null location both yield a
 * freshly constructed LocationBean. updateLocation does nothing when there is no service.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.LocationService;

@Deprecated
public class LocationHelper {

    private static LocationHelper instance;
    private final LocationService locationService;

    /**
     * Only the first call constructs the instance; every later call returns the same one.
     */
    public static synchronized LocationHelper getInstance(Context cxt) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private LocationHelper() {
        locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
    }

    public LocationBean getLocation() {
        LocationBean resultBean;
        if (locationService == null) {
            resultBean = new LocationBean();
        } else {
            // The service itself may return null, so that case also gets a new bean.
            resultBean = locationService.getLocation();
            if (resultBean == null) {
                resultBean = new LocationBean();
            }
        }
        return resultBean;
    }

    public void updateLocation() {
        if (locationService != null) {
            locationService.updateLocation();
        }
    }

}
