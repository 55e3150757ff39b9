package unnamed;

/**
 * Posted when the user's messages have changed.
 */
public class MessageUpdateEvent {
}
