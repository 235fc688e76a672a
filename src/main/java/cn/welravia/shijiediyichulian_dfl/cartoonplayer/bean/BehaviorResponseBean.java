/*
 * Holds the reply to a behaviour log request: code and creation time.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class BehaviorResponseBean {
	/**
	 * 返回码
	 */
	public int  res_code;
	
	/**
	 * 添加行为日志时间
	 */
	public int  create_at;
}
