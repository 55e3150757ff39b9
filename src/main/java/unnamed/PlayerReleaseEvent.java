package unnamed;

/**
 * Posted when a player is released, with the programme it played and its last position (ms).
 */
public class PlayerReleaseEvent {
    private final String programCode;
    private final long position;

    public PlayerReleaseEvent(String programCode, long position) {
        this.programCode = programCode;
        this.position = position;
    }
}
