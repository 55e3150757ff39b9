package unnamed;

/**
 * Asks the channel list to load its channels again.
 */
public class RefreshChannelsEvent {
}
