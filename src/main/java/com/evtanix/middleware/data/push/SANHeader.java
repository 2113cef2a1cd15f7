package com.evtanix.middleware.data.push;

import com.evtanix.util.data.HXDataInputStream;

import java.io.IOException;

/**
 * SAN header: a 32-bit word with version, mode, initiator and receive time, then a second 32-bit
 * word with reserved, session id and identifier length, then the identifier bytes.
 */
public class SANHeader {
	
	/**
	 * 数据发起方：用户
	 */
	public static final int	USER = 0;
	
	/**
	 * 数据发起方：服务器
	 */
	public static final int	SERVER = 1;
	
	/**
	 * 后台模式
	 */
	public static final int BACKGROUND = 1;
	
	/**
	 * 信息模式
	 */
	public static final int INFORMATIVE = 2;
	
	/**
	 * 人机交互模式
	 */
	public static final int USER_INTERACTION = 3;
	
	/**
	 * 未指定
	 */
	public static final int NOT_SPECIFIED = 0;
	
	/**
	 * SAN协议版本号：10 bits
	 */
	protected int version;
	
	/**
	 * App模式：2 bits
	 */
	protected int uiMode;
	
	/**
	 * 数据发起方：1 bit
	 */
	protected int initiator; 
	
	/**
	 * 接收时间：19 bits
	 */
	protected int receiveTime;
	
	/**
	 * 预留：8 bits
	 */
	protected int reserved;
	
	/**
	 * 会话ID：16 bits
	 */
	protected int sessionId;
	
	/**
	 * 服务器标识
	 */
	protected String serverIdentifer;
	
	/**
	 * 私有构造
	 */
	private SANHeader(){}
	
	/**
	 * 获取SAN协议版本号(协议版本号：10 bits)
	 * @return SAN协议版本号
	 */
	public int getVersion(){
		return version;
	}

	/**
	 * 获取App模式
	 * @return App模式
	 */
	public int getUiMode(){
		return uiMode;
	}
	
	/**
	 * 获取数据发起方
	 * @return 数据发起方
	 */
	public int getInitiator(){
		return initiator;
	}
	
	/**
	 * 获取接收时间
	 * @return 接收时间
	 */
	public int getReceiveTime(){
		return receiveTime;
	}
	
	/**
	 * 获取预留
	 * @return 预留
	 */
	public int getReserved(){
		return reserved;
	}

	/**
	 * 获取会话ID
	 * @return 会话ID
	 */
	public int getSessionId(){
		return sessionId;
	}
	
	/**
	 * 获取服务器标识
	 * @return 服务器标识
	 */
	public String getServerIdentifer(){
		return serverIdentifer;
	}
	
	/**
	 * 读取SAN头
	 * @param inputStream 指定的输入流
	 * @return SAN头
	 */
	protected static SANHeader read(HXDataInputStream inputStream){
		try{
			// Bits from the low end: 0-9 version, 10-11 uiMode, 12 initiator, 13-31 receiveTime.
			// The word 0x00002C05 gives version 5, uiMode 3, initiator 0 and receiveTime 1.
			long v = inputStream.readUnsignedInt();
			short version = (short)((v & 0x3FF) 	  	   //协议版本号：10 bits
				);
			byte uiMode = (byte)((v & 0xC00) >> 10     //App模式  ：2 bits
				);
			byte initiator = (byte)((v & 0x1000) >> 12 //数据发起方：1 bit
				);
			int receiveTime = (int)((v & 0xFFFFE000 //接收时间：19 bits
				) >> 13);
			// Second word: bits 0-7 reserved, 8-23 sessionId, 24-31 identifier length (0-255).
			v = inputStream.readUnsignedInt();
			short reserved = (short)((v & 0xFF)
				);
			int sessionId = (int)((v & 0xFFFF00//会话ID：16 bits
				) >> 8);
			int identiferLen = (int)((v & 0xFF000000//服务器标识长度：8 bits
				) >> 24);
			String serverIdentifer = null;
			if (identiferLen > 0) {
				byte[] datas = new byte[identiferLen];
				// readFully needs every identifier byte, so a short stream makes the whole header
				// null. The identifier is decoded with the default charset.
				inputStream.readFully(datas);
				serverIdentifer = new String(datas);
			}
			//拼装SAN头
			SANHeader sanHeader = new SANHeader();
			sanHeader.version = version;
			sanHeader.uiMode = uiMode;
			sanHeader.initiator = initiator;
			sanHeader.receiveTime = receiveTime;
			sanHeader.reserved = reserved;
			sanHeader.sessionId = sessionId;
			sanHeader.serverIdentifer = serverIdentifer;
			
			return sanHeader;
		}
		catch(IOException e){
		}

		// A null header makes SANMessage.read drop the whole message.
		return null;
	}
}
