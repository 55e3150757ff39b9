package unnamed;

import android.os.Handler;

/**
 * Shows toasts from any thread: each text or string resource id goes as a message to the handler
 * the application hands in (setHandler), which shows it on the main thread. Before a handler is
 * set, nothing is shown.
 */
public class ToastManager {

    /** The message of a text; BaseApp.MSG_SHOW_STRING_TEXT_TOAST. */
    private static final int MSG_TEXT = 0;

    /** The message of a string resource id; BaseApp.MSG_SHOW_STRING_RESOURCE_TOAST. */
    private static final int MSG_RESOURCE = 1;

    private static final ToastManager INSTANCE = new ToastManager();

    private Handler handler;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void show(String text) {
        if (handler != null) {
            handler.obtainMessage(MSG_TEXT, text).sendToTarget();
        }
    }

    public void show(int resId) {
        if (handler != null) {
            handler.obtainMessage(MSG_RESOURCE, resId).sendToTarget();
        }
    }

    public void showToast(String text) {
        show(text);
    }

    public void showToast(int resId) {
        show(resId);
    }

    public void showMessage(String text) {
        show(text);
    }
}
