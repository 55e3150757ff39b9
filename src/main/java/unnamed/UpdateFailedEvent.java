package unnamed;

/**
 * Posted on the EventBus when UpdateService could not download the new version (an upgrade the
 * user may skip).
 */
public class UpdateFailedEvent {
}
