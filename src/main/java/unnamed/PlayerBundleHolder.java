/*
 * Holds a PlayerBundleBean that can be read through getBundle; the field starts as null.
 */
package unnamed;

public class PlayerBundleHolder {
    private PlayerBundleBean bundle;

    public PlayerBundleBean getBundle() {
        return bundle;
    }

}
