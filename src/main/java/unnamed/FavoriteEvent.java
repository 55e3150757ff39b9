package unnamed;

/**
 * Posted when the user's favourites have changed.
 */
public class FavoriteEvent {
}
