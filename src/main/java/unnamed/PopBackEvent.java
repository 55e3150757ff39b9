package unnamed;

/**
 * Posted when a page opened over the player is popped, so that playback continues.
 */
public class PopBackEvent {
}
