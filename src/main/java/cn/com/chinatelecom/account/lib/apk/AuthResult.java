/*
 * Serializable result of a single sign-on call: a result code, a token with its server timestamp,
 * an error message, the user's details as a UserInfo, the registered app version and a
 * registration flag.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 冲浪单点登录结果
 * 
 */
public class AuthResult implements Serializable {

	private static final long serialVersionUID = -6002018112873139847L;

	/** 单点登录调用结果 */
	public int result; 
	/**	冲浪令牌*/
	public String surfingToken; 
	/**	服务器返回的时间戳*/
	public String sfTimeStamp; 
	/**	返回提示信息*/
	public String errorDescription; 
	/**	用户信息 */
	public UserInfo accountInfo;
	/**	应用信息 */
	public String RegisteredAppVersion;
	public int SyncBackupRegFlag;
}
