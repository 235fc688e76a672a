package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

/**
 * One carousel slide. type selects what a tap does, as listed below.
 */
public class CarouselListBean {
	/**
	 * 广告类型
	 *
	 * *静态页，1-动态页，2-漫画列表，3-景点推荐，4-礼包，5-栏目，6-外部链接，7-程序内部跳转 8-下载应用
	 */
	public String type;
	
	/**
	 * 广告地址
	 */
	public String url;
	
	/**
	 * 包名
	 */
	public String package_name;
	
	/**
	 * 图片地址
	 */
	public String pics;
	
	/**
	 * 专题-用于下载
	 */
	public String action;
	
	/**
	 * 描述
	 */
	public String description;
	
	/**
	 * 没有图片地址时，显示本地图片
	 */
	public int address;
}
