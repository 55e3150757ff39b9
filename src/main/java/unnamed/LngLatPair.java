/*
 * Mutable longitude/latitude holder that CoordEncryptor uses for intermediate results.
 */
package unnamed;

public class LngLatPair {
    public double longitude;
    public double latitude;
}
