/*
 * Plain holder of a user's account fields plus a list of UserInfoListBean passport entries; no
 * logic.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class UserInfoBean {
	public String uid;
	public String nickname;
	public String groupid;
	public String regdate;
	public int status;
	public String is_order_month;
	public int is_original;
	public int bind_mobile;
	public List<UserInfoListBean> passport;
}
