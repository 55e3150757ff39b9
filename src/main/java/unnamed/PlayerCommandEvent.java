package unnamed;

/**
 * A command for the player, such as "pause".
 */
public class PlayerCommandEvent {
    private final String command;

    public PlayerCommandEvent(String command) {
        this.command = command;
    }
}
