package cn.com.chinatelecom.account.service;

import android.util.Base64;

/**
 * Base64 编码／解码（标准字母表，不换行）
 */
public class Base64Encoder {

	/**
	 * NO_WRAP puts the whole output on one line, with no line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * @throws IllegalArgumentException 输入不是合法的 Base64
	 */
	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
