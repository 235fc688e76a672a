/*
 * Wraps the list of ImageBean entries returned in one reply.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class ImageListBean {	
	/**
	 * 漫画信息
	 */
	public List<ImageBean> data;
}
