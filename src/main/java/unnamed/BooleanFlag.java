/*
 * Wraps one public boolean field, false until assigned directly.
 */
package unnamed;

public class BooleanFlag {
    public boolean enabled;
}
