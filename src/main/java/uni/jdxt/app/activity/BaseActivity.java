/*
 * Base for screens that send NoHttp requests through the shared HttpHelper queue. Each request is
 * tagged with this activity's own cancel sign, so onDestroy can cancel all of them in one call.
 * The three doRequest overloads differ only in timeouts and in the cancel and loading flags they
 * pass to the queue.
 */
package uni.jdxt.app.activity;

import android.app.Activity;

import com.yolanda.nohttp.rest.Request;

import uni.jdxt.app.Http.HttpHelper;
import uni.jdxt.app.Http.HttpListener;

public abstract class BaseActivity extends Activity {
    /**
     * There is one sign object per activity instance, so cancelBySign reaches only the requests
     * queued from this activity.
     */
    protected Object requestSign = new Object();

    /**
     * 做请求
     *
     * @param request  请求
     * @param listener 回调
     */
    public <T> void doRequest(int what, Request<T> request, HttpListener<T> listener) {
        // The sign must be set before add so that the request is covered by the cancel in
        // onDestroy.
        request.setCancelSign(requestSign);
        // Only this overload sets 30 000 ms connect and read timeouts; the others keep whatever
        // the request already has.
        request.setConnectTimeout(30 * 1000);
        request.setReadTimeout(30 * 1000);
        // Passes true for the cancel flag and false for the loading flag; the other overloads let
        // callers choose these.
        HttpHelper.getRequestInstance().add(this, what, request, listener, true, false);
    }

    /**
     * 做请求
     *
     * @param request  请求
     * @param listener 回调
     */
    public <T> void doRequest(int what, Request<T> request, HttpListener<T> listener, boolean isLoading) {
        request.setCancelSign(requestSign);
        HttpHelper.getRequestInstance().add(this, what, request, listener, true, isLoading);
    }

    /**
     * 做请求
     *
     * @param request 请求
     * @param listener 回调
     */
    public <T> void doRequest(int what, Request<T> request, HttpListener<T> listener, boolean isCancel, boolean isLoading) {
        // Same as the overload above, except that the caller also chooses the cancel flag.
        request.setCancelSign(requestSign);
        HttpHelper.getRequestInstance().add(this, what, request, listener, isCancel, isLoading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁的时候要把它对应的请求也要销毁
        HttpHelper.getRequestInstance().cancelBySign(requestSign);
    }

}
