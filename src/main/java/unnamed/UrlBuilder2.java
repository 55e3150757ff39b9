package unnamed;

/**
 * Implementations return the URL for the given x, y and zoom values.
 */
abstract class UrlBuilder2 {
    public abstract String buildUrl(int x, int y, int zoom);
}
