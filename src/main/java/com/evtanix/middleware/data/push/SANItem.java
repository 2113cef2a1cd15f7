/*
 * Parses one SAN item from a stream: a packed 32-bit word, a length-prefixed block holding
 * importance and the server URI, a length-prefixed vendor string, and a 32-bit push ID. Any
 * IOException makes read return null.
 */
package com.evtanix.middleware.data.push;

import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.HXDataInputStream;

import java.io.IOException;

public class SANItem {
	
	/**
	 * 保留:4 bits
	 */
	private int reserved;
	
	/**
	 * 同步方式:4 bits
	 */
	private int syncType;
	
	/**
	 * 内容类型:24 bits
	 */
	private int contentType;
	
	/**
	 * 重要性:16 bits
	 */
	private int importance;
	
	/**
	 * 服务器URI
	 */
	private String serverURI;
	
	/**
	 * 供应商
	 */
	private String vendor;
	
	/**
	 * 推送ID
	 */
	private long pushId;
	
	/**
	 * 私有构造
	 */
	private SANItem(){}
	
	/**
	 * 获取预留的数据
	 * @return 预留的数据
	 */
	public int getReserved(){
		return reserved;
	}
	
	/**
	 * 获取同步方式
	 * @return 同步方式
	 */
	public int getSyncType(){
		return syncType;
	}
	
	/**
	 * 获取内容类型
	 * @return 内容类型
	 */
	public int getContentType(){
		return contentType;
	}
	
	/**
	 * 获取重要性
	 * @return 重要性
	 */
	public int getImportance(){
		return importance;
	}
	
	/**
	 * 获取服务器URI
	 * @return 服务器URI
	 */
	public String getServerURI(){
		return serverURI;
	}
	
	/**
	 * 获取供应商
	 * @return 供应商
	 */
	public String getVendor(){
		return vendor;
	}
	
	/**
	 * 获取推送ID
	 * @return 推送ID
	 */
	public long getPushId(){
		return pushId;
	}
	
	/**
	 * 读取SAN条目
	 * @param inputStream 指定的输入流
	 * @return SAN条目
	 */
	public static SANItem read(HXDataInputStream inputStream){
		try{
			// The word is split by masks: for 0x00012345, reserved is 5, syncType is 4 and
			// contentType is 0x000123.
			long v = inputStream.readUnsignedInt();
			byte reserved  = (byte)((v & 0xF  //预留：4 bits
				));
			byte syncType = (byte)((v & 0xF0  //同步方式:4 bits
				) >> 4);
			int contentType = (int)((v & 0xFFFFFF00  //内容类型:24 bits
				) >> 8);
			//服务器URI
			int vLen = 0;
			FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
			int nType = 10000;
			if (functionManager != null) {
				nType = functionManager.getProperty("push_type", 0);			
			}
			// The URI block length is two bytes when no FunctionManager is present (nType 10000)
			// and one byte otherwise, the same rule as in CTPParam.read.
			if (nType == 10000) {
				vLen = inputStream.readUnsignedShort();
			} else {
				vLen = inputStream.readUnsignedByte();
			}
			int importance = 0;
			String serverURI = null;
			// The block length includes the two importance bytes. A length of 10 gives importance
			// plus an 8-byte URI, while 1 or 2 gives importance with no URI.
			if(vLen > 0){
				importance = inputStream.readUnsignedShort();
				vLen -= 2;
				if(vLen > 0){
					byte buffer[] = new byte[vLen];
					inputStream.readFully(buffer);
					serverURI = new String(buffer, "UTF-8");
				}
			}
			//供应商
			vLen = inputStream.readUnsignedByte();
			String vendor = null;
			if(vLen > 0){
				byte buffer[] = new byte[vLen];
				inputStream.readFully(buffer);
				vendor = new String(buffer, "UTF-8");
			}
			
			//推送ID
			long pushId = inputStream.readUnsignedInt();
			
			//拼装SAN条目
			SANItem sanItem = new SANItem();
			sanItem.reserved = reserved;
			sanItem.contentType = contentType;
			sanItem.syncType = syncType;
			sanItem.importance = importance;
			sanItem.serverURI = serverURI;
			sanItem.vendor = vendor;
			sanItem.pushId = pushId;
			
			return sanItem;
		}
		catch(IOException e){
		}
		
		// Reached only when an IOException was caught above.
		return null;
	}


	
}
