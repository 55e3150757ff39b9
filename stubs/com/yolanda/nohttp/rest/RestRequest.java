// Stand-in for NoHttp (com.yolanda.nohttp.rest.RestRequest): what every request holds.
package com.yolanda.nohttp.rest;

import java.util.LinkedHashMap;
import java.util.Map;

import com.yolanda.nohttp.RequestMethod;

public abstract class RestRequest<T> implements Request<T> {
	private final String url;
	private final RequestMethod method;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private Object cancelSign;
	private int connectTimeout = 10 * 1000;
	private int readTimeout = 10 * 1000;

	public RestRequest(String url, RequestMethod method) {
		this.url = url;
		this.method = method;
	}

	@Override
	public void add(Map<String, String> params) {
		this.params.putAll(params);
	}

	@Override
	public void add(String key, String value) {
		params.put(key, value);
	}

	@Override
	public void setCancelSign(Object sign) {
		cancelSign = sign;
	}

	@Override
	public void setConnectTimeout(int millis) {
		connectTimeout = millis;
	}

	@Override
	public void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	@Override
	public String url() {
		return url;
	}

	@Override
	public RequestMethod getRequestMethod() {
		return method;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public Object getCancelSign() {
		return cancelSign;
	}

	@Override
	public int getConnectTimeout() {
		return connectTimeout;
	}

	@Override
	public int getReadTimeout() {
		return readTimeout;
	}
}
