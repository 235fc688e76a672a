/*
 * Plain holder of an identifier string and its create_at text; no logic.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class VerificationCodeBean {
	public String identifier;
	public String create_at;
}
