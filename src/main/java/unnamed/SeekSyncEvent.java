package unnamed;

/**
 * Asks the player of a programme to seek to a position (ms).
 */
public class SeekSyncEvent {
    private String programCode;
    private long position;

    public String getProgramCode() {
        return programCode;
    }

    public long getPosition() {
        return position;
    }
}
