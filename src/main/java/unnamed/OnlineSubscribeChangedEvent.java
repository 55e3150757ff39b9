package unnamed;

/**
 * The user's subscriptions to programmes not yet online have changed.
 */
public class OnlineSubscribeChangedEvent {
}
