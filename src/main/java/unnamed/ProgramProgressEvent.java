package unnamed;

/**
 * Posted when a player stops, with the programme it played and the position it reached (ms).
 */
public class ProgramProgressEvent {
    private final String programCode;
    private final long position;

    public ProgramProgressEvent(String programCode, long position) {
        this.programCode = programCode;
        this.position = position;
    }
}
