package unnamed;

/**
 * Tells the channel list that a channel lock was removed.
 */
public class UnLockTvListEvent {
}
