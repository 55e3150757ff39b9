package unnamed;

/**
 * Asks the player to record whether playback may continue after a push to TV.
 */
public class ContinuePlayCheckEvent {
}
