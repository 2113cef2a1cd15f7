package com.evtanix.middleware.session;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

//记录分时、K线请求的packageId对应的请求帧，收到返回时作为数据的请求id
public class PackageIdsManager {
	/**
	 * key：packageId，value:请求帧
	 */
	private ConcurrentHashMap<Integer, Integer> packageIds = new ConcurrentHashMap<Integer, Integer>();
	public static PackageIdsManager instance;

	private PackageIdsManager() {

	}

	public static synchronized PackageIdsManager getInstance() {
		if (instance == null) {
			instance = new PackageIdsManager();
		}
		return instance;
	}

	/**
	 * @param frameId 请求帧
	 * @param packageId 发送消息包中ID
	 * @param instanceId 请求的实例id
	 */
	public void addPackageId(int frameId, int packageId, int instanceId) {
		packageIds.put(packageId, frameId);
	}

	/**
	 * 该packageId的请求帧，未记录时为0
	 */
	public int getRequestId(int packageId) {
		Integer frameId = packageIds.get(packageId);
		return frameId != null ? frameId : 0;
	}

	/**
	 * 清除该请求帧登记的所有packageId
	 */
	public void clear(int frameId) {
		packageIds.values().removeAll(Collections.singleton(frameId));
	}

	public ConcurrentHashMap<Integer, Integer> getPackageIds() {
		return packageIds;
	}
}
