package unnamed;

/**
 * Tells the player that the user's rate limit flag may have changed.
 */
public class PlayUserRateInfoEvent {
}
