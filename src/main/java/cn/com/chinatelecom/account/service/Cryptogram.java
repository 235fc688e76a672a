package cn.com.chinatelecom.account.service;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 天翼帐号接口的签名计算
 */
public class Cryptogram {

	private static final String ALGORITHM = "HmacSHA1";

	/**
	 * 接入认证码：以应用密钥对 data（设备号＋时间戳）做 HMAC-SHA1，结果 Base64 编码
	 */
	public static String getEAccountAuthenticator(String data, String key) {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			// Key and data are taken as UTF-8 bytes, so the other side must sign the same bytes
			// for the values to match. A null key or data throws NullPointerException.
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
			return Base64Encrypt.getBASE64_byte(mac.doFinal(data.getBytes("UTF-8")));
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			// HmacSHA1 and UTF-8 are both required on the Java platform. Wrapping in an unchecked
			// exception means callers need no handler.
			throw new IllegalStateException(e);
		}
	}
}
