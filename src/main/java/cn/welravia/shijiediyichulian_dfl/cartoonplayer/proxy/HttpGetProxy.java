package cn.welravia.shijiediyichulian_dfl.cartoonplayer.proxy;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local HTTP proxy on 127.0.0.1 for the player. startDownload buffers the first bytes of a
 * remote video into the buffer folder (a file "<key>_<total length>.buf" per video, at most
 * maxFiles kept); getLocalURL hands the player a local address for it, served from that buffer
 * and relayed from the remote address past it. A new proxy closes the last one's socket.
 */
public class HttpGetProxy {
	private static final String TAG = "HttpGetProxy";
	/**
	 * Only the start of the range is read; an end, if sent, is ignored.
	 */
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");
	/**
	 * The total length after the slash of a Content-Range, as in "bytes 0-1023/5000".
	 */
	private static final Pattern TOTAL = Pattern.compile("/(\\d+)$");
	/**
	 * Guarded by the class lock; only one proxy listens at a time.
	 */
	private static HttpGetProxy sCurrent;

	public interface HttpCallBack {
		void onVideoUrl(String url);
	}

	private final File mDir;
	private final int mPrebufferSize;
	private final int mMaxFiles;
	private final HttpCallBack mCallBack;
	private final Map<String, String> mUrls = new ConcurrentHashMap<String, String>();
	/**
	 * Buffering threads by id; getLocalURL joins them so the buffer file is complete before the
	 * address is handed out.
	 */
	private final Map<String, Thread> mDownloads = new ConcurrentHashMap<String, Thread>();
	/**
	 * Open player connections, kept so clearState can cut them; serve removes each one when done.
	 */
	private final List<Socket> mClients = Collections.synchronizedList(new ArrayList<Socket>());
	private ServerSocket mServer;

	public HttpGetProxy(Context context, String bufferDir, int prebufferSize, int maxFiles,
			HttpCallBack callBack) {
		mDir = new File(bufferDir);
		mDir.mkdirs();
		mPrebufferSize = prebufferSize;
		mMaxFiles = maxFiles;
		mCallBack = callBack;
		// The previous proxy is closed first, freeing its port and connections before this one
		// registers.
		synchronized (HttpGetProxy.class) {
			if (sCurrent != null) {
				sCurrent.close();
			}
			sCurrent = this;
		}
		try {
			// Port 0 lets the system choose a free port; binding to loopback keeps other hosts
			// from connecting. The backlog is 8.
			mServer = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
			daemon(new Runnable() {
				public void run() {
					accept();
				}
			});
		} catch (IOException e) {
			// mServer stays null, and getLocalURL then reports null so the player goes to the
			// remote address.
			Log.e(TAG, "proxy not started: " + e);
		}
	}

	/**
	 * Remembers the address under the id and, when isDownload, starts buffering its first bytes.
	 */
	public void startDownload(String id, final String url, boolean isDownload) {
		// Stored even without buffering: a buffer left from an earlier play can still be served
		// under this id.
		mUrls.put(id, url);
		if (isDownload) {
			mDownloads.put(id, daemon(new Runnable() {
				public void run() {
					prebuffer(url);
				}
			}));
		}
	}

	/**
	 * Waits for the id's buffering, then gives the player the local address; null when the proxy
	 * or the buffer could not be had, so the player uses the remote address.
	 */
	public void getLocalURL(String id) {
		Thread download = mDownloads.get(id);
		if (download != null) {
			try {
				download.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the address is then decided from whatever buffer
				// exists.
				Thread.currentThread().interrupt();
			}
		}
		String url = mUrls.get(id);
		// A failed download leaves no .buf file, so the answer is null unless an older buffer for
		// the address exists.
		boolean ready = mServer != null && url != null && findBuffer(url) != null;
		mCallBack.onVideoUrl(ready ? "http://127.0.0.1:" + mServer.getLocalPort() + "/" + id : null);
	}

	/**
	 * Ends the connections of the video opened before.
	 */
	public void clearState() {
		synchronized (mClients) {
			for (Socket client : mClients) {
				closeQuietly(client);
			}
			mClients.clear();
		}
	}

