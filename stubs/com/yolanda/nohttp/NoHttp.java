// Stand-in for NoHttp (com.yolanda.nohttp.NoHttp), which no registry serves: makes string and
// JSON requests and request queues.
package com.yolanda.nohttp;

import org.json.JSONObject;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.RestRequest;

/**
 * Unlike NoHttp, which must be set up with NoHttp.initialize before it makes requests or queues,
 * this stub needs no setup.
 */
public class NoHttp {

	public static Request<String> createStringRequest(String url) {
		return createStringRequest(url, RequestMethod.GET);
	}

	public static Request<String> createStringRequest(String url, RequestMethod method) {
		return new RestRequest<String>(url, method) {
			@Override
			public String parseResponse(String body) {
				return body;
			}
		};
	}

	public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
		return new RestRequest<JSONObject>(url, method) {
			@Override
			public JSONObject parseResponse(String body) throws Exception {
				return new JSONObject(body);
			}
		};
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}
}
