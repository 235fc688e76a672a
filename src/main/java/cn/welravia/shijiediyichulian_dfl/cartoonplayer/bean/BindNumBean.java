/*
 * Holds a bound phone number, kept in uid, and its binding time.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class BindNumBean {
	/*
	 * 手机号
	 */
	public String uid;
	/*
	 * 绑定时间
	 */
	public String create_at;
}
