/*
 * Serializable status report for one sync position: the app ID, the data type ID, the index, an
 * integer result code with its description, and the data timestamp.
 */
package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 上报信息,接口的输入参数类
 * 
 */
public class SyncBackupStateParam implements Serializable{

	
	private static final long serialVersionUID = 1979760147488786923L;
	
	/** 应用ID*/
	public String appID;
	/** 数据类型ID*/
	public String syncBackupDataTypeID;
	/** 当前的冲浪索引*/
	public String syncBackupIndex;
	/** 当前索引位置的数据（操作）的冲浪状态 */
	public int resultCode;
	/** 当前数据冲浪状态的上报信息描述*/
	public String resultDescription;
	/** 当前查询到的冲浪数据时间戳*/
	public String syncBackupTimeStamp;
}
