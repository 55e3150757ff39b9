package unnamed;

/**
 * Posted when the user's nickname has been changed at the server.
 */
public class NickNameChangedEvent {
}
