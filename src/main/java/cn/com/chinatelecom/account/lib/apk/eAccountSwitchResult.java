/*
 * Serializable outcome of an IMSI switch: an integer result code and a description.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 切换单点登陆IMSI号码结果
 * 
 */
public class eAccountSwitchResult implements Serializable {


	private static final long serialVersionUID = -7106383350217057766L;

	/** 结果*/
	public int result;
	/** 描述信息*/
	public String errorDescription;
}
