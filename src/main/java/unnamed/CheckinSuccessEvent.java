package unnamed;

/**
 * A check-in or a draw has changed the user's coins.
 */
public class CheckinSuccessEvent {
}
