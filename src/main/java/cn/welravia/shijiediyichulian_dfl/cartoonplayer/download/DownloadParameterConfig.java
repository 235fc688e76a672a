/*
 * Integer download-state codes 0 to 5, whose string forms DBOpenHelper stores in the state column.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.download;

public class DownloadParameterConfig {

	// 未下载
	public static int STATE_UNLOAD = 0;

	// 等待下载
	public static int STATE_WAITING = 1;

	// 下载中
	public static int STATE_LOADING = 2;

	// 暂停
	public static int STATE_PAUSE = 3;

	// 下载完成
	public static int STATE_COMPLETE = 4;

	// 下载失败
	public static int STATE_FAIL = 5;
}
