package com.evtanix.android.supprtthirdqs.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 与券商应用通信的远端服务接口（原为aidl接口，这里是其Java形式，只含调用方用到的方法）。
 * The service lives in the broker's own app. Stub.asInterface answers only a service that runs in
 * this process; a binder from another process gets no proxy (null), which the callers treat as
 * "no remote service".
 */
public interface IQSCommunicationService extends IInterface {

	/**
	 * 取券商加密数据
	 */
	String getQsEncryptDataInfo() throws RemoteException;

	/**
	 * 通知券商加密数据
	 */
	void notifyQsEncryptDataInfo(byte[] data) throws RemoteException;

	/**
	 * 通知远端认证加密成功
	 */
	void notifyRemoteApproveEncryptSucc(byte[] data) throws RemoteException;

	/**
	 * 通知券商登录成功
	 */
	void qsLoginSuccess() throws RemoteException;

	abstract class Stub extends Binder implements IQSCommunicationService {

		private static final String DESCRIPTOR = IQSCommunicationService.class.getName();

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IQSCommunicationService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IQSCommunicationService) {
				return (IQSCommunicationService) local;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
