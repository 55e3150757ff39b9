package unnamed;

/**
 * Tells the watch history pages to load their list again.
 */
public class RefreshPageEvent {
}
