package com.evtanix.middleware.session;

import com.evtanix.util.Log;

import java.util.concurrent.ConcurrentHashMap;

//用于记录发送的packageId对应的请求帧和发送时间，收到返回时输出耗时
public class RequestTimeRecordManager {
	private static final String TAG = "RequestTimeRecordManager";

	private static class TimeRecord {
		final int frameId;
		final int pageCount;
		final long sendTime;

		TimeRecord(int frameId, int pageCount, long sendTime) {
			this.frameId = frameId;
			this.pageCount = pageCount;
			this.sendTime = sendTime;
		}
	}

	/**
	 * key：packageId，value:发送记录. A record stays until clearMapRecord, so the frame id of a
	 * package can still be read after its reply is parsed.
	 */
	private ConcurrentHashMap<Integer, TimeRecord> timeMapRecord = new ConcurrentHashMap<Integer, TimeRecord>();
	public static RequestTimeRecordManager instance;

	private RequestTimeRecordManager() {

	}

	public static synchronized RequestTimeRecordManager getInstance() {
		if (instance == null) {
			instance = new RequestTimeRecordManager();
		}
		return instance;
	}

	/**
	 * 记录发送时间
	 * @param frameId 请求帧
	 * @param packageId 发送消息包中ID
	 * @param pageCount 请求的页数
	 */
	public void recordSendTime(int frameId, int packageId, int pageCount) {
		timeMapRecord.put(packageId, new TimeRecord(frameId, pageCount, System.currentTimeMillis()));
	}

	/**
	 * 收到返回，输出该packageId请求的耗时
	 */
	public void recordReceiveTime(int packageId) {
		TimeRecord record = timeMapRecord.get(packageId);
		if (record != null) {
			Log.i(TAG, "frameid=" + record.frameId + ",packageid=" + packageId + ",pagecount=" + record.pageCount
					+ ",cost=" + (System.currentTimeMillis() - record.sendTime) + "ms");
		}
	}

	/**
	 * 该packageId请求的帧，未记录时为-1
	 */
	public int getFrameid(int packageId) {
		TimeRecord record = timeMapRecord.get(packageId);
		return record != null ? record.frameId : -1;
	}

	public void clearMapRecord() {
		timeMapRecord.clear();
	}
}
