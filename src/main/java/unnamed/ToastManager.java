package unnamed;

import android.os.Bundle;
import android.os.Handler;

import com.talletia.iptvclient.android.mobile.user.fragment.EntertainmentNewWebFragment;

import org.greenrobot.eventbus.EventBus;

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

    /**
     * Opens the magazine of that id: the EPG portal's magazine page (operationtype 3 with the
     * magzid, as the frame preview opens a new one) in the app's web page.
     */
    public void openMagazine(String magzid) {
        Bundle bundle = new Bundle();
        bundle.putString("urls", "http://" + ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort() + "/"
                + ServerConfig.getFrame() + "/portal.jsp?terminalflag=2&operationtype=3&magzid=" + magzid);
        EntertainmentNewWebFragment page = new EntertainmentNewWebFragment();
        page.setArguments(bundle);
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(page);
        EventBus.getDefault().post(target);
    }
}
