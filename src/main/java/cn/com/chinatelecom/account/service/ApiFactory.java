/*
 * Turns calls on any Java interface into calls on a remote Android service. getImpl returns a
 * dynamic proxy whose handler forwards the interface name, method name and arguments to
 * callService. On first use, callService binds the service through the process-wide ServiceHolder
 * and waits up to five seconds on the holder's sync object for the connection callback. It then
 * sends the call, unmarshals the reply bytes as a single Parcel value, and turns a returned
 * RemoteException into a TelecomAccountException. Callers must run off the main thread, because
 * the wait would block it.
 */
package cn.com.chinatelecom.account.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import cn.com.chinatelecom.account.exception.TelecomAccountException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ApiFactory {
	final Context mContext;
	private ServiceHolder mServiceHolder = null;

	public ApiFactory(Context context) {
		// The application context keeps this long-lived factory from holding on to a caller's
		// Activity.
		mContext = context.getApplicationContext();
		mServiceHolder = ServiceHolder.getInstance();
	}

	public <T> T getImpl(Class<T> apiInterface) {
		// The proxy also sends equals, hashCode and toString to the handler, so those calls are
		// forwarded to the service too.
		return (T) Proxy.newProxyInstance(apiInterface.getClassLoader(), new Class<?>[] { apiInterface },
			new CallServiceHandler(apiInterface));
	}

	class CallServiceHandler implements InvocationHandler {
		final Class<?> apiInterface;

		public CallServiceHandler(Class<?> apiInterface) {
			this.apiInterface = apiInterface;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			// Methods with no parameters receive null args; an empty array makes Arrays.asList
			// yield an empty list instead.
			return callService(apiInterface.getName(), method.getName(), args != null ? args : new Object[0]);
		}

	}

	private Object callService(String className, String methodName, Object... params) throws TelecomAccountException {
		// The check runs before any binding, so a main-thread call fails at once.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			throw new IllegalThreadStateException("You must not call this method from main thread.");
		}

		Object syncObject = mServiceHolder.getSyncObject();
		if (mServiceHolder.getService() == null) {
			Intent intent = new Intent("cn.com.chinatelecom.account.service.TelecomAccountService");
			// BIND_AUTO_CREATE creates the service if it is not already running.
			boolean serviceBind = mContext.bindService(intent, mServiceHolder.getServiceConnection(), Context.BIND_AUTO_CREATE);
			if (!serviceBind) {
				throw new TelecomAccountException("Can not bind to service " + intent.getAction());
			}
			// The service is checked again under the lock because the connection may have arrived
			// between the first check and this point.
			synchronized (syncObject) {
				if (mServiceHolder.getService() == null) {
					try {
						// wait can return early on a notify or a spurious wakeup, so the service
						// is checked once more afterwards.
						syncObject.wait(5000);
						if (mServiceHolder.getService() == null) {
							throw new TelecomAccountException("Can not connect to service " + intent.getAction());
						}
					} catch (InterruptedException e) {
						// This restores the interrupt flag that InterruptedException cleared, so
						// callers further up can still see it.
						Thread.currentThread().interrupt();
						throw new TelecomAccountException(e);
					}
				}
			}
		}
		byte[] bytes;
		try {
			// Arguments travel as a List written with Parcel.writeList, so each one must be a type
			// Parcel can write.
			bytes = mServiceHolder.getService().callMethod(className, methodName, Arrays.asList(params));
		} catch (RemoteException e) {
			throw new TelecomAccountException(e);
		}

		Parcel p = Parcel.obtain();
		// The reply is a marshalled Parcel holding one value; setDataPosition(0) rewinds it before
		// reading.
		p.unmarshall(bytes, 0, bytes.length);
		p.setDataPosition(0);
		Object ret = p.readValue(getClass().getClassLoader());
		p.recycle();

		// The service reports a failure by returning a RemoteException as the value rather than by
		// throwing it.
		if (ret instanceof RemoteException) {
			throw new TelecomAccountException((RemoteException) ret);
		}

		return ret;
	}

}
