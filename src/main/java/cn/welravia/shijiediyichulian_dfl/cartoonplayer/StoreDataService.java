/*
 * Started service that, on each start command, passes the application's behaviour list to
 * DBManager.addBehaviorList to store it in the database.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;

import java.util.List;

public class StoreDataService extends Service {
	private BaseApplication mBaseApplication;
	private DBManager mDBManager;

	Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mContext = this;

		mBaseApplication = BaseApplication.getInstance();
		mDBManager = DBManager.getInstance(BaseApplication.getInstance());
		List<BehaviourBean> mBehaviorList = mBaseApplication.getmBehaviorList();
		// BaseApplication.onCreate creates this list, so it is null only after
		// setmBehaviorList(null); an empty list is still passed on.
		if (mBehaviorList != null)
			mDBManager.addBehaviorList(mBehaviorList);// 存储数据库
		return super.onStartCommand(intent, flags, startId);
	}

}
