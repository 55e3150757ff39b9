package unnamed;

/**
 * Posted by the TV page once its player is in place.
 */
public class ReadyEvent {
}
