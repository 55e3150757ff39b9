/*
 * Accepts every action and fires app background and active events to the page on pause and resume.
 */
package unnamed;

public class AppEventPlugin extends PluginBase {
    @Override
    public boolean execute(String action, String params, CallBackContext callbackContext) {
        return true;
    }

    @Override
    public void onPause() {
        // Fires before the superclass pause runs, while the resume event fires after its
        // superclass call.
        mWebView.getCallBackContext().fireEvent("TY.Event.APP.Background", "{}");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.getCallBackContext().fireEvent("TY.Event.APP.Active", "{}");
    }
}
