package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the user has received while the app runs, and which of them are unread.
 */
public class MessageInfoManager {

    private static final MessageInfoManager INSTANCE = new MessageInfoManager();

    private final List<String> mMessages = new ArrayList<String>();

    private int mUnread;

    public static MessageInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<String>(mMessages);
    }

    public synchronized int getUnreadCount() {
        return mUnread;
    }

    /** Marks every message read. */
    public synchronized void readAll() {
        mUnread = 0;
    }
}
