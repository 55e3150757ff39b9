package unnamed;

/**
 * Tells the player that the push-to-TV page was closed.
 */
public class PushToTvCloseEvent {
}
