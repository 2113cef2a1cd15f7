/*
 * Maps each sent package id to the instance that requested it, so that a reply can be tagged with
 * its requester. The map lives in one lazily made instance.
 */
package com.evtanix.middleware.session;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

//记录分时、K线请求的packageId对应的请求id（请求的实例id），收到返回时作为数据的请求id
public class PackageIdsManager {
	/**
	 * key：packageId，value:请求id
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
		// FrameId is not stored, and a reused packageId replaces the earlier instance id.
		packageIds.put(packageId, instanceId);
	}

	/**
	 * 该packageId的请求id，未记录时为0
	 */
	public int getRequestId(int packageId) {
		Integer requestId = packageIds.get(packageId);
		return requestId != null ? requestId : 0;
	}

	/**
	 * 清除该请求id登记的所有packageId
	 */
	public void clear(int requestId) {
		// Removes every entry whose value equals requestId; for example, packageIds 5 and 9 both
		// mapped to 3 both go with clear(3).
		packageIds.values().removeAll(Collections.singleton(requestId));
	}

	public ConcurrentHashMap<Integer, Integer> getPackageIds() {
		return packageIds;
	}
}
