package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The session id (JSESSIONID) each server gave, kept by HttpHelper's host key (host, port and
 * first path segment) for the requests that follow.
 */
public class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    private final Map<String, String> sessionIds = new HashMap<String, String>();

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getSessionId(String host) {
        return sessionIds.get(host);
    }

    public synchronized void putSessionId(String host, String sessionId) {
        sessionIds.put(host, sessionId);
    }
}
