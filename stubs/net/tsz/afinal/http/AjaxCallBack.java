// Stand-in for afinal's HTTP (net.tsz.afinal.http.AjaxCallBack): the callbacks of a request, on
// the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
