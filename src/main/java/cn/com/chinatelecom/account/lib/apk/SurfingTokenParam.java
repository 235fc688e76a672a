/*
 * Serializable input for a first token request, holding only the app ID and a reserved extension.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 冲浪令牌获取接口输入的参数类
 * 
 */
public class SurfingTokenParam implements Serializable {

	private static final long serialVersionUID = 8795961184094370918L;
	
	/**应用在冲浪后台申请到的 APP_ID*/
	public String appDeviceNo;
	/**保留字段*/
	public String extension;
}
