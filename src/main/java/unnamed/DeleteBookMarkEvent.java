package unnamed;

/**
 * Tells the pages that list bookmarks that some were deleted.
 */
public class DeleteBookMarkEvent {
}
