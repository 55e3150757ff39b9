/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtils2 {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

}
