/*
 * Wraps a full-screen boolean set by the constructor; it has no setter, so the value cannot change
 * afterward.
 */
package unnamed;

public class FullScreenState {
    private boolean fullScreen;

    public FullScreenState(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }
}
