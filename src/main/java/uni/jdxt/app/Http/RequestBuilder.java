/*
 * Creates signed NoHttp string requests. build adds method, access token and user id to the
 * caller's map, signs the whole map and stores the signature as sign. It then attaches every entry
 * as a parameter.
 */
package uni.jdxt.app.Http;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import uni.jdxt.app.configure.RestApi;
import uni.jdxt.app.util.EncryptUtil;

public class RequestBuilder {

	/**
	 * 添加公共参数和签名后生成请求
	 */
	public static Request<String> build(String request_url, String method, Map<String, String> sArray){
		sArray.put("method", method);
		sArray.put("access_token", RestApi.UserToken.getAccessToken());
		sArray.put("user_id", RestApi.UserToken.getUserId());
		// Computed before sign is put, so the signature covers every other entry but not itself.
		String signKey = buildSignKey(sArray);
		sArray.put("sign", signKey);

	    Request<String> request = NoHttp.createStringRequest(request_url);
		request.add(sArray);
	    return request;
	}

	/**
	 * 生成签名结果,MD5加密
	 * @param sPara 要签名的数组
	 */
	private static String buildSignKey(Map<String, String> sPara) {
		String preSignKey = getSignString(sPara);
		return EncryptUtil.md5(preSignKey);       //md5加密生成sign_Key
	}

	/**
	 *  按键排序后拼接非空参数
	 */
	private static String getSignString(Map<String, String> sPara) {
		StringBuilder result = new StringBuilder();
		String[] keys = sPara.keySet().toArray(new String[]{});
		// Keys sort in String natural order. For example, {b=2, a=1, c=" "} yields "a1b2", since
		// blank and null values are skipped.
		Arrays.sort(keys);
		for (String key : keys) {
			String value = sPara.get(key);
			if(StringUtils.isNotBlank(value)) {
				result.append(key).append(value);
			}
		}
		return result.toString();
	}
}
