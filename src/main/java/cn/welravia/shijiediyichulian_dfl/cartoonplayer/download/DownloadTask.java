package cn.welravia.shijiediyichulian_dfl.cartoonplayer.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.welravia.lib.exception.DownloadException;
import cn.welravia.lib.exception.FileAlreadyExistException;
import cn.welravia.lib.exception.NoMemoryException;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.StorageUtils;

/**
 * Downloads one episode URL to StorageUtils.FILE_ROOT under the URL's file name, where GetCartoon
 * looks for it. The bytes go to a temporary file that is renamed when complete, so a partial
 * download is never taken as playable; a cancelled task keeps the temporary file and the next task
 * for the URL continues it with an HTTP Range request. It runs on a worker thread and calls the
 * listener from there.
 */
public class DownloadTask implements Runnable {

	private static final int TIMEOUT = 30000;

	private static final int UPDATE_INTERVAL = 1000;

	private final String url;

	private final DownloadTaskListener listener;

	private volatile boolean cancelled;

	public DownloadTask(String url, DownloadTaskListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * Where the finished download of the URL is saved.
	 */
	public static File getFile(String url) {
		// URLs that end in the same file name share one file.
		return new File(StorageUtils.FILE_ROOT + NetworkUtils.getFileNameFromUrl(url));
	}

	/**
	 * Where the download of the URL is written until it is complete.
	 */
	public static File getTempFile(String url) {
		// "ep01.mp4" is written as "ep01.mp4.tmp" until complete.
		return new File(getFile(url).getPath() + ".tmp");
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Stops the download after the current read; the temporary file stays and no listener method
	 * is called any more.
	 */
	public void cancel() {
		// volatile, since the main thread sets it and the worker thread reads it.
		cancelled = true;
	}

	@Override
	public void run() {
		listener.preDownload(this);
		try {
			download();
			// A cancelled task reports neither finish nor error.
			if (!cancelled) {
				listener.finishDownload(this);
			}
		} catch (Exception e) {
			if (!cancelled) {
				listener.errorDownload(this, e);
			}
		}
	}

	private void download() throws IOException, DownloadException {
		File file = getFile(url);
		File tempFile = getTempFile(url);
		// The service treats this exception as a finished download.
		if (file.exists()) {
			throw new FileAlreadyExistException("already downloaded: " + file);
		}
		file.getParentFile().mkdirs();
		long downloadSize = tempFile.length();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// Resumes after the bytes already written; 1048576 bytes in the temporary file sends
		// "bytes=1048576-".
		if (downloadSize > 0) {
			connection.setRequestProperty("Range", "bytes=" + downloadSize + "-");
		}
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// The server sent the whole file: start over.
				downloadSize = 0;
			}
			// -1 when the server sends no length, which passes the check; after a Range request it
			// counts only the remaining bytes.
			long length = connection.getContentLength();
			if (length > StorageUtils.getAvailableStorage()) {
				throw new NoMemoryException("not enough storage for " + length + " bytes");
			}
			InputStream in = connection.getInputStream();
			// Appends only for a 206 reply; a 200 reply overwrites the temporary file from its
			// start.
			OutputStream out = new FileOutputStream(tempFile, downloadSize > 0);
			try {
				byte[] buffer = new byte[8192];
				long reported = System.currentTimeMillis();
				int count;
				// The cancel flag is checked before each read, so a cancel takes effect after at
				// most one 8 KB buffer.
				while (!cancelled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					// Progress goes out at most once a second, and only after a write.
					if (System.currentTimeMillis() - reported >= UPDATE_INTERVAL) {
						reported = System.currentTimeMillis();
						listener.updateProcess(this);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		// A cancelled download is not renamed, so its temporary file remains for the next task to
		// continue.
		if (!cancelled && !tempFile.renameTo(file)) {
			throw new IOException("cannot rename " + tempFile + " to " + file);
		}
	}
}
