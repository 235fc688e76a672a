/*
 * Chapter list reply: an all-chapters flag, sort order, title display method, total record count
 * and the chapter entries.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class ChapterBean {
	/**
	 * 是否所有章节
	 */
	public int is_continued;
	
	/**
	 * 列表排序方式
	 */
	public int sort;
	
	/**
	 * 章节名称的显示方法
	 */
	public int title_show_method;
	
	/**
	 * 返回总记录数
	 */
	public int record_count;
	
	/**
	 * 章节数据
	 */
	public List<ChapterListBean> items;
}
