package unnamed;

/**
 * Posted when the player moves into its floating window.
 */
public class FloatPlayerShownEvent {
}
