/*
 * Serializable result of an app registration call, carrying only an integer result code.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 应用注册结果回调数据
 * 
 */
public class AppRegisterResult implements Serializable{

	
	private static final long serialVersionUID = -3652466941555271907L;

	/** 注册调用结果 */
	public int result; 
}
