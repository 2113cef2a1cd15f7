/*
 * Holds one CTP parameter, a code and an optional value, and converts it to and from a stream.
 * CTPMessage uses getLength to keep its total length and uses read to parse packets.
 */
package com.evtanix.middleware.data.push;

import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.HXDataInputStream;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class CTPParam {

	/**
	 * 代码
	 */
	private int code;
	
	/**
	 * 内容
	 */
	private byte value[];
	
	/**
	 * 包含指定内容的参数
	 * @param c 代码
	 * @param v 内容
	 */
	public CTPParam(int c,byte v[]){
		code = c;
		value = v;
	}
	
	/**
	 * 获取参数数据的长度
	 * @return 参数数据的长度
	 */
	public int getLength(){
		// Matches write: one code byte, plus one length byte and the value when present. A 3-byte
		// value counts 5 and a null value counts 1.
		return (value != null)? value.length + 2 : 1;
	}
	
	/**
	 * 获取参数代码
	 * @return 参数代码
	 */
	public int getCode(){
		return code;
	}
	
	/**
	 * 获取参数内容
	 * @return 参数内容
	 */
	public byte[] getValue(){
		return value;
	}
	
	/**
	 * 写指定的输出流
	 * @param outputStream 指定的输出流
	 */
	public void write(HXDataOutputStream outputStream){
		try{
			outputStream.writeByte(code);
			if(value != null){
				outputStream.writeByte(value.length);
				outputStream.write(value);
			}
		}
		catch(IOException e){
		}
	}
	
	/**
	 * 从指定的数据中读取一个CTP参数
	 * @param data 指定的数据
	 * @param offset 数据偏移量
	 * @param len 数据长度
	 * @return 一个CTP参数实例(失败为null)
	 */
	public static CTPParam read(byte[] data,int offset,int len){
		if(((offset | len) < 0) || (len > (data.length - offset)))
			return null;
		//数据非法

		final HXDataInputStream inputStream = new HXDataInputStream(new ByteArrayInputStream(data,offset,len));
		try{
			return read(inputStream);
		}
		finally{
			try{
				inputStream.close();
			}
			catch(IOException e){
			}
		}
	}
	
	/**
	 * 从指定的数据流中读取一个CTP参数
	 * @param inputStream 指定的数据流
	 * @return 一个CTP参数实例(失败为null)
	 */
	public static CTPParam read(HXDataInputStream inputStream){
		// The code is held in a byte, so a code of 0x80 or above comes back negative in the int
		// field.
		byte code;
		byte value[] = null;
		try
		{
			code = inputStream.readByte();
			FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
			int nType = 10000;
			if (functionManager != null) {
				nType = functionManager.getProperty("push_type", 0);
			}
			// With no FunctionManager, nType stays 10000 and a two-byte length precedes the value;
			// any other push_type reads a one-byte length. A zero length leaves value null, and a
			// short read returns null.
			if (nType == 10000) {
				int len = inputStream.readUnsignedShort();
				if(len > 0){
					value = new byte[len];
					if (inputStream.read(value) < len) {
						return null;
					}
				}
			} else {
				int len = inputStream.readUnsignedByte();
				if(len > 0){
					value = new byte[len];
					if (inputStream.read(value) < len) {
						return null;
					}
				}
			}
			
		}
		catch(IOException e){
			return null;
		}
		return new CTPParam(code,value);
	}
}
