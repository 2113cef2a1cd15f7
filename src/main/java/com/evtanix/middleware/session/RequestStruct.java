/*
 * Bundles one page request's frame id, page id, instance id and request text in public fields set
 * by the constructor.
 */
package com.evtanix.middleware.session;

/**
 * 每页请求结构体
 *
 */
public class RequestStruct{

	public int frameid;

	public int pageid;

	public int instanceid;

	public String requestText;

	public RequestStruct(int frameid, int pageid, int instanceid, String requestText) {
		this.frameid = frameid;
		this.pageid = pageid;
		this.instanceid = instanceid;
		this.requestText = requestText;
	}
}
