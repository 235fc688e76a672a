/*
 * Holds one joke text returned by the server.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class ColdJokeBean {
	/**
	 * 冷笑话数据
	 */
	public String cold_joke;
}
