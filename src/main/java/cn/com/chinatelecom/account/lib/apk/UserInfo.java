/*
 * Serializable user profile: the product user ID, the login number with its type and status, the
 * product status, an alias, and two further string fields, numFlag and userIDSsStatus.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 用户信息
 * 
 */
public class UserInfo implements Serializable {

	
	private static final long serialVersionUID = -5369223076413265882L;
	
	/** 用户的product  id */
	public String pUserID;
	/** 登录的用户号码*/
	public String userID;
	/**  登录的用户号码的类型 */
	public String userIDType;
	/** 用户号码状态*/
	public String userIDStatus;
	/** 产品状态*/
	public String pStatus;
	/**用户的别名*/
	public String alias;
	public String numFlag;
	/**ssStatus*/
	public String userIDSsStatus;
}
