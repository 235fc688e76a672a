/*
 * Holds one advert: name, image path, added time, alt text, track id.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class AdsBean {
	/*
	 * 广告名
	 */
	public String name ;
	/*
	 * 图片路径
	 */
	public String imageurl;
	/*
	 * 添加时间
	 */
	public String addtime;
	/*
	 * 文字注解
	 */
	public String alt;
	/*
	 * trackid
	 */
	public String trackid;
}
