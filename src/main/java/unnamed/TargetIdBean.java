/*
 * Wraps an int target id, set once in the constructor.
 */
package unnamed;

public class TargetIdBean {
    private int targetId;

    public TargetIdBean(int targetId) {
        this.targetId = targetId;
    }

    public int getTargetId() {
        return targetId;
    }
}
