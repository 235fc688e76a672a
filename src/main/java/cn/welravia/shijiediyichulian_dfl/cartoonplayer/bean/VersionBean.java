/*
 * Plain holder of version data; NotificationIniti compares version_int against the installed
 * version code.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class VersionBean {
	public String version;
	public int version_int;
	public String update_time;
	public String description;
	public String download_url;
	public String force_update;
}
