package com.evtanix.android.supprtthirdqs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 券商应用登录状态的远端服务接口（原为aidl接口，这里是其Java形式，只含调用方用到的方法）。
 * Like IQSCommunicationService, Stub.asInterface answers only a service that runs in this process;
 * a binder from another process gets no proxy (null), which the callers treat as "no service".
 */
public interface IQSStateService extends IInterface {

	/**
	 * 券商应用是否已登录
	 */
	boolean getQsLoginState() throws RemoteException;

	/**
	 * 通知券商应用退出
	 */
	void exitQsAM() throws RemoteException;

	abstract class Stub extends Binder implements IQSStateService {

		private static final String DESCRIPTOR = IQSStateService.class.getName();

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IQSStateService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IQSStateService) {
				return (IQSStateService) local;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
