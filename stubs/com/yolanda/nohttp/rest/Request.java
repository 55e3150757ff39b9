// Stand-in for NoHttp (com.yolanda.nohttp.rest.Request): a request with form parameters, a
// cancel sign and timeouts, that parses its own reply.
package com.yolanda.nohttp.rest;

import java.util.Map;

import com.yolanda.nohttp.RequestMethod;

public interface Request<T> {

	void add(Map<String, String> params);

	void add(String key, String value);

	void setCancelSign(Object sign);

	void setConnectTimeout(int millis);

	void setReadTimeout(int millis);

	String url();

	RequestMethod getRequestMethod();

	Map<String, String> getParams();

	Object getCancelSign();

	int getConnectTimeout();

	int getReadTimeout();

	T parseResponse(String body) throws Exception;
}
