/*
 * Base receiver that reads an integer message type from each broadcast and hands it, together with
 * the intent, to the subclass's switchMsg.
 */
package cn.com.chinatelecom.account.lib.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收全网通AAR 发送来的 广播
 */

public abstract class MsgBroadcastReciver extends BroadcastReceiver{
	
	private String MSG_TYPE = "msg_type";
	public boolean Registered = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the msg_type extra reaches switchMsg as type 0.
		int msg_type = intent.getIntExtra(MSG_TYPE, 0);
		switchMsg(msg_type, intent);
	}
	
	/***
	 * @method switchMsg
	 * @param msg_type
	 *            由msg_type取出的数据类型
	 * @param intent
	 *            由广播中传出的信息
	 */
	public abstract void switchMsg(int msg_type, Intent intent);

}