	private void close() {
		clearState();
		if (mServer != null) {
			try {
				mServer.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void prebuffer(String url) {
		File buffer = findBuffer(url);
		// A full buffer is reused; touching it keeps it among the newest for trim.
		if (buffer != null && buffer.length() >= mPrebufferSize) {
			buffer.setLastModified(System.currentTimeMillis());
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Asks only for the first mPrebufferSize bytes: with 1048576 that is bytes=0-1048575.
			conn.setRequestProperty("Range", "bytes=0-" + (mPrebufferSize - 1));
			// The total has to be known, since it is stored in the file name and served as
			// Content-Length.
			long total = totalLength(conn);
			if (total < 0) {
				return;
			}
			// Written under a temporary name so findBuffer never matches a half-written buffer.
			File tmp = new File(mDir, key(url) + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			try {
				// copy caps the write at mPrebufferSize even when the server ignores the range and
				// answers 200 with the whole file.
				copy(conn.getInputStream(), out, mPrebufferSize);
			} finally {
				out.close();
			}
			// Deleted before the rename: findBuffer takes the first match, and an existing file of
			// the same name could block the rename.
			if (buffer != null) {
				buffer.delete();
			}
			tmp.renameTo(new File(mDir, key(url) + "_" + total + ".buf"));
			// Runs after the new buffer is in place, so it is counted among the newest.
			trim();
		} catch (IOException e) {
			Log.e(TAG, "prebuffer failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void accept() {
		// Read once; closing ends the loop because accept then throws.
		ServerSocket server = mServer;
		while (!server.isClosed()) {
			try {
				final Socket client = server.accept();
				mClients.add(client);
				daemon(new Runnable() {
					public void run() {
						serve(client);
					}
				});
			} catch (IOException e) {
				// accept throws once the server socket is closed, which ends this thread.
				return;
			}
		}
	}

	/**
	 * Answers one GET from the buffer, then from the remote address for the rest.
	 */
	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String request = readHead(in);
			String[] line = request.split(" ");
			// The path after the leading '/' is the id from getLocalURL: "GET /abc HTTP/1.1" looks
			// up "abc".
			String url = line.length > 1 ? mUrls.get(line[1].substring(1)) : null;
			File buffer = url == null ? null : findBuffer(url);
			OutputStream out = client.getOutputStream();
			if (buffer == null) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
				return;
			}
			String name = buffer.getName();
			// The key is hex and holds no '_', so the total is what lies between the first '_' and
			// ".buf": "1a2b3c_5000.buf" gives 5000.
			long total = Long.parseLong(name.substring(name.indexOf('_') + 1, name.length() - 4));
			Matcher range = RANGE.matcher(request);
			// No Range header means the whole video from byte 0.
			long start = range.find() ? Long.parseLong(range.group(1)) : 0;
			StringBuilder head = new StringBuilder();
			// A start of 1000 with a total of 5000 answers "bytes 1000-4999/5000" with
			// Content-Length 4000.
			if (start > 0) {
				head.append("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes ").append(start)
						.append('-').append(total - 1).append('/').append(total).append("\r\n");
			} else {
				head.append("HTTP/1.1 200 OK\r\n");
			}
			head.append("Content-Type: video/mp4\r\nAccept-Ranges: bytes\r\nContent-Length: ")
					.append(total - start).append("\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes());
			long position = start;
			// Bytes the buffer holds are sent from disk first, and position moves past what was
			// copied.
			if (position < buffer.length()) {
				InputStream cached = new FileInputStream(buffer);
				cached.skip(position);
				position += copy(cached, out, buffer.length() - position);
			}
			// The rest comes from the remote address, by a range starting at the first byte not
			// yet sent.
			if (position < total) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestProperty("Range", "bytes=" + position + "-");
				copy(conn.getInputStream(), out, total - position);
				conn.disconnect();
			}
			out.flush();
		} catch (IOException e) {
			// the player closed the connection, or clearState did
		} finally {
			// Removed before closing so clearState does not keep a finished socket.
			mClients.remove(client);
			closeQuietly(client);
		}
	}

	/**
	 * Reads byte by byte up to the blank line that ends the header, so no byte past it is
	 * consumed; each byte is taken as one char. At end of stream, returns what was read.
	 */
	private static String readHead(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			sb.append((char) c);
			if (sb.length() >= 4 && sb.lastIndexOf("\r\n\r\n") == sb.length() - 4) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * The whole video's length from a ranged answer, -1 when the request failed.
	 */
	private static long totalLength(HttpURLConnection conn) throws IOException {
		// A 206 carries the total in Content-Range; a 200 means the whole file came, so its length
		// is the total.
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_PARTIAL) {
			String contentRange = conn.getHeaderField("Content-Range");
			Matcher m = TOTAL.matcher(contentRange == null ? "" : contentRange.trim());
			return m.find() ? Long.parseLong(m.group(1)) : -1;
		}
		// getContentLength gives -1 when no length is sent, which the caller treats as failure.
		return code == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
	}

	private File findBuffer(String url) {
		// The '_' after the key keeps a short key from matching a longer one that starts with it,
		// as "1a" against "1a2b_5000.buf".
		final String prefix = key(url) + "_";
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith(prefix) && file.getName().endsWith(".buf")) {
					return file;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the newest mMaxFiles buffers.
	 */
	private void trim() {
		File[] files = mDir.listFiles();
		if (files == null || files.length <= mMaxFiles) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// Newest first, so every file from index mMaxFiles on is older than all the files
				// kept.
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		for (int i = mMaxFiles; i < files.length; i++) {
			files[i].delete();
		}
	}

	private static String key(String url) {
		// The address's hashCode in hex names its files, as in "1a2b3c".
		return Integer.toHexString(url.hashCode());
	}

	private static long copy(InputStream in, OutputStream out, long max) throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		try {
			int n;
			// Never reads past max and stops at end of stream; the count actually copied is
			// returned.
			while (done < max && (n = in.read(buf, 0, (int) Math.min(buf.length, max - done))) != -1) {
				out.write(buf, 0, n);
				done += n;
			}
		} finally {
			// Closes the input only; callers keep writing to out.
			in.close();
		}
		return done;
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, TAG);
		// Daemon threads do not keep the process alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// nothing left to close
		}
	}
}
