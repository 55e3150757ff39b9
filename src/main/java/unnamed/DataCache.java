package unnamed;

/**
 * CacheUtils under the name some screens call it by.
 */
public class DataCache extends CacheUtils {
}
