/*
 * Process-wide singleton that holds the current remote service stub and the ServiceConnection that
 * sets and clears it. onServiceConnected stores the stub, then wakes every thread waiting on
 * syncObject. onServiceDisconnected sets the stub to null, so the next caller binds again.
 */
package cn.com.chinatelecom.account.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.chinatelecom.account.service.aidl.IRemoteAccountService;

public class ServiceHolder {

	private static ServiceHolder serviceHolder = null;
	public Object syncObject = new Object();
	private IRemoteAccountService mService = null;

	private ServiceHolder() {

	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized ServiceHolder getInstance() {
		if (serviceHolder == null) {
			serviceHolder = new ServiceHolder();
		}
		return serviceHolder;
	}

	public IRemoteAccountService getService() {
		return mService;
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface returns null for a null binder.
			mService = IRemoteAccountService.Stub.asInterface(service);
			// The notify comes after mService is assigned, so a waiter that wakes sees the new
			// stub.
			synchronized (syncObject) {
				syncObject.notifyAll();
			}
		}
	};

	public ServiceConnection getServiceConnection() {
		return mConnection;
	}

	public Object getSyncObject() {
		return syncObject;
	}

}
