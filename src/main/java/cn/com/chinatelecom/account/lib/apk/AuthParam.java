/*
 * Serializable input for single sign-on: the app ID, a timestamp, an authenticator, a reserved
 * extension field and a flag for quick web login.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 单点登录参数
 * 
 */
public class AuthParam implements Serializable{
	
	private static final long serialVersionUID = 4174092828720297509L;
	
	/**应用在冲浪后台申请到的 APP_ID*/
	public String appDeviceNo;
	/**时间戳*/
	public String appTimeStamp;
	/**服务鉴权*/
	public String appAuthenticator;
	/**保留字段*/
	public String extension;
	/**参数字段，是否支持快登*/
	public boolean WebLoginSupport;
}
