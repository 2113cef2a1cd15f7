/*
 * Names the frame queue and frame whose title should change, plus a source selector;
 * isGetTitleFromSP is true only when that selector equals GET_TITLE_FROM_SR (1), so 0 or any other
 * value means not from SR.
 */
package com.evtanix.app.event.struct;

public class EQChangeFrameTitleInfo {
	private int mUsedFrameQueueId = 0;
	private int mUsedFrameId = 0;
	/**决定是从Top Layout还是SR获取label**/
	private int mGetTitleFrom;
	/**从SR获取Title**/
	public static int GET_TITLE_FROM_SR = 0x01;
	public EQChangeFrameTitleInfo(int queueId, int frameId, int getTitleFrom){
		mUsedFrameQueueId = queueId;
		mUsedFrameId = frameId;
		mGetTitleFrom = getTitleFrom;
	}
	
	public int getUsedFrameQueueId(){
		return mUsedFrameQueueId;
	}
	public int getUsedFrameId(){
		return mUsedFrameId;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isGetTitleFromSP(){
		return mGetTitleFrom == GET_TITLE_FROM_SR ? true : false; 
	}
}
