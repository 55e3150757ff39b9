package unnamed;

/**
 * Asks the home page to show the signed-in user's most recently watched programme.
 */
public class LatelyWatchEvent {
}
