/*
 * Serializable input for switching the sign-on IMSI: the app ID, a timestamp, an authenticator, a
 * reserved extension, and whether to show a screen.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 切换单点登陆IMSI号码的参数
 * 
 */
public class eAccountSwitchParam implements Serializable{

	private static final long serialVersionUID = 2328442499637935527L;

	/**应用在冲浪后台申请到的 APP_ID*/
	public String appDeviceNo;
	/**时间戳*/
	public String appTimeStamp;
	/**服务鉴权*/
	public String appAuthenticator;
	/**保留字段*/
	public String extension;
	/**是否显示界面*/
	public boolean showActivity;
}
