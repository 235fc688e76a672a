package com.welravia.android.mc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * 计算文件的 MD5
	 * 
	 * @return 32 位小写十六进制字符串
	 */
	public static String getFileMD5String_deprecated(File file) throws IOException {
		MessageDigest digest;
		try {
			// Failure to get MD5 is rethrown as IOException, so callers handle a single checked
			// type.
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		// Closed in the finally block even when a read throws.
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Masking keeps a negative byte to two digits; 16 digest bytes give 32 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
