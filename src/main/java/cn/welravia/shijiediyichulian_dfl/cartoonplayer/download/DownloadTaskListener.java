/*
 * Callbacks for a download task: preDownload before it starts, updateProcess for progress, then
 * finishDownload on success or errorDownload with the cause.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.download;

public interface DownloadTaskListener {
	/**
	 * 预下载时执行
	 * 
	 * @param task
	 *            下载任务
	 */
	public void preDownload(DownloadTask task);

	/**
	 * 处理下载进度条更新
	 */
	public void updateProcess(DownloadTask task);

	/**
	 * 下载完成时执行
	 */
	public void finishDownload(DownloadTask task);

	/**
	 * 下载失败时执行
	 */
	public void errorDownload(DownloadTask task, Throwable e);

}
