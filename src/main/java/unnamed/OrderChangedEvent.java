package unnamed;

/**
 * Posted when the user's orders have been read again (OrderRecordManager).
 */
public class OrderChangedEvent {
}
