/*
 * One chat message: id, nickname, text, update and current-member flags, user id, creation time.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class ChatBean {
	/**
	 * id
	 */
	public String id;
	
	/**
	 * 昵称
	 */
	public String nickname;
	
	/**
	 * 留言
	 */
	public String text;
	
	/**
	 * 是否实时更新
	 */
	public int is_update;
	
	/**
	 * 是否当前成员
	 */
	public int is_current;
	
	/**
	 * 用户ID
	 */
	public String userid;
	
	/**
	 * 留言创建时间
	 */
	public long create_time;
}
