package unnamed;

/**
 * Posted on the EventBus when the user has signed out.
 */
public class LogoutReturnEvent {
}
