/*
 * Holds an authentication reply: result code, error text and ordered product entries.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class AuthenticationBean {
	/*
	 * 返回码
	 */
	public int resultcode;
	/*
	 * 返回描述 
	 */
	public String errordescription;
	/*
	 * 订购产品信息
	 */
	public List<AuthticationListBean> products;
}
