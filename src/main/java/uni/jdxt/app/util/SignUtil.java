/*
 * Returns the MD5 hex that Md5Util computes over the parameter string described above. A null
 * secret is treated as empty.
 */
package uni.jdxt.app.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名: 参数按名称排序后拼成 name=value&...,再接上 key=md5密钥,取MD5;
 * 值为null的参数不会随请求发出,也不参与签名
 */
public class SignUtil {

	/**
	 * 签名串
	 * @param map 参与签名的参数
	 * @param md5 登录时服务端下发的md5密钥
	 */
	public static String getParamsStr(Map<String, String> map, String md5) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the names in String order, e.g. {b=2, a=1} with secret s signs
		// "a=1&b=2&key=s".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (entry.getValue() != null) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append("key=").append(md5 == null ? "" : md5);
		return Md5Util.md5(sb.toString());
	}
}
