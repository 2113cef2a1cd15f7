/*
 * Callback interface a session uses to pass up received data, as an array slice with offset and
 * length, and data status codes. Session.setDataStatus calls dataStatusChange with the session
 * type and the code.
 */
package com.evtanix.middleware.session;

/**
 * 
 *session数据处理器接口
 */
public interface SessionDataHandler {
	
	/**
     * 数据接收
     * 
     * @param data
     * @param offset
     * @param length
     * @param packetFlag
     * @param packetId
     */
    public abstract void dataReceived(byte[] data, int offset, int length, int packetFlag,int packetId);
	
	/**
	 * Has no final modifier, but interface fields are implicitly public static final, so it is a
	 * constant like the ones below.
	 */
	public static int DATA_STATUS_SEND_ERROR = 9;
	public static final int DATA_STATUS_RECEIVE_ERROR = 10;
	public static final int DATA_STATUS_SEND_SUCCESSFUL = 11;
	public static final int DATA_STATUS_RECEIVE_SUCCESSFUL = 12;
	public static final int DATA_STATUS_OUT_OF_MEMORY = 13;
	
	/**
	 * dataStatus takes the codes 9 to 13 above. They are a separate channel from the session
	 * status codes, although the numbers overlap.
	 */
	public abstract void dataStatusChange(int sessionType,final int dataStatus);
}
