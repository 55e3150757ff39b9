/*
 * Holds a private flag that stays false and is not exposed by any method.
 */
package unnamed;

public class EmptyFlagBean {
    private boolean flag = false;

    public EmptyFlagBean() {
        this.flag = false;
    }
}
