/*
 * Encrypts and decrypts text for interface data. encrypt and decrypt share the cipher helper,
 * which builds a single-DES ECB cipher from the caller's key, while encryptThreeDESECB uses DESede
 * with the built-in key. All text is handled as UTF-8, and ciphertext is carried as Base64.
 */
package uni.jdxt.app.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

import android.util.Base64;

/**
 * 接口数据的DES加解密(DES/ECB/PKCS5Padding,密文用Base64表示)
 */
public class DesUtils {

	/** 3DES(ECB)加密登录密码所用的密钥 */
	private static final String THREE_DES_KEY = "DES_KEY_PLACEHOLDER";

	/**
	 * DES加密,返回Base64文本
	 * @param key 密钥(取前8个字节,不足8个字节补0)
	 */
	public static String encrypt(String data, String key) throws Exception {
		// NO_WRAP keeps the Base64 output on one line. decrypt decodes with DEFAULT, which also
		// accepts line breaks.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * DES解密Base64文本
	 */
	public static String decrypt(String data, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}

	/**
	 * 3DES(ECB)加密,返回Base64文本
	 */
	public static String encryptThreeDESECB(String data) throws Exception {
		// The key bytes are cut or zero-padded to exactly 24, the length DESedeKeySpec requires.
		SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(
				new DESedeKeySpec(Arrays.copyOf(THREE_DES_KEY.getBytes("UTF-8"), 24)));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// The key is cut or padded to 8 bytes: a 12-byte key keeps its first 8 bytes, and a 5-byte
		// key gets three zero bytes appended.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8)));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, secretKey);
		return cipher;
	}
}
