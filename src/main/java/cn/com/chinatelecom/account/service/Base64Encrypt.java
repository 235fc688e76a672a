/*
 * Null-tolerant wrappers over Base64Encoder: each returns null for null input, otherwise encodes a
 * string or bytes, or decodes a string.
 */
package cn.com.chinatelecom.account.service;

/**
 * Base64加密／解密算法
 * 
 * 
 */
public class Base64Encrypt {
	// 加密
	public static String getBASE64(String s) {
		if (s == null) {
			return null;
		}
		// getBytes uses the platform default charset.
		return Base64Encoder.encode(s.getBytes());
	}

	// 加密
	public static String getBASE64_byte(byte[] s) {
		if (s == null) {
			return null;
		}
		return Base64Encoder.encode(s);
	}

	// 解密
	public static byte[] getByteArrFromBase64(String s) throws Exception {
		if (s == null) {
			return null;
		}
		return Base64Encoder.decode(s);
	}
}
