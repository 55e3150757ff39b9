/*
 * Keeps one shared NoHttp queue for the whole app. add wraps the caller's listener so that an
 * optional wait dialog opens when the request starts and closes when it finishes, whatever the
 * outcome. Results pass straight through to the caller's listener.
 */
package uni.jdxt.app.Http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import uni.jdxt.app.Dialog.WaitDialog;

/**
 * 请求队列(单例),可显示等待框
 */
public class HttpHelper {
	private static HttpHelper instance;
	private RequestQueue requestQueue;

	private HttpHelper() {
		requestQueue = NoHttp.newRequestQueue();
	}

	/**
	 * Synchronized, so two threads calling at the same moment cannot build two queues.
	 */
	public static synchronized HttpHelper getRequestInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	/**
	 * 添加请求
	 * @param isCancel 等待框可否取消(取消时请求一并取消)
	 * @param isLoading 是否显示等待框
	 */
	public <T> void add(Context context, int what, final Request<T> request, final HttpListener<T> listener,
			boolean isCancel, boolean isLoading) {
		// The dialog is made only when loading is asked for and the context is an Activity; with
		// any other context the request runs without one.
		final WaitDialog dialog = isLoading && context instanceof Activity ? new WaitDialog(context) : null;
		if (dialog != null) {
			dialog.setCancelable(isCancel);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// Cancelling the dialog cancels every request that shares this request's sign,
					// not just this one.
					requestQueue.cancelBySign(request.getCancelSign());
				}
			});
		}
		requestQueue.add(what, request, new OnResponseListener<T>() {
			@Override
			public void onStart(int what) {
				if (dialog != null) {
					dialog.show();
				}
			}

			@Override
			public void onSucceed(int what, Response<T> response) {
				listener.onSucceed(what, response);
			}

			@Override
			public void onFailed(int what, Response<T> response) {
				listener.onFailed(what, response);
			}

			@Override
			public void onFinish(int what) {
				// The isShowing check keeps a dialog the user already cancelled from being
				// dismissed a second time.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 取消这个标记的所有请求
	 */
	public void cancelBySign(Object sign) {
		requestQueue.cancelBySign(sign);
	}
}
