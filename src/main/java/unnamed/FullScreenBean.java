/*
 * Carries one full-screen flag, fixed at construction and read through getFullScreen.
 */
package unnamed;

public class FullScreenBean {
    private boolean fullScreen;

    public FullScreenBean(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }
}
