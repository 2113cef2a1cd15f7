/*
 * Turns raw push bytes into a StuffPushStruct. The CTP command becomes state and the version is
 * copied, and for command 41 each code-7 param is parsed as a SAN message.
 */
package com.evtanix.middleware.data.push;

import java.util.Vector;

public final class PushDataProcessor {

	private PushDataProcessor() {
	}

	/**
	 * 拼装推送包
	 */
	public static StuffPushStruct stuffPush(byte[] data, int offset, int len) {
		//数据解析
		CTPMessage message = CTPMessage.read(data,offset,len);
		if(message == null)
			return null;

		//拼装PushStruct
		StuffPushStruct result = new StuffPushStruct();
		final int command = message.getCommand();
		final int version = message.getVersion();
		switch(command){
		case 41://携带SAN消息的推送
			//参数
			int count = message.getParamCount();
			// With no params, sanList stays null. Values that are null or fail SANMessage.read are
			// skipped, so sanList may hold fewer entries than there are params.
			if(count != 0){
				//SAN消息列表
				Vector<SANMessage> sanList = new Vector<SANMessage>(count);

				for(int i=0;i<count;i++){
					final CTPParam param = message.getParamAt(i);
					if(param.getCode() == 7){//SAN参数
						byte value[] = param.getValue();
						//SAN消息解析
						SANMessage sanMessage = value == null ? null : SANMessage.read(value,0,value.length);
						if(sanMessage != null)
							sanList.addElement(sanMessage);
					}
				}
				
				//赋值
				result.sanList = sanList;
			}
			break;
		default:
			break;
		}

		result.state = command;
		result.version = version;

		return result;
	}
}
