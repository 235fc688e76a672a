/*
 * Plain holder of one passport entry's ssoid, ssotype, unbind flag and nickname.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class UserInfoListBean {
	public String ssoid;
	public String ssotype;
	public String unbind;
	public String nickname;
}
