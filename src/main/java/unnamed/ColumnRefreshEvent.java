package unnamed;

/**
 * Tells the pages with column titles to draw them again (after a skin change).
 */
public class ColumnRefreshEvent {
}
