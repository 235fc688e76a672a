package cn.welravia.lib.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Posts replies to a caller's Handler; a null handler is ignored.
 */
public class HandlerUtils {

	public static void sendMessage(Handler handler, int what) {
		sendMessage(handler, what, 0, 0, null);
	}

	public static void sendMessage(Handler handler, int what, Object obj) {
		sendMessage(handler, what, 0, 0, obj);
	}

	public static void sendMessage(Handler handler, int what, int arg1, Object obj) {
		sendMessage(handler, what, arg1, 0, obj);
	}

	public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {
		if (handler != null) {
			// obtainMessage takes a Message from the shared pool and binds it to this handler.
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
		}
	}

	/**
	 * The third int travels in the message's data under "arg3".
	 */
	public static void sendMessage(Handler handler, int what, int arg1, int arg2, Object obj, int arg3) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, arg1, arg2, obj);
			Bundle data = new Bundle();
			// Read back with msg.getData().getInt("arg3"), which gives 0 when the key is absent.
			data.putInt("arg3", arg3);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
