package cn.welravia.shijiediyichulian_dfl.cartoonplayer.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.welravia.lib.exception.FileAlreadyExistException;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads episodes for offline viewing, one at a time in the order they were queued. The int
 * extra "type" is the command for the download URLs in the string list "url_list": 6 add and
 * start, 3 pause, 5 resume, 4 delete. Callers write the chapter's state and queue order to
 * DBManager before they start the service. The service broadcasts ACTION with "type" 1 and "url" on
 * progress and on completion (the state already written as STATE_COMPLETE), 4 with "url" after a
 * delete and 9 with "url" on an error (the state written as STATE_PAUSE).
 */
public class DownloadService extends Service implements DownloadTaskListener {

	public static final String ACTION = "com.welravia.offprint.download";

	private static final String TAG = "DownloadService";

	private static final int MSG_PROGRESS = 1;

	private static final int MSG_FINISH = 2;

	private static final int MSG_ERROR = 9;

	/**
	 * One worker for the whole process, so a cancelled task has stopped writing before the next
	 * task for its file starts.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * URLs waiting to start, without duplicates and never holding the running URL.
	 */
	private final List<String> mQueue = new ArrayList<String>();

	/**
	 * The running task; null when idle or just after a pause or delete.
	 */
	private DownloadTask mTask;

	private DBManager mDBManager;

	/**
	 * Receives the task's reports on the main thread; those of a task that was paused or deleted
	 * meanwhile are dropped.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DownloadTask task = (DownloadTask) msg.obj;
			// A task paused or deleted meanwhile is no longer mTask, so its late reports change
			// nothing.
			if (task != mTask) {
				return;
			}
			String url = task.getUrl();
			if (msg.what == MSG_PROGRESS) {
				broadcast(1, url);
				return;
			}
			if (msg.what == MSG_FINISH) {
				mDBManager.updateChapter(url, DownloadParameterConfig.STATE_COMPLETE);
				broadcast(1, url);
			} else {
				mDBManager.updateChapter(url, DownloadParameterConfig.STATE_PAUSE);
				broadcast(9, url);
			}
			// Clearing the task before startNext lets the next queued URL begin, or stops the
			// service.
			mTask = null;
			startNext();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mDBManager = DBManager.getInstance(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int type = intent.getIntExtra("type", -1);
		List<String> urls = intent.getStringArrayListExtra("url_list");
		for (int i = 0; urls != null && i < urls.size(); i++) {
			String url = urls.get(i);
			boolean current = mTask != null && mTask.getUrl().equals(url);
			// A URL already running or queued is not added twice.
			if (type == 6 || type == 5) {
				if (!current && !mQueue.contains(url)) {
					mQueue.add(url);
				}
			} else if (type == 3 || type == 4) {
				mQueue.remove(url);
				if (current) {
					mTask.cancel();
					// Cleared at once so startNext can queue the next task; the single worker
					// still runs it only after the cancelled task returns.
					mTask = null;
				}
				if (type == 4) {
					// The temporary file goes as well, so a later add starts from zero.
					DownloadTask.getTempFile(url).delete();
					DownloadTask.getFile(url).delete();
					broadcast(4, url);
				}
			}
		}
		// Also runs for an unknown type or no URLs, stopping the service when nothing is left to
		// do.
		startNext();
		return START_NOT_STICKY;
	}

	private void startNext() {
		if (mTask == null && !mQueue.isEmpty()) {
			mTask = new DownloadTask(mQueue.remove(0), this);
			EXECUTOR.execute(mTask);
		} else if (mTask == null) {
			// Stops only when no task runs and nothing waits.
			stopSelf();
		}
	}

	private void broadcast(int type, String url) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", type);
		intent.putExtra("url", url);
		sendBroadcast(intent);
	}

	@Override
	public void preDownload(DownloadTask task) {
		Log.i(TAG, "download " + task.getUrl());
	}

	/**
	 * Called on the worker thread; the message moves the report to the main thread, where mTask is
	 * read.
	 */
	@Override
	public void updateProcess(DownloadTask task) {
		mHandler.obtainMessage(MSG_PROGRESS, task).sendToTarget();
	}

	@Override
	public void finishDownload(DownloadTask task) {
		mHandler.obtainMessage(MSG_FINISH, task).sendToTarget();
	}

	/**
	 * A file that is already there is a finished download.
	 */
	@Override
	public void errorDownload(DownloadTask task, Throwable e) {
		Log.e(TAG, "download " + task.getUrl() + " failed", e);
		// Sent as MSG_FINISH, so the chapter is written STATE_COMPLETE like a fresh download.
		mHandler.obtainMessage(e instanceof FileAlreadyExistException ? MSG_FINISH : MSG_ERROR, task)
				.sendToTarget();
	}
}
