/*
 * Stores an int skip-to type given at construction; no method reads it back.
 */
package unnamed;

public class SkipToTypeBean {
    private int skipToType;

    public SkipToTypeBean(int skipToType) {
        this.skipToType = skipToType;
    }
}
