package unnamed;

import com.amap.api.mapcore2d.fy;

/**
 * The GPS (WGS-84) to map (GCJ-02) transform of the AMap 2D map: the served map2d 6.0.0 holds it
 * as com.amap.api.mapcore2d.fy.a, which its own CoordinateConverter uses for GPS points.
 */
public class CoordTransformer {

    /**
     * A longitude and latitude transformed; index 0 of the result is the longitude, 1 the latitude.
     */
    public static double[] transform(double longitude, double latitude) {
        return fy.a(longitude, latitude);
    }
}
