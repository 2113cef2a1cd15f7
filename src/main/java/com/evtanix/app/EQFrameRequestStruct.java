/*
 * Mutable holder for one frame's id, request type and request string, set in the constructor and
 * changeable through the setters without any validation.
 */
package com.evtanix.app;

/**
 * 标识跳转过程中某个Frame捕获请求类型和请求的字符
 *
 */
public class EQFrameRequestStruct {
	private int mFrameId;

	private int mRequestType;

	private String mRequestStr;

	public EQFrameRequestStruct(int frameId, int requetType, String requestStr) {
		mFrameId = frameId;
		mRequestType = requetType;
		mRequestStr = requestStr;
	}

	public void setFrameId(int frameId) {
		this.mFrameId = frameId;
	}

	public int getFrameId() {
		return this.mFrameId;
	}

	public void setRequestType(int requestType) {
		this.mRequestType = requestType;
	}

	public int getRequestType() {
		return mRequestType;
	}

	public void setRequestStr(String requestStr) {
		this.mRequestStr = requestStr;
	}

	public String getRequestStr() {
		return mRequestStr;
	}
}
