/*
 * Serializable pair of a user's per-product ID and that ID's status string.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 产品用户信息
 */
public class PrdUserInfo implements Serializable {

	private static final long serialVersionUID = -7282855525975943545L;

	/**
	 * 用户在产品上的ID
	 */
	public String pUserID;
	/**
	 * 用户ID状态
	 */
	public String userIDStatus;

}
