/*
 * Exposes one string value through getValue; it starts as null.
 */
package unnamed;

public class StringHolder {
    private String value;

    public String getValue() {
        return value;
    }
}
