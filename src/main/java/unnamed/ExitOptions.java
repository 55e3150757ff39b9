/*
 * Collects three exit flags, all false by default. Each setter returns this so calls can chain;
 * for example, new ExitOptions().setExit(true).setNeedPopFragment(true) leaves only
 * needClosePlayerView false.
 */
package unnamed;

public class ExitOptions {
    boolean needClosePlayerView = false;
    boolean needPopFragment = false;
    boolean exit = false;

    public boolean getNeedClosePlayerView() {
        return needClosePlayerView;
    }

    public ExitOptions setNeedClosePlayerView(boolean close) {
        this.needClosePlayerView = close;
        return this;
    }

    public boolean getNeedPopFragment() {
        return needPopFragment;
    }

    public ExitOptions setNeedPopFragment(boolean popFragment) {
        this.needPopFragment = popFragment;
        return this;
    }

    public boolean getExit() {
        return exit;
    }

    public ExitOptions setExit(boolean exit) {
        this.exit = exit;
        return this;
    }
}
