/*
 * Getter view of a login result: a registration flag, the user info, a result code and a message.
 */
package cn.com.chinatelecom.account.lib.apk;

/**
 * 天翼公版结果
 * 
 */
public interface eAccountLogin {

	
	int  getSyncRegFlag();
	/** 用户信息*/
	UserInfo getAccountInfo();
	/**  返回结果*/
	int  getResult();
	/** 描述信息*/
	String  getErrorDescription();

}
