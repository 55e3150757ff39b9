/*
 * Abstract generic base for implementing NoHttp's Request interface.
 */
package uni.jdxt.app.Http;

import com.yolanda.nohttp.rest.Request;

public abstract class HttpRequest<T> implements Request<T> {

	private void build() {

	}
}
