package unnamed;

/**
 * Posted (sticky) once the TV columns and channels are in ColumnCacheMgr and ChannelCacheMgr.
 */
public class TvDataQueryFinishedEvent {
}
