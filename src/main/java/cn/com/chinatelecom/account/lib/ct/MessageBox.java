/*
 * Turns an asynchronous reply into a blocking call: getMessenger hands out a Messenger, and
 * waitForMessage blocks until that Messenger's main-looper handler stores a reply.
 */
package cn.com.chinatelecom.account.lib.ct;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * 异步转同步工具类
 */
public class MessageBox {
	private Message resultMsg;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			synchronized (MessageBox.this) {
				resultMsg = new Message();
				// Copied because the looper recycles msg after handleMessage returns.
				resultMsg.copyFrom(msg);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
					}
				});
				MessageBox.this.notifyAll();
			}
		}
	};

	public Messenger getMessenger() {
		resultMsg = null;
		return new Messenger(mHandler);
	}

	/**
	 * Must run off the main thread, or the reply can never arrive; an interrupt returns null with
	 * the flag restored.
	 */
	public Message waitForMessage() {
		synchronized (MessageBox.this) {
			while (resultMsg == null) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
		return resultMsg;
	}

}
