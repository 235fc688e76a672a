/*
 * Plain holder of one entry's text, links, timestamp, package, app name and numeric type fields;
 * no logic.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class RecommendationListBean {
	public String title;
	public String url;
	public String cover;
	public Long inputtime;
	public String style;
	public int address;
	public String packname;
	public String appname;
	public String trackid;
	public int type;
	public String description;
}
