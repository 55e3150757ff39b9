/*
 * Carries whether multi-window mode is on, fixed at construction; the constructor always
 * overwrites the false default.
 */
package unnamed;

public class MultiWindowBean {
    private boolean multiWindowMode = false;

    public MultiWindowBean(boolean isMultiWindowMode) {
        this.multiWindowMode = isMultiWindowMode;
    }

    public boolean getMultiWindowMode() {
        return multiWindowMode;
    }
}
