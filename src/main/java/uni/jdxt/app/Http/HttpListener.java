/*
 * Success and failure callbacks for a NoHttp response, each also given an int what.
 */
package uni.jdxt.app.Http;

import com.yolanda.nohttp.rest.Response;

public interface HttpListener<T> {

	void onSucceed(int what, Response<T> response);

	void onFailed(int what, Response<T> response);
}
