/*
 * Names a SupportFragment to move to, with a launch mode that defaults to 0. The no-argument
 * constructor leaves the fragment null until setToFragment runs; the other constructor sets only
 * the fragment.
 */
package unnamed;

import com.talletia.fragmentlib.SupportFragment;

public class FragmentTarget {
    private int launchMode = 0;
    private SupportFragment toFragment;
    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int mlunchMode) {
        this.launchMode = mlunchMode;
    }
    public FragmentTarget() {
    }

    public FragmentTarget(SupportFragment toFragment) {
        this.toFragment = toFragment;
    }

    public SupportFragment getToFragment() {
        return toFragment;
    }

    public void setToFragment(SupportFragment toFragment) {
        this.toFragment = toFragment;
    }
}
