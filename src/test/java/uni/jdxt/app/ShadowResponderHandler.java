package uni.jdxt.app;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * android-async-http 1.4.4 hands a reply to the main thread through this Handler, which holds the
 * screen's response handler only weakly, and nothing else holds it once the request's thread is
 * done: a garbage collection before the main looper's turn drops the reply unseen (later releases
 * hold it strongly; the app needs 1.4.4's String callbacks). Under Robolectric the main looper
 * turns only when a test runs it, so in a long test JVM replies were lost now and then. This
 * holds the response handler as long as the Handler, as those releases do.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

    @RealObject
    private Object real;

    private AsyncHttpResponseHandler responder;

    @Implementation
    protected void __constructor__(AsyncHttpResponseHandler responder) {
        this.responder = responder;
        Shadow.invokeConstructor(real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
    }
}
