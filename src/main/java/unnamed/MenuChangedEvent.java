package unnamed;

/**
 * Posted when the user has saved the tabs of the bottom bar (TabHostManager keeps them).
 */
public class MenuChangedEvent {
}
