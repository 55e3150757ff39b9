/*
 * Keeps the last Location passed to onLocationChanged in a package-visible field, replacing it on
 * every call, and holds the map delegate given at construction.
 */
package unnamed;

import android.location.Location;

import com.amap.api.maps2d.LocationSource;

class LocationSourceImp implements LocationSource.OnLocationChangedListener {

    private com.amap.api.mapcore2d.w mapDelegate;
    Location location;

    LocationSourceImp(com.amap.api.mapcore2d.w mapCoreDelegate) {
        this.mapDelegate = mapCoreDelegate;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
