/*
 * Keeps the sent bytes and the RequestInfo for each package id so that a lost package can be sent
 * again. recordSendInfo stores both under the same id. resetResendInfo reads both back and hands
 * them to CommunicationManager. deleteReceiveInfo drops both once the server has answered, and
 * clearMapRecord empties everything. The two maps always share keys, because each method writes or
 * removes both together. State lives in one lazily created instance.
 */
package com.evtanix.middleware.session;

import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.Log;

import java.util.concurrent.ConcurrentHashMap;

//用于存储发送的packageId，对应原始发送信息，用户丢包重发
public class RequestContentRecordManager {
	private static final String TAG = "RequestContentRecordManager";
	/**
	 * ConcurrentHashMap rejects null keys and values, so recording a null buffer or RequestInfo
	 * throws NullPointerException.
	 */
	private ConcurrentHashMap<Integer,byte[] > packageIdMapRecord=new ConcurrentHashMap<Integer,byte[]>();  //key：packageId，value:发送信息
	private ConcurrentHashMap<Integer,RequestInfo > requestIdMapRecord=new ConcurrentHashMap<Integer,RequestInfo>();//key：packageId，value:请求信息
	public static RequestContentRecordManager instance ;
	
	private RequestContentRecordManager(){
		
	}
	
	/**
	 * The first call creates the instance and later calls return the same one; the public field
	 * reads null before that first call.
	 */
	public static RequestContentRecordManager getInstance(){
		if (instance== null) {
			instance=new RequestContentRecordManager();
		}
		return instance;
	}
	
	/**
	 * 记录发送消息
	 * @param isNeedRecycle 是否需要记录
	 * @param packageId 发送消息包中ID
	 * @param buffer 发送消息内容
	 * @param baseInfo 发送消息父类
	 */
	public void recordSendInfo(int isNeedRecycle,int packageId,byte[] buffer,RequestInfo baseInfo){
		// Any nonzero flag records the package; 0 skips it, so that package can never be resent.
		// Recording an id again overwrites the earlier entry.
		if(isNeedRecycle!=0){
			Log.i(TAG, "recordSendInfopackageId = " + packageId);
			packageIdMapRecord.put(packageId, buffer);
			requestIdMapRecord.put(packageId, baseInfo);
			Log.i(TAG, "save_packageIdMapRecord and requestIdMapRecord");
		}
	}
	
	
	public void clearMapRecord(){
		if(packageIdMapRecord != null){
			packageIdMapRecord.clear() ;
		}
		if(requestIdMapRecord != null){
			requestIdMapRecord.clear();
		}
		
	}
	
	/**
	 * 丢包自动重发
	 */
	public void resetResendInfo(int packageId){
		// Package id 0 is never resent. Entries stay in the maps after a resend, so the same
		// package can be resent until deleteReceiveInfo runs.
		if(packageId!=0){
			try {
				Log.i(TAG, "resetResendInfo = " + packageId);
				byte[] buffer=packageIdMapRecord.get(packageId);
				// An id that was never recorded or was already deleted yields null here;
				// info.isNeedWaitAck() then throws, and the catch below only prints the trace.
				RequestInfo info=requestIdMapRecord.get(packageId);
				Log.i(TAG, "resend_packageIdMapRecord and requestIdMapRecord");
				sendRequestInfo(buffer, packageId, info);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void sendRequestInfo(byte[] sendBuffer, int packageId, RequestInfo info){
		// Without level-1 permission the resend is dropped silently.
		if(MiddlewareProxy.getUserInfo().hasLevel1Permission()){
			CommunicationManager.instance().sendBuffer(sendBuffer, info.isNeedWaitAck(), info.getFrameId(), packageId);
			Log.i(TAG, "resend_Buffer");
		}
	}
	
	/**
	 * 收到服务器返回，该packageId消息丢包校验完毕，清除消息
	 */
	public void deleteReceiveInfo(int packageId){
		// Removing an id that is not present leaves both maps unchanged.
		if(packageId!=0){
			packageIdMapRecord.remove(packageId);
			requestIdMapRecord.remove(packageId);
			Log.i(TAG, "delete_packageIdMapRecord and requestIdMapRecord");
		}
	}
}
