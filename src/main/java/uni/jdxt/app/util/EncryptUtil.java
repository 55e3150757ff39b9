/*
 * Delegates to Md5Util, giving the same 32-character lowercase hex digest.
 */
package uni.jdxt.app.util;

/**
 * 签名摘要
 */
public class EncryptUtil {

	public static String md5(String str) {
		return Md5Util.md5(str);
	}
}
