/*
 * Holds an access token reply: token, expiry, user id and timestamp.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class AccessTokenBean {
	public String access_token;
	public int expires_in;
	public int uid;
	public int timestamp;
}
