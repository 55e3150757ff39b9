/*
 * Sends a phone number to the given url through HttpUtil.get and returns an empty string at once,
 * without waiting for or using the response.
 */
package uni.jdxt.app.dao;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import uni.jdxt.app.util.HttpUtil;

public class TaoCanInfo {

	public String getFlow(String url, String phone) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("phone", phone);
		HttpUtil.get(url, requestParams, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				JSONObject json = JSONObject.parseObject(response);
				if (json.getString("") != null && !json.getString("").equals("")) {
					// A type of 14 passes both tests and reaches an empty block; no branch changes
					// any state.
					if (!"0".equals(json.getString("type")) && !"15".equals(json.getString("type"))) {
						if ("14".equals(json.getString("type"))) {

						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onFinish() {
			}
		});
		return "";
	}
}
