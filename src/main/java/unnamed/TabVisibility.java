/*
 * Carries whether the tab should be hidden, fixed by the constructor.
 */
package unnamed;

public class TabVisibility {
    private boolean hideTab;

    public TabVisibility(boolean hide) {
        this.hideTab = hide;
    }

    public boolean getHideTab() {
        return hideTab;
    }
}
