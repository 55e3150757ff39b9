/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package uni.jdxt.app.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class Md5Util {

	/**
	 * 字符串(UTF-8)的MD5值,32位小写十六进制
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns byte -1 into 255, printed as ff, and %02x zero-pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
