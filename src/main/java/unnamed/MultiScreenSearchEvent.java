package unnamed;

/**
 * Asks the player to open search inside its multi-window manager panel.
 */
public class MultiScreenSearchEvent {
}
