package unnamed;

import java.util.UUID;

/**
 * Ids no other has (sessions, ...).
 */
public class IdGenerator {

    public static String create() {
        return UUID.randomUUID().toString();
    }
}
