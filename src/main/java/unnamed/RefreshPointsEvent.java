package unnamed;

/**
 * Posted when the user's coins should be asked for again.
 */
public class RefreshPointsEvent {
}
