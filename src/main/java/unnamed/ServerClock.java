package unnamed;

import java.util.Date;

/**
 * The time the EPG's schedules are compared with.
 */
public class ServerClock {

    public static Date now() {
        return new Date();
    }

    public static Date getServerTime() {
        return now();
    }

    public static Date getCurrentDate() {
        return now();
    }
}
