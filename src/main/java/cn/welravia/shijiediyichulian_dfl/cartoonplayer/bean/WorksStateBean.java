/*
 * Plain holder of an app's package, content id, status, expiry time, URL and message texts; no
 * logic.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class WorksStateBean {
	public String appname;
	public String packname;
	public String content_id;
	public int status;
	public long expiretime;
	public String url;
	public String notice;
	public String share_msg;
}
