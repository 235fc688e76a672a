/*
 * One discussion room: user id, nickname, status, room number, circle id, creation time, joined
 * count.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class DiscussionBean {
	/**
	 * 用户ID
	 */
	public String userid;
	
	/**
	 * 昵称
	 */
	public String nickname;
	
	/**
	 * 状态
	 */
	public int status;
	
	/**
	 * 房间号
	 */
	public String number;
	
	/**
	 * 圈子id
	 */
	public String chat_id;
	
	/**
	 * 房间创建时间
	 */
	public int ctime;
	
	/**
	 * 加入过的圈子数
	 */
	public int frequency;
}
