/*
 * Serializable input for requesting a token again: the app ID, a request code and a reserved
 * extension field.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 再次获取冲浪令牌输入的参数类
 * 
 */
public class SurfingTokenAgainParam implements Serializable {

	private static final long serialVersionUID = -5838452856937789847L;

	/**
	 * 应用在冲浪后台申请到的 APP_ID
	 */
	public String appDeviceNo;
	/**
	 * 请求码
	 */
	public String requestcode;
	/**
	 * 保留字段
	 */
	public String extension;
}
