package unnamed;

/**
 * Asks the player to close its multi-window manager panel.
 */
public class MultiPlayManagerCloseEvent {
}
