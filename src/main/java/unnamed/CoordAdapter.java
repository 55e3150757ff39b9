/*
 * Converts a LatLng through CoordTransformer.transform, passing longitude first and reading
 * element 0 back as longitude and element 1 as latitude.
 */
package unnamed;

import com.amap.api.maps2d.model.LatLng;

public class CoordAdapter {

    public static LatLng toLatLng(LatLng coord) {
        double[] doubleValues = CoordTransformer.transform(coord.longitude, coord.latitude);
        return new LatLng(doubleValues[1], doubleValues[0]);
    }
}
