/*
 * Times one request frame: recordSend stamps the send time and the expected packet count, and
 * recordReceived counts each arriving packet and stamps the latest arrival. getPeriod reports the
 * span between them, clamped to at most 60 s.
 */
package com.evtanix.middleware.session;

public class NetSpeedRecord {
	
	/**
	 * 记请求的frameid
	 */
	private int mFrameId = 0;
	
	/**
	 * 请求包的总数
	 */
	private int mReqCount = 0;
	
	/**
	 * 接收包的总数
	 */
	private int mRecvCount = 0;
	
	/**
	 * 发送请求时刻
	 */
	private long mSendTime = -1;
	
	/**
	 * 收到最后一个请求的时刻
	 */
	private long mReceiveTime = -1;
	
	/**
	 * 最大时间(60s)
	 */
	private long mMaxTime = 60 * 1000;
	
	public static final byte UNKNOW_TIME = 0;
	
	
	
	public NetSpeedRecord(int frameId, int reqCount){
		recordSend(frameId, reqCount);
	}
	
	public void recordSend(int frameId, int reqCount){
		mReqCount = reqCount;
		mFrameId = frameId;
		mSendTime = System.currentTimeMillis();
		mRecvCount = 0;
		mReceiveTime = -1;
	}
	
	public void recordReceived(){
		mRecvCount ++;
		mReceiveTime = System.currentTimeMillis();		
	}
	
	public boolean isFullRequest(){
		if(mRecvCount == mReqCount){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isTimeOut(){
		if ((System.currentTimeMillis() - mSendTime) > mMaxTime){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 设置为一个特大的时差
	 */
	public void resetRecord(){
		// Forces a complete, slow record: the span becomes mMaxTime plus mRecvCount, so getPeriod
		// returns 60000 and isFullRequest returns true.
		mReceiveTime = mMaxTime + mSendTime + mRecvCount;
		mRecvCount = mReqCount;
	}
	
	public int getPeriod(){
		int period =  (int)(mReceiveTime - mSendTime);
		 //超过最大值和最小值
		if (period > mMaxTime || period < 1) {
			period = (int)mMaxTime;
		}
		return period;
	}
	
	public int getFrameId(){
		return mFrameId;
	}

}
