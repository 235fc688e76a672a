package cn.com.chinatelecom.account.lib.apk;

import java.io.Serializable;
import java.util.List;

/**
 * 冲浪的数据类型类,代表一个冲浪的数据类型
 * 
 */
public class SyncDataTypeStruct implements Serializable{

	/**
	 * Keep this UID fixed; the default constructor leaves every field null.
	 */
	private static final long serialVersionUID = -8813540347184826181L;
	
	/** 
	 * 数据的ID
	 */
	public String dataTypeID = null;
	/** 
	 * 数据名称
	 */
	public String dataTypeName = null;
	/**
	 * 各活跃值类
	 */
	public List<SyncItemBeanStruct> syncItemBeanStructs = null;
	
	/**
	 * 默认构造函数
	 */
	public SyncDataTypeStruct(){
	}
	
	/**
	 * 非默认的构造函数
	 * @param id 数据索引
	 * @param name 数据名称
	 * @param datalist 各活跃值类
	 */
	public SyncDataTypeStruct(String id, String name, List<SyncItemBeanStruct> datalist){
		// The list is stored by reference, not copied, so later changes by the caller show up
		// here.
		this.dataTypeID = id;
		this.dataTypeName = name;
		this.syncItemBeanStructs = datalist;
	}
}
