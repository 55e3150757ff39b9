package unnamed;

/**
 * Posted when the user's bookmarks have changed.
 */
public class BookmarkChangedEvent {
}
