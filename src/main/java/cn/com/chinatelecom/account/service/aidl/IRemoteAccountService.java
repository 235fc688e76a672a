/*
 * Binder interface with one generic call: class name, method name and argument list in, byte array
 * out. Stub is the service side. Its onTransact checks the interface token, reads two strings and
 * a list, calls callMethod and writes the reply. Proxy is the client side and writes the same
 * fields in the same order, so the two sides must change together. asInterface returns the local
 * object when the binder belongs to this process, and wraps a remote binder in Proxy otherwise.
 */
package cn.com.chinatelecom.account.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IRemoteAccountService extends IInterface {
	byte[] callMethod(String className, String methodName, List params) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteAccountService {
		private static final String DESCRIPTOR = "cn.com.chinatelecom.account.service.aidl.IRemoteAccountService";
		/**
		 * Stub and Proxy must both use this transaction code.
		 */
		static final int TRANSACTION_callMethod = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteAccountService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof IRemoteAccountService)) {
				return ((IRemoteAccountService) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the interface query with the descriptor.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_callMethod:
				// enforceInterface checks the token that Proxy wrote with writeInterfaceToken and
				// throws SecurityException when it differs.
				data.enforceInterface(DESCRIPTOR);
				String className = data.readString();
				String methodName = data.readString();
				ClassLoader cl = this.getClass().getClassLoader();
				// The stub's class loader is used to resolve any Parcelable types in the list.
				List params = data.readArrayList(cl);
				byte[] _result = callMethod(className, methodName, params);
				// The no-exception header comes before the result, matching readException in
				// Proxy.
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			// Other codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteAccountService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public byte[] callMethod(String className, String methodName, List params) throws RemoteException {
				// Both parcels are recycled in the finally block, even when the transaction
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(className);
					_data.writeString(methodName);
					_data.writeList(params);
					// Flags 0 make the call synchronous, so it blocks until the reply is filled.
					mRemote.transact(Stub.TRANSACTION_callMethod, _data, _reply, 0);
					// Rethrows an exception written by the remote side before the result is read.
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
