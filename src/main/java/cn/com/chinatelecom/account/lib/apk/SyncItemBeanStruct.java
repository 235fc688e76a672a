package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;

/**
 * 冲浪数据类，代表各个活跃值
 * 
 */
public class SyncItemBeanStruct implements Serializable{

	
	/**
	 * Keep this UID fixed; the default constructor leaves index and type null.
	 */
	private static final long serialVersionUID = 3110678335213663552L;
	/** 冲浪数据的索引*/
	public String index;
	/** 冲浪数据的类型*/
	public String type;
	/**
	 * 默认构造函数
	 */
	public SyncItemBeanStruct(){
		
	}
	/**
	 * 非默认构造函数
	 * @param index 冲浪数据的索引
	 * @param type 冲浪数据的类型
	 */
	public SyncItemBeanStruct(String index, String type){
		this.index = index;
		this.type = type;
	}
}
