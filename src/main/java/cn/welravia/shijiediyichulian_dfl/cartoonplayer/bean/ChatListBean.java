/*
 * Chat reply: messages, total record count and new message count.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class ChatListBean {
	/**
	 * 返回数据
	 */
	public List<ChatBean> items;
	
	/**
	 * 返回总记录数
	 */
	public int recordcount;
	
	/**
	 * 新消息数
	 */
	public int newmessage;
}
