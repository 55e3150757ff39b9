/*
 * Converts a LatLng in integer units of 1/100000 degree. It subtracts the offsetLng/offsetLat
 * terms in two passes, the second using the first pass's estimate, then hands the result to
 * CoordAdapter.toLatLng.
 */
package unnamed;

import com.amap.api.maps2d.model.LatLng;

public class MapCoordConverter {

    static double PI = 3.14159265358979324d;

    /**
     * Longitude goes into convert's parameter named latitude, and convert's returned LatLng puts
     * the two back in order.
     */
    public static LatLng fromGcj(LatLng coord) {
        return CoordAdapter.toLatLng(convert(coord.longitude, coord.latitude));
    }

    public static double offsetLng(double input, double scale) {
        return (Math.cos(scale / 100000.0d) * (input / 18000.0d)) + (Math.sin(input / 100000.0d) * (scale / 9000.0d));
    }

    public static double offsetLat(double input, double scale) {
        return (Math.sin(scale / 100000.0d) * (input / 18000.0d)) + (Math.cos(input / 100000.0d) * (scale / 9000.0d));
    }

    // Works in units of 1/100000 degree.
    private static LatLng convert(double latitude, double longitude) {
        // E.g. 116.5 becomes 11650000 units, truncated toward zero and wrapped modulo 36000000.
        double intermedLat = (long) (100000.0d * latitude) % 36000000L;
        double intermedLng = (long) (100000.0d * longitude) % 36000000L;
        int tempLat = (int) (-offsetLng(intermedLat, intermedLng) + intermedLat);
        int tempLng = (int) (-offsetLat(intermedLat, intermedLng) + intermedLng);
        // Adding ±1 by sign before the int cast moves the truncated result one unit away from
        // zero.
        int newLat = (int) ((intermedLat > 0.0d ? 1 : -1) + (-offsetLng(tempLat, tempLng) + intermedLat));
        double newLng = -offsetLat(newLat, tempLng) + intermedLng;
        int lngSign = intermedLng > 0.0d ? 1 : -1;
        return new LatLng((int) (lngSign + newLng) / 100000.0d, newLat / 100000.0d);
    }
}
