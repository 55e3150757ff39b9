package unnamed;

import java.util.List;

/**
 * A class to carry out collection check
 */
public final class CollectionUtils3 {

    /**
     * Null and an empty list both return true; element type is not checked.
     */
    public static boolean isNullOrEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        else {
            return false;
        }
    }
}
