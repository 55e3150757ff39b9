/*
 * Shifts a LatLng through a fixed-point scheme. computeDelta maps a point with a polar formula
 * that has small sine and cosine terms plus constant offsets. iterateOffset runs offsetStep twice,
 * feeding each pass's residual back as the next offset. Null input yields null.
 */
package unnamed;

import com.amap.api.maps2d.model.LatLng;

import java.math.BigDecimal;

public class CoordEncryptor {

    public static LatLng encrypt(LatLng source) {
        if (source != null) {
            return computeOffset(source);
        }
        return null;
    }

    private static double latNoise(double input) {
        return Math.sin(3000.0 * input * 0.017453292519943295) * 2.0E-5d;
    }

    private static double lngNoise(double input) {
        return Math.cos(3000.0 * input * 0.017453292519943295) * 3.0E-6d;
    }

    /**
     * Treats the pair as a vector: the radius is sqrt(a²+b²) plus latNoise(b), and the angle is
     * atan2(b, a) plus lngNoise(a). It converts that back to x/y, adds 0.0065 and 0.006, and
     * rounds both to 8 decimals.
     */
    private static LngLatPair computeDelta(double latitude, double longitude) {
        LngLatPair result = new LngLatPair();
        double newLng = ((Math.cos(lngNoise(latitude) + Math.atan2(longitude, latitude)) * (Math.sqrt((latitude * latitude) + (longitude * longitude)) + latNoise(longitude))) + 0.0065d);
        double newLat = ((Math.sin(lngNoise(latitude) + Math.atan2(longitude, latitude)) * (Math.sqrt((latitude * latitude) + (longitude * longitude)) + latNoise(longitude))) + 0.006d);
        result.longitude = roundTo(newLng, 8);
        result.latitude = roundTo(newLat, 8);
        return result;
    }

    /**
     * BigDecimal keeps the double's exact binary value before HALF_UP rounding, e.g. 0.123456789
     * becomes 0.12345679.
     */
    private static double roundTo(double value, int decimals) {
        return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static LatLng computeOffset(LatLng input) {
        return iterateOffset(input, 2);
    }

    // Refines the offset estimate by feeding back the residual of each pass.
    private static LatLng iterateOffset(LatLng input, int iterations) {
        double deltaLat = 0.006401062d;
        double deltaLng = 0.0060424805d;
        LatLng result = null;
        for (int i = 0; i < iterations; i++) {
            result = offsetStep(input.longitude, input.latitude, deltaLat, deltaLng);
            deltaLat = input.longitude - result.longitude;
            deltaLng = input.latitude - result.latitude;
        }
        return result;
    }

    /**
     * The parameter named inputLat receives the longitude and inputLng the latitude; each axis
     * returns current + input − delta, where current is the input minus the offset.
     */
    private static LatLng offsetStep(double inputLat, double inputLng, double offsetLat, double offsetLng) {
        LngLatPair result = new LngLatPair();
        double currentLat = inputLat - offsetLat;
        double currentLng = inputLng - offsetLng;
        LngLatPair delta = computeDelta(currentLat, currentLng);
        result.longitude = roundTo((currentLat + inputLat) - delta.longitude, 8);
        result.latitude = roundTo((currentLng + inputLng) - delta.latitude, 8);
        return new LatLng(result.latitude, result.longitude);
    }
}
