/*
 * Bundles a position with two flags: multi-screen mode and whether it concerns a TV fragment. All
 * three are set by the constructor, with the multiMode argument filling inMultiScreenMode, and
 * nothing changes them afterward.
 */
package unnamed;

public class PositionInfoBean {
    private int position = 0;
    private boolean inMultiScreenMode = false;
    private boolean tvFragment = false;

    public PositionInfoBean(int position, boolean multiMode, boolean tvFragment) {
        this.position = position;
        this.inMultiScreenMode = multiMode;
        this.tvFragment = tvFragment;
    }

    public int getPosition() {
        return position;
    }

    public boolean getInMultiScreenMode() {
        return inMultiScreenMode;
    }

    public boolean getTvFragment(){
        return tvFragment;
    }
}
