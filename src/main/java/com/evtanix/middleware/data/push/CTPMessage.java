/*
 * Builds and parses CTP packets: a header of length, version and command, followed by zero or more
 * CTPParam entries. Senders add params, which grows length by each param's encoded size, set
 * command and version, then call write. The generate helpers wrap this into a byte array. The
 * static read does the reverse, filling the fields directly and collecting params until the input
 * runs out.
 */
package com.evtanix.middleware.data.push;

import com.evtanix.util.data.HXDataInputStream;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class CTPMessage {

	/**
	 * 数据包头的长度
	 */
	public static final int SIZE = 4;
	
	/**
	 * 包长：2 bytes
	 */
	private int length;
	
	/**
	 * 版本：1 byte
	 */
	private int version;
	
	/**
	 * 命令码：1 byte
	 */
	private int command;
	
	/**
	 * 参数列表
	 */
	private Vector<CTPParam> paramList;
	
	/**
	 * Only the header is counted at first, so an empty message declares length 4, and version
	 * defaults to 0x10.
	 */
	public CTPMessage(){
		version = 0x10;
		length = SIZE;
	}


	/**
	 * 写指定的输出流
	 * @param outputStream 指定的输出流
	 */
	public void write(HXDataOutputStream outputStream){
		// The order here must match read: length, version, command, then the params in insertion
		// order. An IOException stops writing silently.
		try{
			outputStream.writeShort(length);
			outputStream.writeByte(version);
			outputStream.writeByte(command);
			for(int i=0,count=getParamCount();i<count;i++)
				paramList.elementAt(i).write(outputStream);
		}
		catch(IOException e){
		}
	}
	
	/**
	 * 获取包裹的长度
	 * @return 包裹的长度
	 */
	public int getLength(){
		return length;
	}
	
	/**
	 * 设置包裹的长度
	 */
	public void setLength(int len){
		length = len;
	}
	/**
	 * 获取包裹的协议版本
	 * @return int
	 */
	public int getVersion(){
		return version;
	}
	
	public void setVersion(int version){
		this.version = version;
	}
	
	/**
	 * 获取包裹的命令码
	 * @return 包裹的命令码
	 */
	public int getCommand(){
		return command;
	}
	
	/**
	 * 设置包裹的命令码
	 * @param cmd cmd
	 */
	public void setCommand(int cmd){
		command = cmd;
	}
	
	/**
	 * 获取参数的个数
	 * @return 参数的个数
	 */
	public int getParamCount(){
		return (paramList != null)? paramList.size() : 0;
	}
	
	/**
	 * 获取第n个参数
	 * @param index 索引
	 * @return 第n个参数
	 */
	public CTPParam getParamAt(int index){
		return ((index >= 0) && (index < getParamCount()))? paramList.elementAt(index) : null;
	}

	/**
	 * 添加一个数据参数
	 * @param code 	 参数的代码
	 * @param value  参数的内容
	 */
	public void addParam(int code,byte[] value){
		// The list is created lazily, so a message without params keeps paramList null and reports
		// 0 params.
		if(paramList == null)
			paramList = new Vector<CTPParam>();

		final CTPParam param = new CTPParam(code,value);
		// Keeps length in step with the encoding: a 3-byte value on a fresh message gives 4 + 5 =
		// 9.
		length += param.getLength();
		paramList.addElement(param);
	}
	
	/**
	 * 从指定的数据中读取一个CTP包裹
	 * @param data   指定的CTP包裹数据
	 * @param offset 数据偏移量
	 * @param len    数据长度
	 * @return 一个CTP数据包实例(失败返回null)
	 */
	public static CTPMessage read(byte[] data,int offset,int len){
		// OR-ing offset and len is negative when either is; the next test requires at least SIZE
		// bytes in the array after offset.
		if(((offset | len) < 0) || (len > (data.length - offset)))
			return null;
		//数据非法
		else if((data.length - offset) < SIZE)
			return null;
		//数据不完整
		
		CTPMessage message = null;

		final HXDataInputStream inputStream = new HXDataInputStream(new ByteArrayInputStream(data,offset,len));
		try{
			message = new CTPMessage();
			// The stored length is taken as read and is not compared with len.
			message.length = inputStream.readUnsignedShort();
			message.version = inputStream.readByte();
			message.command = inputStream.readByte();

			Vector<CTPParam> paramList = new Vector<CTPParam>();//临时参数列表
			// Each CTPParam.read call consumes at least the code byte, so the loop advances. A
			// param that cannot be read fully is dropped and parsing continues.
			while(inputStream.available() > 0){
				CTPParam param = CTPParam.read(inputStream);
				if(param == null)
					continue;
				paramList.add(param);
			}
			message.paramList = (paramList.isEmpty())? null: paramList;
		}
		catch(IOException e){
			message = null;
		}
		finally{
			try{
				inputStream.close();
			}
			catch(IOException e){
			}
		} 
		return message;
	}
	
	/**
	 * 生成一个指定命令码的空包
	 */
	public static byte[] generateEmptyMessage(int cmd, int version) {
		CTPMessage message = new CTPMessage();
		message.setCommand(cmd);
		message.setVersion(version);
		
		ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
		HXDataOutputStream outputStream = new HXDataOutputStream(arrayStream);
		
		message.write(outputStream);
		byte[] data = arrayStream.toByteArray();
		
		try {
			outputStream.close();
		} catch (IOException e) {}
		
		return data;
	}
	
	/**
	 * 生成一个指定命令码，带推送ID的包
	 */
	public static byte[] generateMessageWithPushIds(int cmd, int version, String pushIds) {
		if (pushIds == null || pushIds.length() <= 0) {
			return null;
		}
		CTPMessage message = new CTPMessage();
		// Code 18 carries the push IDs in the platform default charset; for three bytes the length
		// becomes 9. Null or empty input gives null.
		message.addParam(18, pushIds.getBytes());
		message.setCommand(cmd);
		message.setVersion(version);
		
		ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
		HXDataOutputStream outputStream = new HXDataOutputStream(arrayStream);
		
		message.write(outputStream);
		byte[] data = arrayStream.toByteArray();
		
		try {
			outputStream.close();
		} catch (IOException e) {}
		
		return data;
	}

	/**
	 * 生成一个指定头的推送消息包
	 */
	public static byte[] generateReceivePushMsg(int cmd, int version, List<CTPParam> list) {
		CTPMessage message = new CTPMessage();
		message.setCommand(cmd);
		message.setVersion(version);
		// Params go through addParam so that length is recomputed from their values.
		for(int i = 0; i < list.size(); i++) {
			message.addParam(list.get(i).getCode(), list.get(i).getValue());
		}
		
		ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
		HXDataOutputStream outputStream = new HXDataOutputStream(arrayStream);
		message.write(outputStream);
		byte[] data = arrayStream.toByteArray();
		try {
			outputStream.close();
		} catch (IOException e) {}
		return data;
	}
}
