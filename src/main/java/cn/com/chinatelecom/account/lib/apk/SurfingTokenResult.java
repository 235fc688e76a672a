/*
 * Serializable result of a token request: a result code, the token, its timestamp and the user ID,
 * plus the registered app version and a registration flag.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 冲浪令牌获取结果类，返回获取冲浪令牌结果
 * 
 */
public class SurfingTokenResult implements Serializable {

	private static final long serialVersionUID = -8365762497968673690L;
	
	/** 获取冲浪令牌结果 */
	public int result; 
	/**	冲浪令牌*/
	public String surfingToken; 
	/**	时间戳*/
	public String sfTimeStamp; 
	/** 用户 ID */
	public String puserId;
	/**	应用信息 */
	public String RegisteredAppVersion;
	public int SyncBackupRegFlag;
}
