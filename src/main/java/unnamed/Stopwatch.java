/*
 * Counts whole seconds through tick and formats them as zero-padded HH:MM:SS. Each tick adds
 * exactly one second, whatever time has passed.
 */
package unnamed;

public class Stopwatch {
    private long elapsedSeconds = 0;
    private StringBuilder timeBuilder = new StringBuilder();

    public void tick() {
        elapsedSeconds++;
    }

    public void reset() {
        elapsedSeconds = 0;
    }

    public String format() {
        // For 3725 seconds: 1 hour, 2 minutes and 5 seconds, giving "01:02:05". Hours above 99
        // print more than two digits.
        int hours = (int) (elapsedSeconds / 3600);
        int minutes = (int) (elapsedSeconds % 3600 / 60);
        int seconds = (int) (elapsedSeconds % 3600 % 60);
        // The one builder is cleared and reused on every call.
        timeBuilder.delete(0, timeBuilder.length());
        if (hours < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(hours + ":");
        if (minutes < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(minutes + ":");
        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);
        return timeBuilder.toString();
    }
}
