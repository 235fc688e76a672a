/*
 * Keyword request reply carrying only its result code.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class KeywordBean {
	/**
	 * 返回码
	 */
	public int res_code;
}
