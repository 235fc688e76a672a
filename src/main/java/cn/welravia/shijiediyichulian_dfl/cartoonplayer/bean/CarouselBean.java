/*
 * Carousel reply: total record count plus the list of carousel entries.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class CarouselBean {
	
	/**
	 * 返回总记录数
	 */
	public int record_count;
	
	/**
	 * 轮播图数据
	 */
	public List<CarouselListBean> items;
}
