// Stand-in for NoHttp (com.yolanda.nohttp.rest.Response): the parsed reply or the failure.
package com.yolanda.nohttp.rest;

public class Response<T> {
	private final T result;
	private final Exception exception;
	private final int responseCode;

	public Response(T result, Exception exception, int responseCode) {
		this.result = result;
		this.exception = exception;
		this.responseCode = responseCode;
	}

	public T get() {
		return result;
	}

	public Exception getException() {
		return exception;
	}

	public int responseCode() {
		return responseCode;
	}

	public boolean isSucceed() {
		return exception == null;
	}
}
