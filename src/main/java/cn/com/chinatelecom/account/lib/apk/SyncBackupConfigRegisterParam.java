/*
 * Serializable registration input describing an app by ID, package name, display name and version.
 * It also holds a list of SyncDataTypeStruct entries, one for each data type the app syncs.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;
import java.util.List;

/**
 * 冲浪配置信息注册，输入的参数类
 * 
 */
public class SyncBackupConfigRegisterParam implements Serializable{

	
	private static final long serialVersionUID = -7022498566684525881L;
	
	/** 应用ID*/
	public String appID;
	/** 应用包名 */
	public String appPackageName;
	/** 应用名称 */
	public String appName;
	/** 应用当前的版本 */
	public String appVersion;
	/** 各业务数据管理类*/
	public List<SyncDataTypeStruct> dataTypeConfig;
}
