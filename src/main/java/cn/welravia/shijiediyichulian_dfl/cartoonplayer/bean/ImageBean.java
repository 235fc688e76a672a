/*
 * Image info by content id and set number: base URL, file size, page numbers, URLs.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class ImageBean {
	public String content_id;
	
	public String baseurl;

	public int set_num;
	
	public int filesize;
	
	public List<Integer> page;
	
	public List<String> urls;
}
