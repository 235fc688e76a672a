package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 活跃值类，代表一个活跃值
 * 
 */
public class SyncConfigStruct implements Serializable{

	
	/**
	 * Keep this UID fixed; the no-argument constructor leaves all three fields null.
	 */
	private static final long serialVersionUID = 4866398950199079361L;
	
	/** 冲浪数据的索引*/
	public String index;
	/** 冲浪数据的名称*/
	public String name;
	/** 冲浪数据的类型*/
	public String type;
	
	/**
	 * 默认构造函数
	 */
	public SyncConfigStruct(){
	}
	
	/**
	 * 非默认构造函数
	 * @param index 冲浪数据的索引
	 * @param name 冲浪数据的名称
	 * @param type 冲浪数据的类型
	 */
	public SyncConfigStruct(String index, String name, String type){
		// The values are stored as given, with no check for null or empty.
		this.index = index;
		this.name = name;
		this.type = type;
	}
}
