/*
 * Serializable result of a repeat token request: an integer result code, the token, its timestamp
 * and the user ID.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 再次获取冲浪令牌结果类，返回再次获取冲浪令牌结果
 * 
 */
public class SurfingTokenAgainResult implements Serializable {
	private static final long serialVersionUID = -5913483169106074010L;

	/**
	 * 获取冲浪令牌结果
	 */
	public int result;
	/**
	 * 冲浪令牌
	 */
	public String surfingToken;
	/**
	 * 时间戳
	 */
	public String sfTimeStamp;
	/**
	 * 用户 ID
	 */
	public String puserId;
}
