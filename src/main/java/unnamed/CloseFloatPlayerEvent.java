package unnamed;

/**
 * Asks the floating player window to close.
 */
public class CloseFloatPlayerEvent {
}
