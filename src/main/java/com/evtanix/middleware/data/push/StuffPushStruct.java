package com.evtanix.middleware.data.push;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.Vector;

/**
 * 推送结构体
 */

public class StuffPushStruct extends StuffBaseStruct {

	/**
	 * 状态
	 */
	protected int state;
	
	/**
	 * 协议版本
	 */
	protected int version;
	
	/**
	 * SAN消息列表
	 */
	protected Vector<SANMessage> sanList;
	
	/**
	 * 获取状态
	 * @return 状态
	 */
	public int getState(){
		// Holds the CTP command code that PushDataProcessor copies in.
		return state;
	}
	
	/**
	 * 获取协议版本号
	 * @return 协议版本号
	 */
	public int getVersion(){
		return version;
	}
	
	/**
	 * 获取SAN消息的条数
	 * @return SAN消息的条数
	 */
	public int getSanCount(){
		// sanList stays null for commands other than 41 or when a message has no parameters; the
		// count is then 0.
		return (sanList != null)? sanList.size() : 0;
	}
	
	/**
	 * 获取第n条SAN消息
	 * @param index 索引
	 * @return 第n条SAN消息
	 */
	public SANMessage getSanAt(int index){
		return ((index >= 0) && (index < getSanCount()))? sanList.elementAt(index) : null;
	}
}
