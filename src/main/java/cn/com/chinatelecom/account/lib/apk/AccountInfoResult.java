/*
 * Serializable holder for a stored-account lookup: a result code, a user ID and a password.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 天翼公版用户信息结果数据类
 * 
 */
public class AccountInfoResult implements Serializable{

	
	private static final long serialVersionUID = 8881819033776326528L;

	public int result;
	public String userID;
	public String password;
}
