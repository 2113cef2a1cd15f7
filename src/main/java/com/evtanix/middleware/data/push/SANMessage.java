package com.evtanix.middleware.data.push;

import com.evtanix.util.data.HXDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * SAN message: a 16-byte digest, then the header, then the body. If any part fails to parse, the
 * result is null.
 */
public class SANMessage {
	
	/**
	 * SAN消息数据的最小长度
	 */
	private static final int SIZE = 11 + 14;
	
	/**
	 * 校验码:[16 bytes]
	 */
	private byte[] digest;
	
	/**
	 * 头部
	 */
	private SANHeader header;
	
	/**
	 * 正文:N bytes
	 */
	private SANBody body;
	
	private SANMessage(){
	}
	
	/**
	 * 获取校验码
	 * @return 校验码
	 */
	public byte[] getDigest(){
		return digest;
	}
	
	/**
	 * 获取头部
	 * @return 头部
	 */
	public SANHeader getHeader(){
		return header;
	}
	
	/**
	 * 获取正文
	 * @return 正文
	 */
	public SANBody getBody(){
		return body;
	}
	
	
	/**
	 * 读取SAN消息
	 * @param data SAN的数据包
	 * @param offset 数据偏移
	 * @param len 数据长度
	 * @return SAN消息
	 */
	protected static SANMessage read(byte[] data,int offset,int len){
		// The minimum-size check uses the bytes left after offset, not len.
		if(((offset | len) < 0) || (len > (data.length - offset)))
			return null;
		//数据非法
		else if((data.length - offset) < SIZE)
			return null;
		//数据不完整
		
		SANMessage sanMessage = null;
		
		final HXDataInputStream inputStream = new HXDataInputStream(new ByteArrayInputStream(data,offset,len));
		try{
			byte digest[] = new byte[16];
			//1.读取校验码
			inputStream.read(digest);
			
			//2.读取头部
			SANHeader header = SANHeader.read(inputStream);
			// Returning here still runs the finally block, which closes the stream.
			if(header == null)
				return null;
			
			//3.读取正文
			SANBody body = SANBody.read(inputStream);
			if(body == null)
				return null;
			
			//4.拼装SAN消息
			sanMessage = new SANMessage();
			sanMessage.digest = digest;
			sanMessage.header = header;
			sanMessage.body = body;
		}
		catch(IOException e){
			e.printStackTrace();
			sanMessage = null;
		}
		finally{
			try{
				inputStream.close();
			}
			catch(IOException e){
			}
		}
		
		
		return sanMessage;
	}
}
