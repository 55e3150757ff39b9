/*
 * Holds a Bundle that can be read through getBundle; the field starts as null.
 */
package unnamed;

import android.os.Bundle;

public class BundleHolder {
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

}
